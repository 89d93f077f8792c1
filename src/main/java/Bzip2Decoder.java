/*
 * Holds the working arrays for a block-sorting Huffman decompressor and a static dispatcher,
 * handlePendingPackets, that turns bytes waiting on AssetLoader.connection into updates of shared
 * client state. The constructor allocates every decode array once, sized by the limits in the
 * final fields. The dispatcher reads one packet per call: an opcode, a size from
 * PacketTable.packetSizes or a one- or two-byte length prefix, then the whole payload into
 * client.inBuffer from offset 0. It returns false while a packet is incomplete, keeping the opcode
 * and size in client fields so the next call resumes where it stopped. Each matched handler
 * consumes its payload, updates interfaces, players, chat, friends, containers, variables or
 * camera, and resets client.packetOpcode before returning. I/O failures and handler exceptions are
 * turned into a state change or an error report followed by SceneBuilder2.clearScene.
 */
import java.io.IOException;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

final public class Bzip2Decoder {

	static int instanceCount;
	public static final int MAGIC_A = 155;
	public static final int MAGIC_B = 147;
	static final int LIMIT_A = 56;

	int sourceIndex;
	/**
	 * bitCount and bitBuffer are per-instance, so each decoder object keeps its own bit position;
	 * the constructor leaves both at zero and never resets them.
	 */
	int bitCount;
	int bitBuffer;
	byte nextByte;
	byte[] tempBuffer;
	/**
	 * These finals describe the array shapes: maxTables and maxAlphaSize match the 6 by 258 tables
	 * and blockCapacity matches the 18002-byte blocks. The constructor repeats the literals
	 * instead of reading these fields, so changing a value here does not resize any array.
	 */
	final int outputBufferSize = 4096;
	final int bitBufferSize = 16;
	final int maxAlphaSize = 258;
	final int maxTables = 6;
	final int groupSize = 50;
	final int blockCapacity = 18002;
	int blockIndex = 0;
	int blockSize;
	int blockCount = 0;
	int runLength;
	int origPointer;
	boolean[] symbolInUse;
	byte[] seqToUnseq;
	byte[] selectors;
	byte[] selectorMtfBuffer;
	byte[] blockData;
	byte[] blockCache;
	/**
	 * Allocated at its declaration rather than in the constructor, with one slot more than the 256
	 * entries of charCounts.
	 */
	int[] cumulativeCounts = new int[257];
	int[] charCounts;
	boolean[] groupInUse;
	int selectorLimit;
	int groupCount;
	int mtfPosition;
	int inputPosition;
	/**
	 * The four per-table arrays are indexed [table][symbol] with 6 tables of 258 symbols each;
	 * minCodeLengths holds one entry per table, so the table index must stay below 6 in all of
	 * them.
	 */
	byte[][] codeLengths;
	int[][] codeLimits;
	int[][] codeBases;
	int[][] codePerms;
	int[] groupOffsets;
	int[] minCodeLengths;
	int currentSymbol;
	int tableCount;
	int endOfBlock;

	/**
	 * Allocates every working array once so a single decoder can be reused without reallocating. A
	 * RuntimeException raised during allocation is wrapped by SpriteArchive.wrapError with a tag
	 * naming the constructor, and the wrapper is what the caller receives.
	 */
	Bzip2Decoder() {
		try {
			symbolInUse = new boolean[256];
			groupInUse = new boolean[16];
			seqToUnseq = new byte[256];
			// selectorMtfBuffer has 4096 entries, the same as outputBufferSize.
			selectorMtfBuffer = new byte[4096];
			groupOffsets = new int[16];
			// blockData and blockCache have the same 18002 length, so one block can be copied
			// between them without bounds adjustment.
			blockData = new byte[18002];
			blockCache = new byte[18002];
			codeLengths = new byte[6][258];
			codeLimits = new int[6][258];
			codeBases = new int[6][258];
			codePerms = new int[6][258];
			minCodeLengths = new int[6];
			charCounts = new int[256];
		} catch (RuntimeException e1) {
			// wrapError returns the exception to throw, so the caller sees the wrapped error
			// instead of the original RuntimeException.
			throw SpriteArchive.wrapError(e1, new StringBuilder().append("dg.<init>(").append(')').toString());
		}
	}

	/**
	 * Reads and applies at most one complete packet per call. Returns false when there is no
	 * connection, when too few bytes are waiting, or after opcodes 94 and 180; returns true once a
	 * packet is handled or a failure has been dealt with. Every guard check throws
	 * IllegalStateException when guard is at or above -333063661; inside the inner try such a
	 * throw is caught by the general Exception handler, reported, and followed by clearScene, so
	 * callers must pass a smaller value for packets to be applied normally.
	 */
	static final boolean handlePendingPackets(int guard) {
		try {
			// With no connection there is nothing to read, and no client field is touched.
			if(AssetLoader.connection == null) {
				return false;
			}
			try {
				// available is decremented as header bytes are used, so later checks compare the
				// payload size against only what is left on the socket.
				int available = AssetLoader.connection.available(643436251);
				if(available == 0) {
					return false;
				}

				// A new packet starts only when packetOpcode reads back as -1; otherwise a
				// previous call already read the opcode and this call resumes at the size step.
				if(713012655 * client.packetOpcode == -1) {
					AssetLoader.connection.readChecked(client.inBuffer.data, 0, 1, -1396740779);
					client.inBuffer.position = 0;
					// The opcode indexes PacketTable.packetSizes, which gives either a fixed
					// payload length or one of the markers -1 and -2 handled next.
					client.packetOpcode = client.inBuffer.readOpcode(1257844362) * -725434033;
					client.packetSize = -301437139 * PacketTable.packetSizes[client.packetOpcode * 713012655];
					// The opcode byte is already consumed, so it is taken off the count before the
					// length checks.
					available--;
				}

				// size -1: one byte length prefix
				if(-1 == client.packetSize * 1078507685) {
					// If the one-byte length has not arrived yet, the method returns with the
					// opcode kept, so the next call skips the opcode read and retries only this
					// prefix.
					if(available <= 0) {
						return false;
					}

					AssetLoader.connection.readChecked(client.inBuffer.data, 0, 1, 737255626);
					// Masking with 0xff keeps the length in 0..255 even when the stored byte is
					// negative.
					client.packetSize = -301437139 * (client.inBuffer.data[0] & 0xff);
					available--;
				}

				// size -2: two byte length prefix
				if(-2 == client.packetSize * 1078507685) {
					// The two-byte prefix path is guarded twice; each check throws at the same
					// threshold as every other guard in this method.
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					// Both length bytes must be present; with one or none the call returns false
					// and retries the prefix later, still holding the opcode.
					if(available <= 1) {
						return false;
					}

					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					AssetLoader.connection.readChecked(client.inBuffer.data, 0, 2, -301372362);
					client.inBuffer.position = 0;
					// The position is reset to 0 first so readUnsignedShort reads the two bytes
					// just placed at the start of the buffer, giving a length of 0 to 65535.
					client.packetSize = client.inBuffer.readUnsignedShort((byte)76) * -301437139;
					available -= 2;
				}

				// If the payload is not fully on the socket, nothing is read; for example size 10
				// with 6 bytes available returns false, and a later call with 10 or more bytes
				// reads it whole without reading the header again.
				if(available < client.packetSize * 1078507685) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					return false;
				}

				// The payload always lands at offset 0 of the shared inBuffer, so every handler
				// below reads from the start and must not assume leftover data from an earlier
				// packet.
				client.inBuffer.position = 0;
				AssetLoader.connection.readChecked(client.inBuffer.data, 0, client.packetSize * 1078507685, -654173785);
				// idleNetCycles is cleared because data arrived, and the opcode history shifts
				// down one place; these earlier opcodes are what the error reports print.
				client.idleNetCycles = 0;
				client.thirdLastOpcode = -979548365 * client.secondLastOpcode;
				client.secondLastOpcode = -1998198483 * client.lastOpcode;
				client.lastOpcode = -868564337 * client.packetOpcode;

				// Opcode 43 closes the interface node found under the parent id read from the
				// payload, with the second argument true, and clears activeWidget after marking it
				// for redraw.
				if(43 == client.packetOpcode * 713012655) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					int parentId = client.inBuffer.readInt(2080227461);
					CacheLink parent = (CacheLink)client.openInterfaces.findNode(parentId);
					if(null != parent) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						AmbienceManager.removeEntityState(parent, true, 44973171);
					}

					if(null != client.activeWidget) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						LocDefinition2.markVisibleBy(client.activeWidget, (byte)5);
						client.activeWidget = null;
					}

					// Each matched handler stores this value before returning true; the header
					// code above only starts a new packet when the field reads back as -1.
					client.packetOpcode = 725434033;
					return true;
				}

				// Opcode 250 turns on the cinematic camera and stores a move-to target: tile X and
				// Y, a height, a speed and an acceleration, read in that order.
				if(250 == client.packetOpcode * 713012655) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					client.cinematicCamera = true;
					client.cameraMoveToX = client.inBuffer.readUnsignedByte(169897581) * 481682125;
					CameraPosition.cameraMoveToY = client.inBuffer.readUnsignedByte(-749480780) * 1227660625;
					ErrorReporter.cameraMoveToHeight = client.inBuffer.readUnsignedShort((byte)76) * -1642704077;
					ClientFiles.cameraMoveToSpeed = client.inBuffer.readUnsignedByte(1606509709) * -1657832995;
					ScriptEvent.cameraMoveToAcceleration = client.inBuffer.readUnsignedByte(736256417) * -980610511;
					// An acceleration of 100 or more places the camera at the target at once
					// instead of leaving the motion to later frames.
					if(1997997777 * ScriptEvent.cameraMoveToAcceleration >= 100) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						// X and Y come from the target tile, and Z is the ground height at that
						// point on the plane held by InterfaceRenderer.frameCounter minus the
						// requested height, so a larger height places the camera higher above the
						// ground.
						CameraState.cameraX = -1366305984 + client.cameraMoveToX * 1835483264;
						OverlayDrawer.cameraY = 1942608448 + CameraPosition.cameraMoveToY * -784249728;
						TextTags.cameraZ = (StreamVisitor.getTileHeight(CameraState.cameraX * -726855291, -888153895 * OverlayDrawer.cameraY, InterfaceRenderer.frameCounter * 1207919055, -1273940714) - -607002629 * ErrorReporter.cameraMoveToHeight) * 959370515;
					}

					client.packetOpcode = 725434033;
					return true;
				}

				// Opcode 32 replaces the root interface: widget state is cleared, callbacks are
				// dispatched for the new root, and all 100 redraw flags are raised so every area
				// repaints.
				if(713012655 * client.packetOpcode == 32) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					int rootId = client.inBuffer.readUnsignedShortLE(1359011995);
					client.rootInterface = rootId * -1597607307;
					WidgetState.clearWidgetState(false, 879840163);
					MouseSampler.clearWidgetState(rootId, (short)13413);
					WidgetRenderer.dispatchCallbacks(client.rootInterface * 117067229, 1071080853);

					for(int index = 0; index < 100; ++index) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						client.redrawFlags[index] = true;
					}

					client.packetOpcode = 725434033;
					return true;
				}

				// Opcode 94 clears the scene and returns false, so a caller looping on this method
				// stops reading packets for this round.
				if(94 == client.packetOpcode * 713012655) {
					SceneBuilder2.clearScene((byte) 1);
					client.packetOpcode = 725434033;
					return false;
				}

				// Opcode 73 replaces one trade-offer slot; a second byte of 0 gives an empty
				// TradeOffer, otherwise the buffer position is moved and the offer is parsed from
				// the buffer.
				if(73 == client.packetOpcode * 713012655) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					int slot = client.inBuffer.readUnsignedByte(654689324);
					if(client.inBuffer.readUnsignedByte(-45776331) == 0) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						client.tradeOffers[slot] = new TradeOffer();
						client.inBuffer.position -= 2069223394;
					} else {
						client.inBuffer.position -= -2023831209;
						client.tradeOffers[slot] = new TradeOffer(client.inBuffer, false);
					}

					// offerUpdateCycle records the current cycle so code watching it can tell that
					// the offers changed.
					client.offerUpdateCycle = -1684758441 * client.cycleCount;
					client.packetOpcode = 725434033;
					return true;
				}

				// Opcode 137 adds, updates or removes one clan member; a rank byte of -128 marks
				// removal, any other rank an add or update.
				if(137 == client.packetOpcode * 713012655) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					String name = client.inBuffer.readString((byte)0);
					int world = client.inBuffer.readUnsignedShort((byte)76);
					byte rank = client.inBuffer.readByte((short)3115);
					boolean removed = false;
					if(-128 == rank) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						removed = true;
					}

					if(removed) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						// With an empty member list there is nothing to remove, so the packet ends
						// without stamping clanUpdateCycle.
						if(ClanChatState.clanMemberCount * -1436704075 == 0) {
							if(guard >= -333063661) {
								throw new IllegalStateException();
							}

							client.packetOpcode = 725434033;
							return true;
						}

						int index = 0;
						// The search needs both name and world to match; if nothing matches, index
						// ends equal to the member count and the list is left unchanged.
						while(index < -1436704075 * ClanChatState.clanMemberCount) {
							if(guard >= -333063661) {
								throw new IllegalStateException();
							}

							if(!ClanChat.clanMembers[index].name.equals(name) || world != -193503505 * ClanChat.clanMembers[index].world) {
								index++;
								continue;
							}

							if(guard >= -333063661) {
								throw new IllegalStateException();
							}
							break;
						}

						if(index < ClanChatState.clanMemberCount * -1436704075) {
							// Later members shift left over the removed one, then the count drops
							// and the freed last slot is nulled; with members A, B, C and B
							// removed, C moves to slot 1, the count becomes 2 and slot 2 becomes
							// null.
							for(; index < ClanChatState.clanMemberCount * -1436704075 - 1; index++) {
								if(guard >= -333063661) {
									throw new IllegalStateException();
								}

								ClanChat.clanMembers[index] = ClanChat.clanMembers[index + 1];
							}

							ClanChatState.clanMemberCount -= -92947555;
							ClanChat.clanMembers[-1436704075 * ClanChatState.clanMemberCount] = null;
						}
					} else {
						// A string between the rank and the member data is read and discarded.
						client.inBuffer.readString((byte)0);
						ClanMember member = new ClanMember();
						member.name = name;
						// sortName is the name passed through Platform.normalizeName with the
						// client's nameFormat, and the member array is kept in ascending sortName
						// order.
						member.sortName = Platform.normalizeName(member.name, client.nameFormat, 184255459);
						member.world = world * 571838479;
						member.rank = rank;
						// The scan runs from the last member backwards: an equal sortName updates
						// that member in place, a larger one moves left, and a smaller one stops
						// the scan. With sortNames a, c, e and a new d, the scan passes e, stops
						// at c, and the new member goes into slot 2 after e moves to slot 3.
						int position = -1436704075 * ClanChatState.clanMemberCount - 1;
						while(position >= 0) {
							int comparison = ClanChat.clanMembers[position].sortName.compareTo(member.sortName);
							if(0 == comparison) {
								if(guard >= -333063661) {
									throw new IllegalStateException();
								}

								ClanChat.clanMembers[position].world = 571838479 * world;
								ClanChat.clanMembers[position].rank = rank;
								// If the changed member is the local player, the player's own clan
								// rank follows the new value.
								if(name.equals(IntArrayCacheEntry.hostInstance.name)) {
									PlayerState.clanRank = rank;
								}

								client.clanUpdateCycle = -1832313911 * client.cycleCount;
								client.packetOpcode = 725434033;
								return true;
							}

							if(comparison >= 0) {
								position--;
								continue;
							}

							if(guard >= -333063661) {
								throw new IllegalStateException();
							}
							break;
						}

						// When the array is already full, the new member is dropped without
						// shifting and the packet still counts as handled.
						if(ClanChatState.clanMemberCount * -1436704075 >= ClanChat.clanMembers.length) {
							client.packetOpcode = 725434033;
							return true;
						}

						// Members after the insertion point move one slot right to open slot
						// position + 1.
						for(int index = -1436704075 * ClanChatState.clanMemberCount - 1; index > position; index--) {
							if(guard >= -333063661) {
								throw new IllegalStateException();
							}

							ClanChat.clanMembers[index + 1] = ClanChat.clanMembers[index];
						}

						// A fresh 100-slot array is made only for the first member, since opcode
						// 65 can leave clanMembers null; with a count of 0 neither loop above
						// touched the array.
						if(ClanChatState.clanMemberCount * -1436704075 == 0) {
							ClanChat.clanMembers = new ClanMember[100];
						}

						ClanChat.clanMembers[1 + position] = member;
						// The compound assignment grows the member count by one member.
						ClanChatState.clanMemberCount -= 92947555;
						if(name.equals(IntArrayCacheEntry.hostInstance.name)) {
							if(guard >= -333063661) {
								throw new IllegalStateException();
							}

							PlayerState.clanRank = rank;
						}
					}

					client.clanUpdateCycle = -1832313911 * client.cycleCount;
					client.packetOpcode = 725434033;
					return true;
				}

				// Opcode 231 sets or clears the trading-post listing; a flag byte of 1 is followed
				// by a timestamp and the listing itself.
				if(713012655 * client.packetOpcode == 231) {
					boolean hasListing;
					if(client.inBuffer.readUnsignedByte(-152203708) == 1) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						hasListing = true;
					} else {
						hasListing = false;
					}

					if(hasListing) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						// The age is the current time minus the timestamp in the payload, and the
						// listing is parsed from the bytes that follow.
						PlayerState.tradingPostAge = (Priority.nowMillis(780546663) - client.inBuffer.readLong((short)5491)) * 4678391392566014325L;
						SocialPanel.tradingPostData = new TradingPostListing(client.inBuffer, true);
					} else {
						SocialPanel.tradingPostData = null;
					}

					// The update cycle is stamped on both paths, so a cleared listing is noticed
					// the same way as a new one.
					client.tradingPostUpdateCycle = client.cycleCount * -316578381;
					client.packetOpcode = 725434033;
					return true;
				}

				// Opcode 232 sets the scroll position of a widget, but only for a widget found by
				// id whose typeCode reads back as 0.
				if(client.packetOpcode * 713012655 == 232) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					int scrollY = client.inBuffer.readUnsignedShort((byte)76);
					LocType widget = LocType.getById(client.inBuffer.readIntLE(-176621058));
					if(widget != null) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						if(widget.typeCode * -1216198829 == 0) {
							if(guard >= -333063661) {
								throw new IllegalStateException();
							}

							// The scroll is clamped to the largest value allowed, rotationSlot
							// minus height, and then to 0; the lower clamp comes second so a
							// negative maximum still ends at 0. For example 300 and 200 with a
							// requested 150 give 100.
							if(scrollY > widget.rotationSlot * 1241911151 - -2046242323 * widget.height) {
								if(guard >= -333063661) {
									throw new IllegalStateException();
								}

								scrollY = widget.rotationSlot * 1241911151 - -2046242323 * widget.height;
							}

							if(scrollY < 0) {
								if(guard >= -333063661) {
									throw new IllegalStateException();
								}

								scrollY = 0;
							}

							// The widget is updated and marked for redraw only when the clamped
							// value differs from the current one.
							if(scrollY != widget.scrollY * -798796847) {
								if(guard >= -333063661) {
									throw new IllegalStateException();
								}

								widget.scrollY = scrollY * -2104236751;
								LocDefinition2.markVisibleBy(widget, (byte)5);
							}
						}
					}

					client.packetOpcode = 725434033;
					return true;
				}

				// Opcode 69 resets entity tracking before the initial player list: the pending
				// index returns to zero, all 2048 buffers are dropped with direction 1, and every
				// player slot is cleared before readInitialPlayers parses the payload.
				if(713012655 * client.packetOpcode == 69) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					EntitySyncDecoder.pendingIndex = 0;

					for(int index = 0; index < 2048; ++index) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						EntitySyncDecoder.entityBuffers[index] = null;
						EntitySyncDecoder.entityDirections[index] = 1;
					}

					for(int index = 0; index < 2048; ++index) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						client.players[index] = null;
					}

					PlayerSyncHandler.readInitialPlayers(client.inBuffer, (short)-14094);
					client.packetOpcode = 725434033;
					return true;
				}

				// Opcode 34 sets the zone base that later zone packets use, Y first then X, each
				// read with its own byte transform.
				if(34 == client.packetOpcode * 713012655) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					ZoneState.zoneY = client.inBuffer.readUnsignedByteA((short)-5519) * 81560097;
					ZoneOrigin.zoneX = client.inBuffer.readUnsignedByteNeg(564017753) * -86820349;
					client.packetOpcode = 725434033;
					return true;
				}

				// the zone opcodes skip this chain and are handled below
				if(225 != client.packetOpcode * 713012655) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					if(client.packetOpcode * 713012655 != 46) {
						if(guard >= -333063661) {
							throw new IllegalStateException();
						}

						if(client.packetOpcode * 713012655 != 206) {
							if(guard >= -333063661) {
								throw new IllegalStateException();
							}

							if(client.packetOpcode * 713012655 != 229 && 230 != client.packetOpcode * 713012655 && client.packetOpcode * 713012655 != 90) {
								if(guard >= -333063661) {
									throw new IllegalStateException();
								}

								if(138 != 713012655 * client.packetOpcode) {
									if(guard >= -333063661) {
										throw new IllegalStateException();
									}

									if(713012655 * client.packetOpcode != 175) {
										if(guard >= -333063661) {
											throw new IllegalStateException();
										}

										if(38 != 713012655 * client.packetOpcode) {
											if(guard >= -333063661) {
												throw new IllegalStateException();
											}

											// Every opcode other than 16 is handled in this block,
											// each branch testing one opcode and returning;
											// anything unmatched reaches the error report at the
											// end.
											if(16 != client.packetOpcode * 713012655) {
												if(131 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													// Opcode 131 moves a widget; Y is read first, then
													// the id, then X, each in its own byte order.
													int positionY = client.inBuffer.readShortLE(-2067025148);
													int widgetId = client.inBuffer.readIntIME(-198299797);
													int positionX = client.inBuffer.readUnsignedShortLEA(1564049411);
													LocType widget = LocType.getById(widgetId);
													update: {
														// The update is skipped only when both offsets
														// already match and scaleB and headerId read back as
														// zero; any difference rewrites the offsets and
														// zeroes those two fields.
														if(widget.offsetX * -1424307115 == positionX && positionY == widget.offsetY * -1841964767) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(widget.scaleB * 1748091043 == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																if(330653643 * widget.headerId == 0) {
																	break update;
																}

																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}
															}
														}

														widget.offsetX = 1300484349 * positionX;
														widget.offsetY = 1001712353 * positionY;
														widget.scaleB = 0;
														widget.headerId = 0;
														LocDefinition2.markVisibleBy(widget, (byte)5);
														// After the move the widget is laid out again, and a
														// type-0 widget is redrawn through the definition
														// group taken from the top 16 bits of its id.
														LocDefinition.layoutComponent(widget, -2042333111);
														if(0 == widget.typeCode * -1216198829) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															PixelImageSource.drawEntity(LocType.definitions[widgetId >> 16], widget, false, 1375656329);
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 106 selects a display mode by linear search
												// for the entry whose value matches the byte; if
												// none matches, displayMode becomes null.
												if(client.packetOpcode * 713012655 == 106) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int modeId = client.inBuffer.readUnsignedByte(1981641021);
													Priority[] modes = HuffmanCodec.getTypes(-1747730515);
													int index = 0;
													Priority selected;
													while(true) {
														if(index >= modes.length) {
															selected = null;
															break;
														}

														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														Priority mode = modes[index];
														if(modeId != 1543432355 * mode.value) {
															index++;
															continue;
														}

														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														selected = mode;
														break;
													}

													WidgetAlignment.displayMode = selected;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 36 sets the minimap flag; a coordinate byte
												// of 255 is stored as 0 for each axis.
												if(36 == client.packetOpcode * 713012655) {
													client.minimapFlagX = client.inBuffer.readUnsignedByte(570617340) * -2067215861;
													if(client.minimapFlagX * -994446941 == 255) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														client.minimapFlagX = 0;
													}

													client.minimapFlagY = client.inBuffer.readUnsignedByte(-1178907048) * 1989575705;
													if(255 == client.minimapFlagY * 1038522409) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														client.minimapFlagY = 0;
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 37 writes the same stored value into the
												// animation of every present player and the
												// writeIndex of every present NPC; empty slots are
												// skipped.
												if(client.packetOpcode * 713012655 == 37) {
													for(int index = 0; index < client.players.length; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(client.players[index] != null) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															client.players[index].animation = -355537303;
														}
													}

													for(int index = 0; index < client.npcs.length; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(null != client.npcs[index]) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															client.npcs[index].writeIndex = -355537303;
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 65 replaces the whole clan channel; an
												// empty payload leaves the channel by clearing name,
												// owner, count and members.
												if(65 == client.packetOpcode * 713012655) {
													client.clanUpdateCycle = client.cycleCount * -1832313911;
													if(client.packetSize * 1078507685 == 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														client.clanChatName = null;
														client.clanChatOwner = null;
														ClanChatState.clanMemberCount = 0;
														ClanChat.clanMembers = null;
														client.packetOpcode = 725434033;
														return true;
													}

													// Owner, channel name and kick rank are stored
													// before the member count is checked, so a count
													// byte of 255 keeps these new values while the old
													// member list stays.
													client.clanChatOwner = client.inBuffer.readString((byte)0);
													client.clanChatName = BitUtil.decodeBase37(client.inBuffer.readLong((short)13453));
													MusicPlayer.clanKickRank = client.inBuffer.readByte((short)3115);
													int memberCount = client.inBuffer.readUnsignedByte(44962350);
													if(255 == memberCount) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														client.packetOpcode = 725434033;
														return true;
													}

													ClanChatState.clanMemberCount = -92947555 * memberCount;
													ClanMember[] members = new ClanMember[100];
													for(int index = 0; index < -1436704075 * ClanChatState.clanMemberCount; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														// Each member record is name, world, rank and one
														// string that is read and discarded; the local
														// player's entry also sets the player's own clan
														// rank.
														members[index] = new ClanMember();
														members[index].name = client.inBuffer.readString((byte)0);
														members[index].sortName = Platform.normalizeName(members[index].name, client.nameFormat, -1251855936);
														members[index].world = client.inBuffer.readUnsignedShort((byte)76) * 571838479;
														members[index].rank = client.inBuffer.readByte((short)3115);
														client.inBuffer.readString((byte)0);
														if(members[index].name.equals(IntArrayCacheEntry.hostInstance.name)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															PlayerState.clanRank = members[index].rank;
														}
													}

													// bubble sort by normalized name
													int remaining = ClanChatState.clanMemberCount * -1436704075;
													// Each pass shortens the unsorted range by one and
													// the loop stops after a pass with no swap. With
													// sortNames c, a, b the first pass gives a, b, c and
													// the second pass finds nothing to swap.
													while(remaining > 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														boolean sorted = true;
														remaining--;
														for(int index = 0; index < remaining; index++) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(members[index].sortName.compareTo(members[1 + index].sortName) > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																ClanMember member = members[index];
																members[index] = members[1 + index];
																members[1 + index] = member;
																sorted = false;
															}
														}

														if(!sorted) {
															continue;
														}

														if(guard >= -333063661) {
															throw new IllegalStateException();
														}
														break;
													}

													// The shared list is replaced only after sorting, so
													// readers never see an unsorted clanMembers.
													ClanChat.clanMembers = members;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 183 sets a widget's animation: a repeated
												// id other than -1 is ignored, while a new id or a
												// repeated -1 restarts it by resetting frame and
												// cycle and marking the widget for redraw.
												if(183 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int widgetId = client.inBuffer.readInt(1949152916);
													int sequenceId = client.inBuffer.readShortLE(-517820918);
													LocType widget = LocType.getById(widgetId);
													update: {
														if(sequenceId == widget.rowStride * -43739963) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(-1 != sequenceId) {
																break update;
															}

															if(guard >= -333063661) {
																throw new IllegalStateException();
															}
														}

														widget.rowStride = -997340659 * sequenceId;
														widget.sequenceFrame = 0;
														widget.sequenceCycle = 0;
														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 174 posts a message of type 6: a sender
												// string, then text read with a 32767 limit,
												// sentence-cased and escaped before it reaches
												// invokeSafe.
												if(713012655 * client.packetOpcode == 174) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													Definition.invokeSafe(6, client.inBuffer.readString((byte)0), BaseRasteriser.escape(IntArrayCacheEntry.toSentenceCase(BitFlags.readString(client.inBuffer, 32767, (short)20476), (byte)8)), 641550415);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 64 decodes a player update in four
												// bit-packed passes, then a byte-aligned block of
												// mask updates.
												if(client.packetOpcode * 713012655 == 64) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													PacketBuffer buffer = client.inBuffer;
													int size = client.packetSize * 1078507685;
													// start records where the payload begins so the end
													// check can compare bytes consumed with the packet
													// size.
													int start = 780546663 * buffer.position;
													// ringIndex restarts at zero, and the passes below
													// fill recentIndices with entries that need a mask
													// update.
													EntitySyncDecoder.ringIndex = 0;
													int skip = 0;
													buffer.startBitAccess((byte)37);
													// The first pass covers tracked entries whose
													// scratch bit 0 is clear. Each one either uses a
													// pending skip, reads a 0 bit and then a skip count,
													// or reads a 1 bit and applies a movement update. A
													// skip count of 2 marks this entry and the next two
													// eligible entries with bit 1.
													for(int index = 0; index < -278384711 * EntitySyncDecoder.pendingIndex; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityTags[index];
														if(0 == (EntitySyncDecoder.scratchBytes[playerIndex] & 1)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(buffer.readBits(1, 903081106) == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 1898926583);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else {
																EntityDefinition2.applyMovementUpdate(buffer, playerIndex, 515062047);
															}
														}
													}

													buffer.endBitAccess(-222569171);
													// A skip that reaches past the end of a pass means
													// the bit stream and the entity lists disagree, so a
													// RuntimeException is thrown and handled by the
													// general Exception handler below.
													if(skip != 0) {
														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)56);
													// The second pass walks the same entries but only
													// those with bit 0 set, so every tracked entry is
													// seen exactly once across the two passes.
													for(int index = 0; index < -278384711 * EntitySyncDecoder.pendingIndex; index++) {
														int playerIndex = EntitySyncDecoder.entityTags[index];
														if((EntitySyncDecoder.scratchBytes[playerIndex] & 1) != 0) {
															if(skip > 0) {
																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(buffer.readBits(1, -879697659) == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 1735983788);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else {
																EntityDefinition2.applyMovementUpdate(buffer, playerIndex, 515062047);
															}
														}
													}

													buffer.endBitAccess(-302494272);
													if(0 != skip) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)90);
													// The third and fourth passes do the same over the
													// untracked list in entityFlagsA, bit 0 set first;
													// decodeRegion returning true marks the entry with
													// bit 1 as well.
													for(int index = 0; index < 541365075 * EntitySyncDecoder.pendingCount; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityFlagsA[index];
														if((EntitySyncDecoder.scratchBytes[playerIndex] & 1) != 0) {
															if(skip > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(0 == buffer.readBits(1, -322533412)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 2079398076);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(BufferPool.decodeRegion(buffer, playerIndex, 1612924187)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															}
														}
													}

													buffer.endBitAccess(65745953);
													if(skip != 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)75);
													for(int index = 0; index < 541365075 * EntitySyncDecoder.pendingCount; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityFlagsA[index];
														if(0 == (EntitySyncDecoder.scratchBytes[playerIndex] & 1)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(0 == buffer.readBits(1, -887545276)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 1984972171);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(BufferPool.decodeRegion(buffer, playerIndex, -648943768)) {
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															}
														}
													}

													buffer.endBitAccess(2093056292);
													if(0 != skip) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													// Both lists are rebuilt in ascending index order
													// from 1 to 2047. Shifting scratchBytes right turns
													// the bit 1 set during the passes into bit 0, which
													// decides the pass order on the next packet.
													EntitySyncDecoder.pendingIndex = 0;
													EntitySyncDecoder.pendingCount = 0;
													for(int index = 1; index < 2048; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														EntitySyncDecoder.scratchBytes[index] >>= 1;
														if(client.players[index] != null) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															// The compound assignment grows pendingIndex by one
															// entry and the index is written into the last slot
															// of the grown list, so each present player is
															// appended.
															EntitySyncDecoder.entityTags[(EntitySyncDecoder.pendingIndex -= 437180791) * -278384711 - 1] = index;
														} else {
															EntitySyncDecoder.entityFlagsA[(EntitySyncDecoder.pendingCount -= 951375653) * 541365075 - 1] = index;
														}
													}

													// Mask updates follow in byte mode for each index
													// collected in recentIndices; when bit 8 of the
													// first byte is set a second byte extends the mask,
													// so 0x09 followed by 0x02 gives 0x209.
													for(int index = 0; index < 2015469595 * EntitySyncDecoder.ringIndex; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.recentIndices[index];
														Player player = client.players[playerIndex];
														int mask = buffer.readUnsignedByte(1258617350);
														if(0 != (mask & 8)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															mask += buffer.readUnsignedByte(2135101444) << 8;
														}

														EntitySyncDecoder.applyOtherMaskUpdate(buffer, playerIndex, player, mask);
													}

													// The payload must be consumed exactly; a mismatch
													// throws with the bytes consumed and the expected
													// size, which the general handler then reports.
													if(size != buffer.position * 780546663 - start) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException(780546663 * buffer.position - start + " " + size);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcodes 148 and 213 pass the whole sync to
												// AsyncRequestQueue.decodePlayerSync, with true here
												// and false for 213.
												if(client.packetOpcode * 713012655 == 148) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													AsyncRequestQueue.decodePlayerSync(true, 431331591);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 23 zeroes both variable arrays for each
												// index below the match count whose archive loads,
												// then refreshes the sidebar and advances the
												// variable change counter.
												if(client.packetOpcode * 713012655 == 23) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													for(int index = 0; index < -1215343897 * ArchiveStats.matchCount; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(ConfigLoader.loadArchive(index, 1840843168) != null) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															Varps.serverVarps[index] = 0;
															Varps.clientVarps[index] = 0;
														}
													}

													DisplayMode.refreshSidebar(-234442342);
													client.varChangeCount += 1505055328;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 55 sets a widget's text and marks it for
												// redraw only when the text changes.
												if(55 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													String text = client.inBuffer.readString((byte)0);
													LocType widget = LocType.getById(client.inBuffer.readIntLE(-176621058));
													if(!text.equals(widget.textA)) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														widget.textA = text;
														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 48 carries any number of friend records and
												// is read until the position reaches the packet
												// size.
												if(48 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													while(780546663 * client.inBuffer.position < client.packetSize * 1078507685) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														boolean renamed;
														if(client.inBuffer.readUnsignedByte(-150953287) == 1) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															renamed = true;
														} else {
															renamed = false;
														}

														String name = client.inBuffer.readString((byte)0);
														String previousName = client.inBuffer.readString((byte)0);
														int world = client.inBuffer.readUnsignedShort((byte)76);
														int rank = client.inBuffer.readUnsignedByte(-691970437);
														// Flag bit 2 marks a highlighted friend and bit 1 a
														// recruited one.
														int flags = client.inBuffer.readUnsignedByte(-533589279);
														boolean highlighted = 0 != (flags & 2);
														boolean recruited;
														if((flags & 1) != 0) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															recruited = true;
														} else {
															recruited = false;
														}

														// A friend on a world sends three more fields, which
														// are read only to move past them, and every record
														// ends with one further discarded string.
														if(world > 0) {
															client.inBuffer.readString((byte)0);
															client.inBuffer.readUnsignedByte(1965390590);
															client.inBuffer.readInt(2142037721);
														}

														client.inBuffer.readString((byte)0);
														// Without the rename flag a record matches by
														// current name and updates world, rank and flags;
														// with it, the record's previous name is matched
														// against stored names and that friend takes the new
														// name.
														for(int index = 0; index < client.friendCount * -1055572205; index++) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															Friend friend = client.friends[index];
															if(!renamed) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																if(name.equals(friend.name)) {
																	if(guard >= -333063661) {
																		throw new IllegalStateException();
																	}

																	// A change of world queues a login notice unless an
																	// opposite notice for the same name is pending. A
																	// friend with a pending offline notice who now
																	// reports world 5 removes that notice and queues
																	// none, so the two cancel out.
																	if(221357945 * friend.world != world) {
																		if(guard >= -333063661) {
																			throw new IllegalStateException();
																		}

																		boolean addLogin = true;
																		for(FriendLogin login = (FriendLogin)client.friendLogins.first(); login != null; login = (FriendLogin)client.friendLogins.next()) {
																			if(guard >= -333063661) {
																				throw new IllegalStateException();
																			}

																			if(login.name.equals(name)) {
																				if(guard >= -333063661) {
																					throw new IllegalStateException();
																				}

																				if(world != 0) {
																					if(guard >= -333063661) {
																						throw new IllegalStateException();
																					}

																					if(0 == login.world) {
																						if(guard >= -333063661) {
																							throw new IllegalStateException();
																						}

																						login.remove();
																						addLogin = false;
																						continue;
																					}
																				}

																				if(0 == world) {
																					if(guard >= -333063661) {
																						throw new IllegalStateException();
																					}

																					if(login.world != 0) {
																						if(guard >= -333063661) {
																							throw new IllegalStateException();
																						}

																						login.remove();
																						addLogin = false;
																					}
																				}
																			}
																		}

																		if(addLogin) {
																			client.friendLogins.add(new FriendLogin(name, world));
																		}

																		friend.world = world * 1340412617;
																	}

																	friend.previousName = previousName;
																	friend.rank = rank * -1353118677;
																	friend.highlighted = highlighted;
																	friend.recruited = recruited;
																	// Setting name to null marks the record as applied,
																	// so no new friend is added for it below.
																	name = null;
																	break;
																}
															} else if(previousName.equals(friend.name)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																friend.name = name;
																friend.previousName = previousName;
																name = null;
																break;
															}
														}

														// An unmatched record becomes a new friend only
														// while fewer than 400 friends are stored; later
														// ones are dropped.
														if(null != name && client.friendCount * -1055572205 < 400) {
															Friend friend = new Friend();
															client.friends[-1055572205 * client.friendCount] = friend;
															friend.name = name;
															friend.previousName = previousName;
															friend.world = 1340412617 * world;
															friend.rank = rank * -1353118677;
															friend.highlighted = highlighted;
															friend.recruited = recruited;
															client.friendCount -= 1393925349;
														}
													}

													// The friend list state and update cycle are set
													// once after all records are applied.
													client.friendListState = 744321982;
													client.friendUpdateCycle = -1177461473 * client.cycleCount;
													// bubble sort: current world first, then online, highlighted, recruited
													int remaining = -1055572205 * client.friendCount;
													// Each rule is consulted only if earlier ones did
													// not swap, and each fires on its own key: the next
													// friend moves up if it is on the current world and
													// the current one is not, else if it is online and
													// the current one is offline, else by highlighted,
													// else by recruited. The loop ends after a pass with
													// no swap.
													while(remaining > 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														boolean sorted = true;
														remaining--;
														for(int index = 0; index < remaining; index++) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															boolean swap = false;
															Friend current = client.friends[index];
															Friend next = client.friends[index + 1];
															if(current.world * 221357945 != -2122846565 * client.currentWorld) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																if(next.world * 221357945 == client.currentWorld * -2122846565) {
																	if(guard >= -333063661) {
																		throw new IllegalStateException();
																	}

																	swap = true;
																}
															}

															if(!swap) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																if(0 == current.world * 221357945) {
																	if(guard >= -333063661) {
																		throw new IllegalStateException();
																	}

																	if(0 != 221357945 * next.world) {
																		if(guard >= -333063661) {
																			throw new IllegalStateException();
																		}

																		swap = true;
																	}
																}
															}

															if(!swap) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																if(!current.highlighted) {
																	if(guard >= -333063661) {
																		throw new IllegalStateException();
																	}

																	if(next.highlighted) {
																		if(guard >= -333063661) {
																			throw new IllegalStateException();
																		}

																		swap = true;
																	}
																}
															}

															if(!swap) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																if(!current.recruited) {
																	if(guard >= -333063661) {
																		throw new IllegalStateException();
																	}

																	if(next.recruited) {
																		if(guard >= -333063661) {
																			throw new IllegalStateException();
																		}

																		swap = true;
																	}
																}
															}

															if(swap) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																Friend temp = client.friends[index];
																client.friends[index] = client.friends[index + 1];
																client.friends[1 + index] = temp;
																sorted = false;
															}
														}

														if(!sorted) {
															continue;
														}

														if(guard >= -333063661) {
															throw new IllegalStateException();
														}
														break;
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 51 stores the weight as a signed short and
												// stamps statsUpdateCycle after refreshing the
												// sidebar.
												if(51 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													DisplayMode.refreshSidebar(669701349);
													client.weight = client.inBuffer.readShort(2016778104) * 1879626693;
													client.statsUpdateCycle = 1683229387 * client.cycleCount;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 20 shows a model on a widget; it is skipped
												// when the widget already reads back as type 2 with
												// the same model id.
												if(20 == 713012655 * client.packetOpcode) {
													int widgetId = client.inBuffer.readIntLE(-176621058);
													int modelId = client.inBuffer.readUnsignedShortA(-1951522828);
													LocType widget = LocType.getById(widgetId);
													update: {
														if(2 == -1482076511 * widget.paletteSize) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(widget.paletteBaseA * -377142913 == modelId) {
																break update;
															}
														}

														widget.paletteSize = -213112126;
														widget.paletteBaseA = 1935179391 * modelId;
														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 191 notifies the root interface group with
												// argument 0, but only when a root interface is set.
												if(191 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													if(client.rootInterface * 117067229 != -1) {
														InterfaceEvents.notifyGroup(117067229 * client.rootInterface, 0, 767210213);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 176 stores the player status short and
												// stamps statsUpdateCycle.
												if(176 == client.packetOpcode * 713012655) {
													client.playerStatus = client.inBuffer.readUnsignedShort((byte)76) * 1677624386;
													client.statsUpdateCycle = client.cycleCount * 1683229387;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 214 sets a widget's two rotations and zoom;
												// the widget is left unchanged only when all three
												// already match.
												if(214 == client.packetOpcode * 713012655) {
													int rotationY = client.inBuffer.readUnsignedShort((byte)76);
													int zoom = client.inBuffer.readUnsignedShort((byte)76);
													int widgetId = client.inBuffer.readIntLE(-176621058);
													int rotationX = client.inBuffer.readUnsignedShortA(843786903);
													LocType widget = LocType.getById(widgetId);
													update: {
														if(rotationX == 134732387 * widget.boundsC && widget.boundsD * 840357953 == rotationY) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(1952960037 * widget.boundsE == zoom) {
																break update;
															}
														}

														widget.boundsC = -1681557685 * rotationX;
														widget.boundsD = -133089343 * rotationY;
														widget.boundsE = zoom * 1588174253;
														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 14 points a widget at the local player's
												// appearance, using the hash returned by
												// getHashChecked.
												if(713012655 * client.packetOpcode == 14) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													LocType widget = LocType.getById(client.inBuffer.readIntME(-68851452));
													widget.paletteSize = -319668189;
													widget.paletteBaseA = IntArrayCacheEntry.hostInstance.appearance.getHashChecked(-1657770595) * 1935179391;
													LocDefinition2.markVisibleBy(widget, (byte)5);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 217 hands the whole payload and its size to
												// Sprite.loadReflection.
												if(client.packetOpcode * 713012655 == 217) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													Sprite.loadReflection(client.inBuffer, 1078507685 * client.packetSize, -774039378);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 96 clears an 8 by 8 zone whose corner is
												// read from the payload; a corner X of 16 covers
												// tiles 16 to 23.
												if(96 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													ZoneOrigin.zoneX = client.inBuffer.readUnsignedByteA((short)-3876) * -86820349;
													ZoneState.zoneY = client.inBuffer.readUnsignedByteS(907249340) * 81560097;
													for(int x = -954023765 * ZoneOrigin.zoneX; x < 8 + -954023765 * ZoneOrigin.zoneX; x++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														for(int y = -960527903 * ZoneState.zoneY; y < 8 + ZoneState.zoneY * -960527903; y++) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															// Only occupied tiles on the current plane are
															// cleared and refreshed, so empty tiles cost no
															// update.
															if(client.groundItems[1207919055 * InterfaceRenderer.frameCounter][x][y] != null) {
																client.groundItems[1207919055 * InterfaceRenderer.frameCounter][x][y] = null;
																GroundItemHelper.updateTile(x, y, (byte)0);
															}
														}
													}

													// Pending spawns inside the same 8 by 8 square and
													// on the current plane get animation 0; spawns
													// outside it are left alone.
													for(LocSpawn spawn = (LocSpawn)client.pendingSpawns.first(); null != spawn; spawn = (LocSpawn)client.pendingSpawns.next()) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(spawn.tileX * 1563032963 >= -954023765 * ZoneOrigin.zoneX) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(1563032963 * spawn.tileX < 8 + ZoneOrigin.zoneX * -954023765) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																if(-1291583769 * spawn.tileY >= -960527903 * ZoneState.zoneY) {
																	if(guard >= -333063661) {
																		throw new IllegalStateException();
																	}

																	if(-1291583769 * spawn.tileY < ZoneState.zoneY * -960527903 + 8) {
																		if(guard >= -333063661) {
																			throw new IllegalStateException();
																		}

																		if(1160288253 * spawn.plane == InterfaceRenderer.frameCounter * 1207919055) {
																			if(guard >= -333063661) {
																				throw new IllegalStateException();
																			}

																			spawn.animation = 0;
																		}
																	}
																}
															}
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 211 moves the buffer position before
												// checkCrc; when the check passes, 24 bytes starting
												// 28 before the current position are written at
												// offset 0 of SessionFiles.randomFile, if that file
												// is open.
												if(211 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													client.inBuffer.position -= 832699004;
													if(client.inBuffer.checkCrc(-1581217091)) {
														ByteReader buffer = client.inBuffer;
														int position = 780546663 * client.inBuffer.position - 28;
														if(SessionFiles.randomFile != null) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															try {
																SessionFiles.randomFile.seek(0L);
																SessionFiles.randomFile.writeInternal(buffer.data, position, 24, (byte)-46);
															} catch (Exception ex) {
																// write failures are ignored
															}
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcodes 33 and 42 load map regions, with true here
												// and false for 42, then run the same four-pass
												// player update as opcode 64. A discarded byte and
												// an explicit unsigned-short size come first, and
												// that size, not packetSize, is what the end check
												// compares against.
												if(33 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													EntitySyncDecoder.loadMapRegions(true, 1587646161);
													client.inBuffer.readUnsignedByte(1030471146);
													int size = client.inBuffer.readUnsignedShort((byte)76);
													PacketBuffer buffer = client.inBuffer;
													int start = 780546663 * buffer.position;
													EntitySyncDecoder.ringIndex = 0;
													int skip = 0;
													buffer.startBitAccess((byte)118);
													for(int index = 0; index < EntitySyncDecoder.pendingIndex * -278384711; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityTags[index];
														if((EntitySyncDecoder.scratchBytes[playerIndex] & 1) == 0) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(buffer.readBits(1, -1099767195) == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 1668513754);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else {
																EntityDefinition2.applyMovementUpdate(buffer, playerIndex, 515062047);
															}
														}
													}

													buffer.endBitAccess(765860107);
													if(skip != 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)107);
													for(int index = 0; index < -278384711 * EntitySyncDecoder.pendingIndex; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityTags[index];
														if(0 != (EntitySyncDecoder.scratchBytes[playerIndex] & 1)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(buffer.readBits(1, 1916641277) == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 1901221762);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else {
																EntityDefinition2.applyMovementUpdate(buffer, playerIndex, 515062047);
															}
														}
													}

													buffer.endBitAccess(1568115787);
													if(skip != 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)37);
													for(int index = 0; index < EntitySyncDecoder.pendingCount * 541365075; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityFlagsA[index];
														if((EntitySyncDecoder.scratchBytes[playerIndex] & 1) != 0) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(buffer.readBits(1, -527688086) == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 2088395700);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(BufferPool.decodeRegion(buffer, playerIndex, 244352837)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															}
														}
													}

													buffer.endBitAccess(1134979798);
													if(skip != 0) {
														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)31);
													for(int index = 0; index < EntitySyncDecoder.pendingCount * 541365075; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityFlagsA[index];
														if(0 == (EntitySyncDecoder.scratchBytes[playerIndex] & 1)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(buffer.readBits(1, -172761940) == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 1896943802);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(BufferPool.decodeRegion(buffer, playerIndex, 1840898927)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															}
														}
													}

													buffer.endBitAccess(435507438);
													if(skip != 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													EntitySyncDecoder.pendingIndex = 0;
													EntitySyncDecoder.pendingCount = 0;
													for(int index = 1; index < 2048; index++) {
														EntitySyncDecoder.scratchBytes[index] >>= 1;
														if(client.players[index] != null) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															EntitySyncDecoder.entityTags[(EntitySyncDecoder.pendingIndex -= 437180791) * -278384711 - 1] = index;
														} else {
															EntitySyncDecoder.entityFlagsA[(EntitySyncDecoder.pendingCount -= 951375653) * 541365075 - 1] = index;
														}
													}

													for(int index = 0; index < 2015469595 * EntitySyncDecoder.ringIndex; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.recentIndices[index];
														Player player = client.players[playerIndex];
														int mask = buffer.readUnsignedByte(-1165701117);
														if(0 != (mask & 8)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															mask += buffer.readUnsignedByte(-1851373844) << 8;
														}

														EntitySyncDecoder.applyOtherMaskUpdate(buffer, playerIndex, player, mask);
													}

													if(size != 780546663 * buffer.position - start) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException(buffer.position * 780546663 - start + " " + size);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 132 delivers a chat message; its id is the
												// 16-bit high part shifted up 32 bits plus the
												// 24-bit low part, so high 1 and low 5 give
												// 4294967301.
												if(client.packetOpcode * 713012655 == 132) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													String sender = client.inBuffer.readString((byte)0);
													long high = client.inBuffer.readUnsignedShort((byte)76);
													long low = client.inBuffer.readMedium(-1538970541);
													PlayerRank rank = (PlayerRank)InterfaceRenderer.findChildById(Ranks.getRanks((byte)100), client.inBuffer.readUnsignedByte(1847532226), 271429237);
													long messageId = low + (high << 32);
													boolean ignored = false;
													// An id matching any of the last 100 stored ids
													// marks the message as a duplicate to drop.
													for(int index = 0; index < 100; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(messageId == client.recentMessageIds[index]) {
															ignored = true;
															break;
														}
													}

													if(Player.isIgnored(sender, (byte)103)) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														ignored = true;
													}

													if(!ignored) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														// Only with chatBlockMode 0 is the id recorded and
														// the message shown; the index wraps modulo 100, so
														// after slot 99 the next id goes into slot 0.
														if(0 == -560098253 * client.chatBlockMode) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															client.recentMessageIds[-1669306893 * client.recentMessageIndex] = messageId;
															client.recentMessageIndex = -1739539653 * ((1 + client.recentMessageIndex * -1669306893) % 100);
															String message = BaseRasteriser.escape(IntArrayCacheEntry.toSentenceCase(BitFlags.readString(client.inBuffer, 32767, (short)19159), (byte)8));
															int type;
															// A privileged rank posts as type 7 and others as
															// type 3, and a rank with an icon adds an img tag
															// before the sender name.
															if(rank.privileged) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																type = 7;
															} else {
																type = 3;
															}

															if(rank.iconId * 90571401 != -1) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																int icon = 90571401 * rank.iconId;
																String prefix = "<img=" + icon + ">";
																Definition.invokeSafe(type, prefix + sender, message, 641550415);
															} else {
																Definition.invokeSafe(type, sender, message, 641550415);
															}
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												if(client.packetOpcode * 713012655 == 213) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													AsyncRequestQueue.decodePlayerSync(false, 2083410610);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 66 shows the string from the payload as a
												// notification.
												if(66 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													GameShell.showNotification(client.inBuffer.readString((byte)0), -548602404);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 82 stores the minimap state byte.
												if(82 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													client.minimapState = client.inBuffer.readUnsignedByte(2067836465) * 1763292651;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 113 shows an NPC head on a widget; it is
												// skipped when the widget already reads back as type
												// 1 with the same NPC id.
												if(713012655 * client.packetOpcode == 113) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int npcId = client.inBuffer.readUnsignedShortLE(1138641880);
													LocType widget = LocType.getById(client.inBuffer.readIntME(-1265372792));
													update: {
														if(-1482076511 * widget.paletteSize == 1) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(npcId == -377142913 * widget.paletteBaseA) {
																break update;
															}

															if(guard >= -333063661) {
																throw new IllegalStateException();
															}
														}

														widget.paletteSize = -106556063;
														widget.paletteBaseA = npcId * 1935179391;
														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 180 switches worlds: the new world's
												// details are read, the client state changes, the
												// connection is closed and dropped, and settings are
												// read for the new world. It returns false because
												// there is no longer a connection to read.
												if(client.packetOpcode * 713012655 == 180) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													IndexEntry world = new IndexEntry();
													world.description = client.inBuffer.readString((byte)0);
													world.weight = client.inBuffer.readUnsignedShort((byte)76) * -1237776703;
													world.flags = client.inBuffer.readInt(1931258007) * -673247011;
													ClientStateCache.setState(45, -508186653);
													AssetLoader.connection.closeWithCode((byte)-4);
													AssetLoader.connection = null;
													ClientSession.readClientSettings(world, -1018059717);
													client.packetOpcode = 725434033;
													return false;
												}

												// Opcode 147 moves an open interface from sourceId
												// to targetId. Whatever was open at the target is
												// closed, with unload false only when it belongs to
												// the same group as the source.
												if(713012655 * client.packetOpcode == 147) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int targetId = client.inBuffer.readIntLE(-176621058);
													int sourceId = client.inBuffer.readIntME(972585082);
													CacheLink source = (CacheLink)client.openInterfaces.findNode(sourceId);
													CacheLink target = (CacheLink)client.openInterfaces.findNode(targetId);
													if(target != null) {
														boolean unload;
														if(null != source) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(-64772739 * target.groupId == -64772739 * source.groupId) {
																unload = false;
															} else {
																unload = true;
															}
														} else {
															unload = true;
														}

														AmbienceManager.removeEntityState(target, unload, 44973171);
													}

													if(source != null) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														// The source node is unlinked and stored again under
														// targetId, so later lookups by the target id find
														// it.
														source.unlink();
														client.openInterfaces.putEntry(source, targetId);
													}

													LocType sourceWidget = LocType.getById(sourceId);
													if(sourceWidget != null) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														LocDefinition2.markVisibleBy(sourceWidget, (byte)5);
													}

													LocType targetWidget = LocType.getById(targetId);
													if(targetWidget != null) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														LocDefinition2.markVisibleBy(targetWidget, (byte)5);
														// Both widgets are marked for redraw, the target is
														// redrawn through the group in the top 16 bits of
														// its id, and the root is notified with argument 1.
														PixelImageSource.drawEntity(LocType.definitions[595676643 * targetWidget.id >>> 16], targetWidget, true, 449975283);
													}

													if(-1 != client.rootInterface * 117067229) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														InterfaceEvents.notifyGroup(117067229 * client.rootInterface, 1, 772854757);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 56 updates one skill: experience, current
												// level and a level derived from experience.
												if(713012655 * client.packetOpcode == 56) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													DisplayMode.refreshSidebar(835172526);
													int skill = client.inBuffer.readUnsignedByteA((short)1859);
													int experience = client.inBuffer.readIntLE(-176621058);
													int level = client.inBuffer.readUnsignedByteNeg(33951181);
													client.experience[skill] = experience;
													client.currentLevels[skill] = level;
													client.levels[skill] = 1;
													// The level starts at 1 and becomes index + 2 for
													// each threshold in Tables.expTable the experience
													// reaches; with no break, reaching thresholds 0 to 4
													// but not 5 gives 6, up to 99 at most.
													for(int index = 0; index < 98; index++) {
														if(experience >= Tables.expTable[index]) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															client.levels[skill] = index + 2;
														}
													}

													// changedStats is a 32-slot ring: the counter grows
													// and the skill goes into slot (count - 1) & 31, so
													// a 33rd change overwrites the first.
													client.changedStats[(client.statChangeCount -= 892356115) * -272135195 - 1 & 31] = skill;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 125 answers with a sample: the two ints
												// read here are echoed back alongside a
												// garbage-collection percentage and the frame rate.
												if(client.packetOpcode * 713012655 == 125) {
													int first = client.inBuffer.readInt(1934643228);
													int second = client.inBuffer.readInt(1968680102);
													sample: {
														if(null != PacketTable.garbageCollector) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(PacketTable.garbageCollector.isValid()) {
																break sample;
															}

															if(guard >= -333063661) {
																throw new IllegalStateException();
															}
														}

														// When no valid collector is cached, every
														// management bean is scanned and the last valid one
														// is kept, with the sample fields reset for it.
														try {
															for(GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
																if(bean.isValid()) {
																	PacketTable.garbageCollector = bean;
																	client.gcSampleTime = -7636358484534617421L;
																	client.gcLastCollectionTime = 2710153923920014431L;
																}
															}
														} catch (Throwable ex) {
															// the management beans may be unavailable
														}
													}

													long now = Priority.nowMillis(780546663);
													// gcPercent stays -1 without a collector, when
													// gcLastCollectionTime reads back as -1, or when no
													// time has passed; otherwise it is collection time
													// as a percentage of elapsed time, so 30 ms over
													// 1000 ms gives 3.
													int gcPercent = -1;
													if(null != PacketTable.garbageCollector) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														long collectionTime = PacketTable.garbageCollector.getCollectionTime();
														if(-1L != client.gcLastCollectionTime * -2965810617333526431L) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															long collected = collectionTime - client.gcLastCollectionTime * -2965810617333526431L;
															long elapsed = now - -2446214262078579835L * client.gcSampleTime;
															if(0L != elapsed) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																gcPercent = (int)(100L * collected / elapsed);
															}
														}

														// The current readings are stored so the next packet
														// measures only the time since this one.
														client.gcLastCollectionTime = -2710153923920014431L * collectionTime;
														client.gcSampleTime = now * 7636358484534617421L;
													}

													// The reply writes outgoing opcode 184, the
													// percentage byte, the first int in big-endian and
													// the second in little-endian order, then the frame
													// rate as a short.
													client.outBuffer.writeOpcode(184, -654819189);
													client.outBuffer.writeByte(gcPercent, (byte)5);
													client.outBuffer.writeInt(first, 1705695059);
													client.outBuffer.writeIntLE(second, 236103725);
													client.outBuffer.writeShort(-958342103 * client.fps, -1159245125);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 104 ends the cinematic camera and turns off
												// all five shake types.
												if(713012655 * client.packetOpcode == 104) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													client.cinematicCamera = false;
													for(int index = 0; index < 5; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														client.shakeEnabled[index] = false;
													}

													client.packetOpcode = 725434033;
													return true;
												}

												if(177 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int widgetId = client.inBuffer.readIntLE(-176621058);
													int rgb15 = client.inBuffer.readUnsignedShort((byte)76);
													// 15-bit colour to 24-bit RGB
													int color = ((rgb15 >> 10 & 0x1f) << 19) + ((rgb15 >> 5 & 0x1f) << 11) + ((rgb15 & 0x1f) << 3);
													LocType widget = LocType.getById(widgetId);
													// The widget is updated and marked for redraw only
													// when the colour changes.
													if(color != -286083603 * widget.hashA) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														widget.hashA = color * 2077749221;
														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 249 copies each server variable that
												// differs into the client array, applies it and
												// records its index in the 32-slot changedVars ring.
												if(client.packetOpcode * 713012655 == 249) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													for(int index = 0; index < Varps.clientVarps.length; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(Varps.serverVarps[index] != Varps.clientVarps[index]) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															Varps.clientVarps[index] = Varps.serverVarps[index];
															WorldComparator.applyConfigUpdate(index, (byte)-106);
															client.changedVars[(client.varChangeCount += 1791863443) * -1679948901 - 1 & 31] = index;
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 195 places an item model on a widget; an id
												// of 65535 means no item and becomes -1.
												if(client.packetOpcode * 713012655 == 195) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int itemId = client.inBuffer.readUnsignedShort((byte)76);
													if(itemId == 65535) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														itemId = -1;
													}

													int widgetId = client.inBuffer.readIntME(18932371);
													int quantity = client.inBuffer.readIntLE(-176621058);
													LocType widget = LocType.getById(widgetId);
													if(!widget.isScripted) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														// For an unscripted widget, no item clears the model
														// type and ends the packet; an item sets the model,
														// its rotations, and a zoom adjusted by the quantity
														// read from the payload.
														if(itemId == -1) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															widget.paletteSize = 0;
															client.packetOpcode = 725434033;
															return true;
														}

														ItemEntry item = SequenceBuffer.loadDefinition(itemId, (short)10850);
														widget.paletteSize = -426224252;
														widget.paletteBaseA = itemId * 1935179391;
														widget.boundsC = -75490855 * item.rotationX;
														widget.boundsD = -919118553 * item.rotationY;
														widget.boundsE = 2093133684 * item.zoom / quantity * 1588174253;
														LocDefinition2.markVisibleBy(widget, (byte)5);
													} else {
														// A scripted widget takes the item id, quantity,
														// rotations, offsets and zoom from the item
														// definition, with boundsG chosen by whether the
														// item is stackable.
														widget.cacheKeyA = -462521657 * itemId;
														widget.itemQuantity = quantity * -1499879571;
														ItemEntry item = SequenceBuffer.loadDefinition(itemId, (short)32211);
														widget.boundsC = item.rotationX * -75490855;
														widget.boundsD = -919118553 * item.rotationY;
														widget.layoutB = -17914033 * item.offsetX;
														widget.boundsB = 1460806459 * item.offsetY;
														widget.modelRotationZ = item.rotationZ * 1040322491;
														widget.boundsE = 2024128321 * item.zoom;
														if(-269598185 * item.stackable == 1) {
															widget.boundsG = 887455997;
														} else {
															widget.boundsG = 1774911994;
														}

														// A positive boundsF, or otherwise a positive spanX,
														// rescales the zoom, so larger values shrink it.
														if(widget.boundsF * -1652624699 > 0) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															widget.boundsE = 1588174253 * (-1929788256 * widget.boundsE / (widget.boundsF * -1652624699));
														} else if(widget.spanX * 1739727059 > 0) {
															widget.boundsE = 1588174253 * (widget.boundsE * -1929788256 / (widget.spanX * 1739727059));
														}

														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 251 sets the friend list state and stamps
												// friendUpdateCycle without reading a payload.
												if(251 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													client.friendListState = -1775322657;
													client.friendUpdateCycle = -1177461473 * client.cycleCount;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 84 rebuilds the open interface tree; end is
												// the position where the payload stops, used to
												// bound the flag records at the end.
												if(713012655 * client.packetOpcode == 84) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int end = client.inBuffer.position * 780546663 + 1078507685 * client.packetSize;
													int rootId = client.inBuffer.readUnsignedShort((byte)76);
													int parentCount = client.inBuffer.readUnsignedShort((byte)76);
													// A different root id resets widget state and raises
													// all 100 redraw flags, the same steps as opcode 32.
													if(rootId != client.rootInterface * 117067229) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														client.rootInterface = rootId * -1597607307;
														WidgetState.clearWidgetState(false, -325320099);
														MouseSampler.clearWidgetState(117067229 * client.rootInterface, (short)22122);
														WidgetRenderer.dispatchCallbacks(client.rootInterface * 117067229, 1071080853);
														for(int index = 0; index < 100; index++) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															client.redrawFlags[index] = true;
														}
													}

													while(parentCount-- > 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int parentId = client.inBuffer.readInt(2016999549);
														int group = client.inBuffer.readUnsignedShort((byte)76);
														int type = client.inBuffer.readUnsignedByte(-1490362380);
														// An open node with a different group is closed and
														// reopened, a missing one is opened, and every node
														// named in the packet gets keep set for the sweep
														// below.
														CacheLink parent = (CacheLink)client.openInterfaces.findNode(parentId);
														if(null != parent) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(-64772739 * parent.groupId != group) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																AmbienceManager.removeEntityState(parent, true, 44973171);
																parent = null;
															}
														}

														if(null == parent) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															parent = Widget2.openWidget(parentId, group, type, (byte)51);
														}

														parent.keep = true;
													}

													// The sweep closes every open node the packet did
													// not name and clears keep on the rest, so the flag
													// is false again before the next rebuild.
													for(CacheLink parent = (CacheLink)client.openInterfaces.startIteration(); parent != null; parent = (CacheLink)client.openInterfaces.nextEntry()) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(parent.keep) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															parent.keep = false;
														} else {
															AmbienceManager.removeEntityState(parent, true, 44973171);
														}
													}

													// widgetFlags is replaced with a new table, then
													// each record sets flags on a range of children
													// keyed by widgetId shifted up 32 bits plus the
													// child; children 3 to 5 get three keys that differ
													// only in the low bits.
													client.widgetFlags = new NodeHashTable(512);
													while(client.inBuffer.position * 780546663 < end) {
														int widgetId = client.inBuffer.readInt(2009064948);
														int fromChild = client.inBuffer.readUnsignedShort((byte)76);
														int toChild = client.inBuffer.readUnsignedShort((byte)76);
														int flags = client.inBuffer.readInt(1866889471);
														for(int child = fromChild; child <= toChild; child++) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															client.widgetFlags.putEntry(new IntegerNode(flags), child + ((long)widgetId << 32));
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												if(42 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													EntitySyncDecoder.loadMapRegions(false, -540488304);
													client.inBuffer.readUnsignedByte(1249399723);
													int size = client.inBuffer.readUnsignedShort((byte)76);
													PacketBuffer buffer = client.inBuffer;
													int start = buffer.position * 780546663;
													EntitySyncDecoder.ringIndex = 0;
													int skip = 0;
													buffer.startBitAccess((byte)34);
													for(int index = 0; index < -278384711 * EntitySyncDecoder.pendingIndex; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityTags[index];
														if(0 == (EntitySyncDecoder.scratchBytes[playerIndex] & 1)) {
															if(skip > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(0 == buffer.readBits(1, 1089710349)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 1589442055);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else {
																EntityDefinition2.applyMovementUpdate(buffer, playerIndex, 515062047);
															}
														}
													}

													buffer.endBitAccess(-172129447);
													if(0 != skip) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)67);
													for(int index = 0; index < EntitySyncDecoder.pendingIndex * -278384711; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.entityTags[index];
														if((EntitySyncDecoder.scratchBytes[playerIndex] & 1) != 0) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(0 == buffer.readBits(1, 746248982)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 2049608271);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else {
																EntityDefinition2.applyMovementUpdate(buffer, playerIndex, 515062047);
															}
														}
													}

													buffer.endBitAccess(682699128);
													if(0 != skip) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)109);
													for(int index = 0; index < 541365075 * EntitySyncDecoder.pendingCount; index++) {
														int playerIndex = EntitySyncDecoder.entityFlagsA[index];
														if((EntitySyncDecoder.scratchBytes[playerIndex] & 1) != 0) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(buffer.readBits(1, -1408014498) == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 1565864154);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(BufferPool.decodeRegion(buffer, playerIndex, 554915808)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															}
														}
													}

													buffer.endBitAccess(373814154);
													if(skip != 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													buffer.startBitAccess((byte)70);
													for(int index = 0; index < EntitySyncDecoder.pendingCount * 541365075; index++) {
														int playerIndex = EntitySyncDecoder.entityFlagsA[index];
														if(0 == (EntitySyncDecoder.scratchBytes[playerIndex] & 1)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(skip > 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip--;
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(buffer.readBits(1, -157664803) == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																skip = ItemDefinition.readSkipCount(buffer, 2011485241);
																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															} else if(BufferPool.decodeRegion(buffer, playerIndex, 1354177544)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																EntitySyncDecoder.scratchBytes[playerIndex] |= 2;
															}
														}
													}

													buffer.endBitAccess(322563528);
													if(0 != skip) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException();
													}

													EntitySyncDecoder.pendingIndex = 0;
													EntitySyncDecoder.pendingCount = 0;
													for(int index = 1; index < 2048; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														EntitySyncDecoder.scratchBytes[index] >>= 1;
														if(client.players[index] != null) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															EntitySyncDecoder.entityTags[(EntitySyncDecoder.pendingIndex -= 437180791) * -278384711 - 1] = index;
														} else {
															EntitySyncDecoder.entityFlagsA[(EntitySyncDecoder.pendingCount -= 951375653) * 541365075 - 1] = index;
														}
													}

													for(int index = 0; index < 2015469595 * EntitySyncDecoder.ringIndex; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int playerIndex = EntitySyncDecoder.recentIndices[index];
														Player player = client.players[playerIndex];
														int mask = buffer.readUnsignedByte(294463185);
														if((mask & 8) != 0) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															mask += buffer.readUnsignedByte(-765285714) << 8;
														}

														EntitySyncDecoder.applyOtherMaskUpdate(buffer, playerIndex, player, mask);
													}

													if(buffer.position * 780546663 - start != size) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														throw new RuntimeException(buffer.position * 780546663 - start + " " + size);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 171 removes an item container, if present,
												// and records its id masked to 15 bits in the
												// 32-slot changedInvs ring.
												if(client.packetOpcode * 713012655 == 171) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int containerId = client.inBuffer.readUnsignedShortA(-988942561);
													ItemContainer container = (ItemContainer)ItemContainer.itemContainers.findNode(containerId);
													if(container == null) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}
													} else {
														container.unlink();
													}

													client.changedInvs[(client.invChangeCount += 1087019357) * 2005041909 - 1 & 31] = containerId & 0x7fff;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 81 carries ignore-list records until the
												// payload ends; bit 1 of the first byte is the
												// rename flag, and a trailing string is discarded.
												if(81 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													while(780546663 * client.inBuffer.position < 1078507685 * client.packetSize) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														boolean renamed = (client.inBuffer.readUnsignedByte(-503080584) & 1) == 1;
														String name = client.inBuffer.readString((byte)0);
														String previousName = client.inBuffer.readString((byte)0);
														client.inBuffer.readString((byte)0);
														for(int index = 0; index < client.ignoreCount * 2013913585; index++) {
															IgnoredPlayer ignored = client.ignores[index];
															// A renamed record matches by previous name and
															// updates the stored name; otherwise it matches by
															// name. Unmatched records are added only while fewer
															// than 400 are stored.
															if(renamed) {
																if(previousName.equals(ignored.name)) {
																	ignored.name = name;
																	ignored.previousName = previousName;
																	name = null;
																	break;
																}
															} else if(name.equals(ignored.name)) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																ignored.name = name;
																ignored.previousName = previousName;
																name = null;
																break;
															}
														}

														if(null != name) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(2013913585 * client.ignoreCount < 400) {
																IgnoredPlayer ignored = new IgnoredPlayer();
																client.ignores[2013913585 * client.ignoreCount] = ignored;
																ignored.name = name;
																ignored.previousName = previousName;
																client.ignoreCount -= 1142362351;
															}
														}
													}

													client.friendUpdateCycle = -1177461473 * client.cycleCount;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 3 changes the music track; 65535 means none
												// and becomes -1.
												if(713012655 * client.packetOpcode == 3) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int songId = client.inBuffer.readUnsignedShortLE(908689945);
													if(65535 == songId) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														songId = -1;
													}

													music: {
														// Stopping with no jingle playing resets after a
														// delay of 2; starting a different song with nonzero
														// volume and no jingle sets up the pending track
														// with the current volume.
														if(-1 == songId) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(!client.jinglePlaying) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																GameStateManager.resetWithDelay(2);
																break music;
															}
														}

														if(-1 != songId) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(songId != client.currentSong * 328642015) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																if(-178482881 * client.musicVolume != 0) {
																	if(guard >= -333063661) {
																		throw new IllegalStateException();
																	}

																	if(!client.jinglePlaying) {
																		GroupArchive archive = GameStateLoader.modelRegistry;
																		int volume = client.musicVolume * -178482881;
																		GameStateManager.state = 48223605;
																		SettingLevel.activeHandle = archive;
																		WorldComparator.instanceCount = songId * 173517611;
																		StringKeyComparator.sortMode = 0;
																		GameStateManager.pendingIndex = volume * -1158332791;
																		SettingLevel.enabled = false;
																		GameStateManager.pendingDelay = 683369210;
																	}
																}
															}
														}
													}

													// currentSong is updated on every path, including
													// when playback is left unchanged.
													client.currentSong = songId * -484880865;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 167 discards a medium, then starts the
												// jingle only when the volume is nonzero and the id
												// is not 65535, marking it as playing.
												if(713012655 * client.packetOpcode == 167) {
													client.inBuffer.readMedium(-970216869);
													int jingleId = client.inBuffer.readUnsignedShortLE(1806227932);
													if(65535 == jingleId) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														jingleId = -1;
													}

													if(-178482881 * client.musicVolume != 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(jingleId != -1) {
															ActionUtil.configure(SideTab.sideSprites, jingleId, 0, -178482881 * client.musicVolume, false, -848972944);
															client.jinglePlaying = true;
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 178 empties a widget's item table: each
												// entry of indexTableA ends at 0, and the widget is
												// marked for redraw.
												if(178 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													LocType widget = LocType.getById(client.inBuffer.readIntLE(-176621058));
													for(int index = 0; index < widget.indexTableA.length; index++) {
														widget.indexTableA[index] = -1;
														widget.indexTableA[index] = 0;
													}

													LocDefinition2.markVisibleBy(widget, (byte)5);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 74 replaces a whole container; a widget id
												// below -70000 moves the container id up by 32768,
												// and only a non-negative widget id is looked up.
												if(74 == 713012655 * client.packetOpcode) {
													int widgetId = client.inBuffer.readInt(2092538451);
													int containerId = client.inBuffer.readUnsignedShort((byte)76);
													if(widgetId < -70000) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														containerId += 32768;
													}

													LocType widget;
													if(widgetId >= 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														widget = LocType.getById(widgetId);
													} else {
														widget = null;
													}

													if(widget != null) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														// The widget table and the container are both
														// emptied first, so slots not listed in the packet
														// end up empty.
														for(int index = 0; index < widget.indexTableA.length; index++) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															widget.indexTableA[index] = 0;
															widget.indexTableB[index] = 0;
														}
													}

													ItemContainer container = (ItemContainer)ItemContainer.itemContainers.findNode(containerId);
													if(null == container) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}
													} else {
														for(int index = 0; index < container.itemIds.length; index++) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															container.itemIds[index] = -1;
															container.quantities[index] = 0;
														}
													}

													int count = client.inBuffer.readUnsignedShort((byte)76);
													for(int slot = 0; slot < count; slot++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int itemId = client.inBuffer.readUnsignedShortA(742460220);
														// A quantity byte of 255 means the real quantity
														// follows as a little-endian int; smaller values are
														// the quantity itself.
														int quantity = client.inBuffer.readUnsignedByteA((short)15810);
														if(quantity == 255) {
															quantity = client.inBuffer.readIntLE(-176621058);
														}

														if(widget != null) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															// Slots beyond the widget's table are kept only in
															// the container, not on the widget.
															if(slot < widget.indexTableA.length) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																widget.indexTableA[slot] = itemId;
																widget.indexTableB[slot] = quantity;
															}
														}

														SceneState.setContainerItem(containerId, slot, itemId - 1, quantity, 1409181419);
													}

													if(null != widget) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													DisplayMode.refreshSidebar(1233896737);
													client.changedInvs[(client.invChangeCount += 1087019357) * 2005041909 - 1 & 31] = containerId & 0x7fff;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 8 sets one flags value on a range of
												// children, with 65535 read as -1 for either end;
												// any existing entry for a key is unlinked first so
												// each key holds a single node.
												if(8 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int widgetId = client.inBuffer.readInt(1835015364);
													int flags = client.inBuffer.readInt(1917509109);
													int fromChild = client.inBuffer.readUnsignedShort((byte)76);
													if(fromChild == 65535) {
														fromChild = -1;
													}

													int toChild = client.inBuffer.readUnsignedShortLE(1730394361);
													if(toChild == 65535) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														toChild = -1;
													}

													for(int child = fromChild; child <= toChild; child++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														long key = ((long)widgetId << 32) + child;
														LinkedNode node = client.widgetFlags.findNode(key);
														if(null != node) {
															node.unlink();
														}

														client.widgetFlags.putEntry(new IntegerNode(flags), key);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 47 sets a variable from a signed byte;
												// opcode 95 below does the same with an int. Both
												// store the server value, copy it to the client when
												// different, apply it and log the index.
												if(47 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int varpId = client.inBuffer.readUnsignedShortLE(1525224680);
													byte value = client.inBuffer.readByte((short)3115);
													Varps.serverVarps[varpId] = value;
													if(Varps.clientVarps[varpId] != value) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														Varps.clientVarps[varpId] = value;
													}

													WorldComparator.applyConfigUpdate(varpId, (byte)-127);
													client.changedVars[(client.varChangeCount += 1791863443) * -1679948901 - 1 & 31] = varpId;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 241 starts a camera shake of the given
												// type, storing speed, jitter and amplitude and
												// restarting its cycle at 0.
												if(713012655 * client.packetOpcode == 241) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int type = client.inBuffer.readUnsignedByte(989964120);
													int intensity = client.inBuffer.readUnsignedByte(898319114);
													int randomness = client.inBuffer.readUnsignedByte(261539770);
													int amplitude = client.inBuffer.readUnsignedByte(276635448);
													client.shakeEnabled[type] = true;
													client.shakeSpeed[type] = intensity;
													client.shakeJitter[type] = randomness;
													client.shakeAmplitude[type] = amplitude;
													client.shakeCycle[type] = 0;
													client.packetOpcode = 725434033;
													return true;
												}

												if(126 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													// argument types: 's' reads a string, anything else an int
													String signature = client.inBuffer.readString((byte)0);
													// args has one slot more than the signature;
													// arguments are read from the last signature
													// character to the first, and the leading int read
													// last goes into args[0]. Signature is means a
													// string into args[2], then an int into args[1].
													Object[] args = new Object[signature.length() + 1];
													for(int index = signature.length() - 1; index >= 0; index--) {
														if(signature.charAt(index) == 's') {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															args[1 + index] = client.inBuffer.readString((byte)0);
														} else {
															args[index + 1] = new Integer(client.inBuffer.readInt(2128871565));
														}
													}

													args[0] = new Integer(client.inBuffer.readInt(2124714126));
													Widget2 event = new Widget2();
													event.slots = args;
													// The arguments are wrapped in a new Widget2 and run
													// with runEvent.
													Layout.runEvent(event, 200000, -923085198);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 135 sets the hint arrow; type 1 names an
												// NPC, types 2 to 6 a tile with an offset chosen by
												// type, and type 10 a player.
												if(135 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													client.hintArrowType = client.inBuffer.readUnsignedByte(-1322510324) * 1226234137;
													if(client.hintArrowType * 595161897 == 1) {
														client.hintArrowNpc = client.inBuffer.readUnsignedShort((byte)76) * -1579769647;
													}

													if(client.hintArrowType * 595161897 >= 2) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(595161897 * client.hintArrowType <= 6) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															if(595161897 * client.hintArrowType == 2) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																client.hintArrowOffsetX = 917603264;
																client.hintArrowOffsetY = 1825219136;
															}

															if(client.hintArrowType * 595161897 == 3) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																client.hintArrowOffsetX = 0;
																client.hintArrowOffsetY = 1825219136;
															}

															if(client.hintArrowType * 595161897 == 4) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																client.hintArrowOffsetX = 1835206528;
																client.hintArrowOffsetY = 1825219136;
															}

															if(5 == 595161897 * client.hintArrowType) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																client.hintArrowOffsetX = 917603264;
																client.hintArrowOffsetY = 0;
															}

															if(client.hintArrowType * 595161897 == 6) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																client.hintArrowOffsetX = 917603264;
																client.hintArrowOffsetY = -644529024;
															}

															// For tile arrows the type field is overwritten
															// before the coordinates are read, so the type-10
															// check below sees the overwritten value.
															client.hintArrowType = -1842499022;
															client.hintArrowX = client.inBuffer.readUnsignedShort((byte)76) * -1702189647;
															client.hintArrowY = client.inBuffer.readUnsignedShort((byte)76) * 1673007715;
															client.hintArrowHeight = client.inBuffer.readUnsignedByte(1494772744) * -238443237;
														}
													}

													if(10 == 595161897 * client.hintArrowType) {
														client.hintArrowPlayer = client.inBuffer.readUnsignedShort((byte)76) * -1542098061;
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 99 sets the focused widget to the one found
												// by the id read.
												if(99 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int widgetId = client.inBuffer.readIntIME(267211425);
													FocusState.focusedWidget = LocType.getById(widgetId);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 44 sets the zone base, then reads one
												// opcode byte at a time into packetOpcode and hands
												// each to processOpcode until the payload is used
												// up.
												if(713012655 * client.packetOpcode == 44) {
													ZoneState.zoneY = client.inBuffer.readUnsignedByteS(-492675125) * 81560097;
													ZoneOrigin.zoneX = client.inBuffer.readUnsignedByteA((short)25193) * -86820349;
													while(780546663 * client.inBuffer.position < client.packetSize * 1078507685) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														client.packetOpcode = client.inBuffer.readUnsignedByte(-1674291960) * -725434033;
														ClientHelpers.processOpcode((byte)1);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 162 sets the hidden flag from a byte equal
												// to 1 and marks the widget for redraw only when it
												// changes.
												if(162 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int widgetId = client.inBuffer.readInt(1908368167);
													boolean hidden = client.inBuffer.readUnsignedByteA((short)7043) == 1;
													LocType widget = LocType.getById(widgetId);
													if(widget.hasRotation != hidden) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														widget.hasRotation = hidden;
														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 166 combines two shorts into one value, low
												// plus high shifted up 16 bits; low 5 and high 2
												// give 0x00020005.
												if(713012655 * client.packetOpcode == 166) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int low = client.inBuffer.readUnsignedShort((byte)76);
													int high = client.inBuffer.readUnsignedShortA((byte)8);
													LocType.getById(client.inBuffer.readIntME(-1868171306)).packedValue = -1603598739 * (low + (high << 16));
													client.packetOpcode = 725434033;
													return true;
												}

												if(95 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int value = client.inBuffer.readInt(2081936090);
													int varpId = client.inBuffer.readUnsignedShortA(-2101236907);
													Varps.serverVarps[varpId] = value;
													if(value != Varps.clientVarps[varpId]) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														Varps.clientVarps[varpId] = value;
													}

													WorldComparator.applyConfigUpdate(varpId, (byte)-32);
													client.changedVars[(client.varChangeCount += 1791863443) * -1679948901 - 1 & 31] = varpId;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 221 posts a game message whose type is a
												// smart value; an optional sender is checked against
												// the ignore list, and the message text is read
												// either way.
												if(221 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int type = client.inBuffer.readSmart((byte)-125);
													boolean hasSender;
													if(client.inBuffer.readUnsignedByte(785503853) == 1) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														hasSender = true;
													} else {
														hasSender = false;
													}

													String sender = "";
													boolean ignored = false;
													if(hasSender) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														sender = client.inBuffer.readString((byte)0);
														if(Player.isIgnored(sender, (byte)43)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															ignored = true;
														}
													}

													String message = client.inBuffer.readString((byte)0);
													if(!ignored) {
														Definition.invokeSafe(type, sender, message, 641550415);
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 200 handles a clan message with the same
												// duplicate ring as opcode 132, but the ignore list
												// applies only when the rank is ignorable, and the
												// entry is added as type 9 with the formatted clan
												// name.
												if(713012655 * client.packetOpcode == 200) {
													String sender = client.inBuffer.readString((byte)0);
													long clanId = client.inBuffer.readLong((short)-8697);
													long high = client.inBuffer.readUnsignedShort((byte)76);
													long low = client.inBuffer.readMedium(1774770854);
													PlayerRank rank = (PlayerRank)InterfaceRenderer.findChildById(Ranks.getRanks((byte)93), client.inBuffer.readUnsignedByte(1170330364), -899269230);
													long messageId = (high << 32) + low;
													boolean ignored = false;
													for(int index = 0; index < 100; index++) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(messageId == client.recentMessageIds[index]) {
															ignored = true;
															break;
														}
													}

													if(rank.ignorable) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(Player.isIgnored(sender, (byte)50)) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															ignored = true;
														}
													}

													if(!ignored) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(0 == client.chatBlockMode * -560098253) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															client.recentMessageIds[client.recentMessageIndex * -1669306893] = messageId;
															client.recentMessageIndex = (client.recentMessageIndex * -1669306893 + 1) % 100 * -1739539653;
															String message = BaseRasteriser.escape(IntArrayCacheEntry.toSentenceCase(BitFlags.readString(client.inBuffer, 32767, (short)13774), (byte)8));
															if(rank.iconId * 90571401 != -1) {
																int icon = rank.iconId * 90571401;
																String prefix = "<img=" + icon + ">";
																ClientStateCache.addEntry(9, prefix + sender, message, ClanNames.formatClanName(clanId));
															} else {
																ClientStateCache.addEntry(9, sender, message, ClanNames.formatClanName(clanId));
															}
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												if(client.packetOpcode * 713012655 == 10) {
													// Java evaluates arguments left to right, so the
													// three reads consume the payload in argument order.
													SoundEffects.queueSound(client.inBuffer.readUnsignedShort((byte)76), client.inBuffer.readUnsignedByte(-1327570996), client.inBuffer.readUnsignedShort((byte)76), -182882235);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 31 stores run energy after refreshing the
												// sidebar and stamps statsUpdateCycle.
												if(713012655 * client.packetOpcode == 31) {
													DisplayMode.refreshSidebar(-446425904);
													client.runEnergy = client.inBuffer.readUnsignedByte(1386923472) * -1320467361;
													client.statsUpdateCycle = 1683229387 * client.cycleCount;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 92 opens an interface under a parent; an
												// existing node there is closed first, with unload
												// true only when its group differs.
												if(92 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int parentId = client.inBuffer.readInt(1920647587);
													int group = client.inBuffer.readUnsignedShort((byte)76);
													int type = client.inBuffer.readUnsignedByteS(878279477);
													CacheLink parent = (CacheLink)client.openInterfaces.findNode(parentId);
													if(null != parent) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														AmbienceManager.removeEntityState(parent, parent.groupId * -64772739 != group, 44973171);
													}

													Widget2.openWidget(parentId, group, type, (byte)56);
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 71 stores the public and trade chat modes,
												// one byte each.
												if(71 == client.packetOpcode * 713012655) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													client.publicChatMode = client.inBuffer.readUnsignedByte(1290275996) * 660463061;
													client.tradeChatMode = client.inBuffer.readUnsignedByte(-1972372956) * 49910861;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 140 turns on the cinematic camera and
												// stores a look-at target, height, speed and
												// acceleration.
												if(140 == 713012655 * client.packetOpcode) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													client.cinematicCamera = true;
													SocialPanel.cameraLookX = client.inBuffer.readUnsignedByte(149253095) * -461403001;
													CameraTarget.cameraLookY = client.inBuffer.readUnsignedByte(-704901292) * 320207529;
													CameraFocus.cameraLookHeight = client.inBuffer.readUnsignedShort((byte)76) * 760071985;
													Skills.cameraLookSpeed = client.inBuffer.readUnsignedByte(2110916577) * -1306890557;
													CameraMotion.cameraLookAcceleration = client.inBuffer.readUnsignedByte(-1952300399) * 720936679;
													if(CameraMotion.cameraLookAcceleration * 912495831 >= 100) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														// The look point is derived from the target tile
														// with 64 added, and its height is the ground height
														// minus the requested height.
														int lookX = SocialPanel.cameraLookX * -709059712 + 64;
														int lookY = 64 + -1784361856 * CameraTarget.cameraLookY;
														int lookZ = StreamVisitor.getTileHeight(lookX, lookY, InterfaceRenderer.frameCounter * 1207919055, 1637187778) - CameraFocus.cameraLookHeight * -832556591;
														int deltaX = lookX - CameraState.cameraX * -726855291;
														int deltaZ = lookZ - 2127445275 * TextTags.cameraZ;
														int deltaY = lookY - -888153895 * OverlayDrawer.cameraY;
														// atan2 returns radians, and 325.949 is 2048 divided
														// by 2π, so the angle becomes units of a 2048-step
														// circle masked to 0..2047; π/2 gives 512.
														CameraPitchHolder.cameraPitch = ((int)(Math.atan2(deltaZ, (int)Math.sqrt(deltaY * deltaY + deltaX * deltaX)) * 325.949) & 0x7ff) * 1116039239;
														ItemUseState.cameraYaw = ((int)(Math.atan2(deltaX, deltaY) * -325.949) & 0x7ff) * -612436791;
														// A pitch that reads back below 128 or above 383 is
														// replaced, keeping the camera within that range.
														if(1261027703 * CameraPitchHolder.cameraPitch < 128) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															CameraPitchHolder.cameraPitch = 1119101824;
														}

														if(1261027703 * CameraPitchHolder.cameraPitch > 383) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															CameraPitchHolder.cameraPitch = -2053701063;
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 189 updates listed slots only; an item id
												// of 0 means empty with quantity 0, and a quantity
												// byte of 255 is followed by a big-endian int.
												if(client.packetOpcode * 713012655 == 189) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int widgetId = client.inBuffer.readInt(1807202257);
													int containerId = client.inBuffer.readUnsignedShort((byte)76);
													if(widgetId < -70000) {
														containerId += 32768;
													}

													LocType widget;
													if(widgetId >= 0) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														widget = LocType.getById(widgetId);
													} else {
														widget = null;
													}

													while(780546663 * client.inBuffer.position < client.packetSize * 1078507685) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														int slot = client.inBuffer.readSmart((byte)-50);
														int itemId = client.inBuffer.readUnsignedShort((byte)76);
														int quantity = 0;
														if(0 != itemId) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															quantity = client.inBuffer.readUnsignedByte(1562103672);
															if(quantity == 255) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																quantity = client.inBuffer.readInt(1924984532);
															}
														}

														if(null != widget) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															// Unlike opcode 74, the slot is range-checked on
															// both ends before writing to the widget, since it
															// comes from a smart value.
															if(slot >= 0 && slot < widget.indexTableA.length) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																widget.indexTableA[slot] = itemId;
																widget.indexTableB[slot] = quantity;
															}
														}

														SceneState.setContainerItem(containerId, slot, itemId - 1, quantity, 1409181419);
													}

													if(widget != null) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														LocDefinition2.markVisibleBy(widget, (byte)5);
													}

													DisplayMode.refreshSidebar(990457307);
													client.changedInvs[(client.invChangeCount += 1087019357) * 2005041909 - 1 & 31] = containerId & 0x7fff;
													client.packetOpcode = 725434033;
													return true;
												}

												// Opcode 30 sets a player menu option; slots 1 to 8
												// map to indices 0 to 7, and other slots are
												// ignored.
												if(713012655 * client.packetOpcode == 30) {
													if(guard >= -333063661) {
														throw new IllegalStateException();
													}

													int slot = client.inBuffer.readUnsignedByte(1596250857);
													String option = client.inBuffer.readString((byte)0);
													int priority = client.inBuffer.readUnsignedByteA((short)5881);
													if(slot >= 1) {
														if(guard >= -333063661) {
															throw new IllegalStateException();
														}

														if(slot <= 8) {
															if(guard >= -333063661) {
																throw new IllegalStateException();
															}

															// The text null in any case clears the option, and a
															// priority byte of 0 marks it as a priority option.
															if(option.equalsIgnoreCase("null")) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																option = null;
															}

															client.playerOptions[slot - 1] = option;
															boolean[] priorities = client.playerOptionsPriority;
															int index = slot - 1;
															boolean isPriority;
															if(priority == 0) {
																if(guard >= -333063661) {
																	throw new IllegalStateException();
																}

																isPriority = true;
															} else {
																isPriority = false;
															}

															priorities[index] = isPriority;
														}
													}

													client.packetOpcode = 725434033;
													return true;
												}

												// unhandled opcode: report it and log out
												ErrorLogger.report("" + client.packetOpcode * 713012655 + ZoneUpdates.separator + client.secondLastOpcode * -332599035 + ZoneUpdates.separator + client.thirdLastOpcode * 1947174631 + ZoneUpdates.separator + 1078507685 * client.packetSize, null, (byte)63);
												SceneBuilder2.clearScene((byte) 1);
												return true;
											}

											if(guard >= -333063661) {
												throw new IllegalStateException();
											}
										}
									}
								}
							}
						}
					}
				}

				// The opcodes listed at the chain above arrive here while packetOpcode still holds
				// them, so processOpcode can read which one it is handling.
				ClientHelpers.processOpcode((byte)18);
				client.packetOpcode = 725434033;
				return true;
			} catch (IOException ex) {
				// With a logout timer running the scene is simply cleared; otherwise the client
				// moves to state 40 and the connection is saved in ConfigLoader2.savedConnection
				// before it is detached here.
				if(992801379 * client.logoutTimer > 0) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					SceneBuilder2.clearScene((byte) 1);
				} else {
					ClientStateCache.setState(40, -508186653);
					ConfigLoader2.savedConnection = AssetLoader.connection;
					AssetLoader.connection = null;
				}
			} catch (Exception ex) {
				// Any other exception, including the size-mismatch RuntimeExceptions and guard
				// throws from the handlers, is reported with the opcode history, the size and two
				// position sums.
				String report = "" + 713012655 * client.packetOpcode + ZoneUpdates.separator + -332599035 * client.secondLastOpcode + ZoneUpdates.separator + client.thirdLastOpcode * 1947174631 + ZoneUpdates.separator + client.packetSize * 1078507685 + ZoneUpdates.separator + (AssetLoader.baseX * 241426479 + IntArrayCacheEntry.hostInstance.readStack[0]) + ZoneUpdates.separator + (-1969721939 * SettingLevel.pendingTotal + IntArrayCacheEntry.hostInstance.writeStack[0]) + ZoneUpdates.separator;

				for(int index = 0; index < client.packetSize * 1078507685; ++index) {
					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					// At most the first 50 payload bytes are added to the report.
					if(index >= 50) {
						break;
					}

					if(guard >= -333063661) {
						throw new IllegalStateException();
					}

					report = report + client.inBuffer.data[index] + ZoneUpdates.separator;
				}

				ErrorLogger.report(report, ex, (byte)15);
				SceneBuilder2.clearScene((byte) 1);
				return true;
			}

			// Reached only after the IOException handler, which does not return on its own.
			return true;
		} catch (RuntimeException ex) {
			// A RuntimeException here can come from the null check, the IOException handler or the
			// report code; it is wrapped with a tag naming this method and rethrown.
			throw SpriteArchive.wrapError(ex, new StringBuilder().append("dg.bc(").append(')').toString());
		}
	}
}
