/*
 * Runs one pass of the interface and the title screen. drawWidgets walks a flat widget array from
 * a parent id downward and works out each widget's clip rectangle. It sends the pointer to the
 * hover, menu and marker helpers, and queues script callbacks as Widget2 objects on
 * client.scriptEvents, client.releaseEvents and client.timerEvents. dispatchCallbacks instead runs
 * a group's load listeners at once through Layout.runEvent, and isInteger checks whether text is a
 * signed decimal int. drawLoginScreen paints the title and login panels chosen by client.gameState
 * and Layout.loginState, steps the flame buffers by the cycles owed, and copies the finished frame
 * to the canvas. All of them work on shared static state in client, MouseInput and Layout, and
 * each needs an extra int argument to match a fixed value or bound, throwing or returning early
 * otherwise.
 */
import java.awt.Graphics;

public class WidgetRenderer {
	public static final int STATE_ONE = 1;
	public static final int STATE_SEVEN = 7;
	public static final int STATE_TWO = 2;
	public static final int STATE_TWENTY_SEVEN = 27;
	public static final int STATE_FOUR = 4;
	public static final int STATE_FIVE = 5;
	public static final int STATE_THIRTY = 30;
	public static final int STATE_ZERO = 0;
	public static final int STATE_NINETY_NINE = 99;
	public static final int STATE_THREE = 3;
	static CacheBlock[] spriteArray;

	// Parses the sequence as a signed base-10 integer, rejecting overflow
	public static boolean isInteger(CharSequence input, int createRandomWidget) {
		try {
			boolean negative = false;
			boolean hasDigits = false;
			int value = 0;
			int length = input.length();

			for (int i = 0; i < length; ++i) {
				if (createRandomWidget != -815818150) {
					throw new IllegalStateException();
				}

				// The char code is compared as a number: 45 is '-', 43 is '+', and 97 and 122
				// bound the lowercase letters.
				int digit = input.charAt(i);
				// A sign is accepted only at index 0. A '-' or '+' anywhere later falls through to
				// the character test and returns false. A lone sign reads no digit, so hasDigits
				// stays false and the result is false.
				if (0 == i) {
					if (createRandomWidget != -815818150) {
						throw new IllegalStateException();
					}

					if (45 == digit) {
						if (createRandomWidget != -815818150) {
							throw new IllegalStateException();
						}

						negative = true;
						continue;
					}

					if (43 == digit) {
						if (createRandomWidget != -815818150) {
							throw new IllegalStateException();
						}

						continue;
					}
				}

				// Digits 0-9 map to 0-9, and letters in either case map to 10-35. Any other
				// character returns false at once.
				toDigit: {
					if (digit >= '0') {
						if (createRandomWidget != -815818150) {
							throw new IllegalStateException();
						}

						if (digit <= '9') {
							if (createRandomWidget != -815818150) {
								throw new IllegalStateException();
							}

							digit -= 48;
							break toDigit;
						}
					}

					if (digit >= 'A') {
						if (createRandomWidget != -815818150) {
							throw new IllegalStateException();
						}

						if (digit <= 'Z') {
							if (createRandomWidget != -815818150) {
								throw new IllegalStateException();
							}

							digit -= 55;
							break toDigit;
						}
					}

					if (digit < 97) {
						return false;
					}

					if (createRandomWidget != -815818150) {
						throw new IllegalStateException();
					}

					if (digit > 122) {
						return false;
					}

					if (createRandomWidget != -815818150) {
						throw new IllegalStateException();
					}

					digit -= 87;
				}

				// Every letter leaves a value of 10 or more, so letters are rejected here and only
				// decimal digits reach the total.
				if (digit >= 10) {
					if (createRandomWidget != -815818150) {
						throw new IllegalStateException();
					}

					return false;
				}

				// Digits of a negative number are negated so the total is built downward. This
				// lets "-2147483648" parse, whose magnitude does not fit in a positive int.
				if (negative) {
					if (createRandomWidget != -815818150) {
						throw new IllegalStateException();
					}

					digit = -digit;
				}

				// If value*10 + digit wrapped around, dividing back by 10 no longer gives value.
				// For "2147483648", value 214748364 gives next -2147483648; its /10 is -214748364,
				// so the result is false. For "-2147483648", next is also -2147483648, and /10
				// equals the running value -214748364, so it is accepted.
				int next = digit + value * 10;
				if (value != next / 10) {
					return false;
				}

				value = next;
				hasDigits = true;
			}

			return hasDigits;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fe.f(" + ')');
		}
	}

	/**
	 * Runs the load listener of each widget in group groupId at once rather than queuing it. A
	 * groupId of -1, or a group for which LocType.loadDefinitions returns false, does nothing.
	 * changedWidgetId must be 1071080853. Otherwise the early exits throw IllegalStateException,
	 * while inside the loop a wrong value just returns before any listener runs.
	 */
	static void dispatchCallbacks(int groupId, int changedWidgetId) {
		try {
			if (-1 == groupId) {
				if (changedWidgetId != 1071080853) {
					throw new IllegalStateException();
				}
				return;
			}

			// loadDefinitions has to report the group ready before LocType.definitions[groupId] is
			// read. A false result skips the group without an error.
			if (!LocType.loadDefinitions(groupId)) {
				if (changedWidgetId != 1071080853) {
					throw new IllegalStateException();
				}
				return;
			}

			// The loop keeps array order, so load listeners run in the order the group's
			// definitions are stored.
			LocType[] widgets = LocType.definitions[groupId];

			for (int i = 0; i < widgets.length; ++i) {
				if (changedWidgetId != 1071080853) {
					return;
				}

				LocType widget = widgets[i];
				if (widget.onLoadListener != null) {
					if (changedWidgetId != 1071080853) {
						throw new IllegalStateException();
					}

					// Each script gets a fresh Widget2 carrying the widget and its listener. It
					// goes straight to Layout.runEvent and is not put on a queue.
					Widget2 callback = new Widget2();
					callback.parent = widget;
					callback.slots = widget.onLoadListener;
					Layout.runEvent(callback, 2000000, 908785585);
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fe.u(" + ')');
		}
	}

	/**
	 * Always throws Error. Error is not a RuntimeException, so the catch does not take it and it
	 * leaves unwrapped. No instance can be created, and every member is used statically.
	 */
	WidgetRenderer() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fe.<init>(" + ')');
		}
	}

	/**
	 * Handles the children of one parent held in a single flat array. An entry is handled only
	 * when its rotationCode, as read, equals groupId, and each container recurses with its own id,
	 * clip and scroll-adjusted origin. left, top, right and bottom are the parent's clip, with
	 * right and bottom exclusive in every hit test; dx and dy are the parent's origin.
	 * changedWidgetId must be below -2023831209; the recursive calls pass -2137549722 and
	 * -2129178507, which qualify. Null entries are skipped.
	 */
	static final void drawWidgets(LocType[] widgets, int groupId, int left, int top,
								  int right, int bottom, int dx, int dy,
								  int changedWidgetId) {
		try {
			for (int i = 0; i < widgets.length; ++i) {
				if (changedWidgetId >= -2023831209) {
					throw new IllegalStateException();
				}

				LocType widget = widgets[i];
				if (widget == null) {
					if (changedWidgetId >= -2023831209) {
						return;
					}
				} else {
					// Scripted widgets whose type is not 0 and that have no listeners are skipped
					// entirely when getSceneLevel gives 0 and the widget is not
					// client.clickedWidgetParent. The exception is a scaleA content value of 1338,
					// whose marker is still drawn below.
					if (widget.isScripted && 0 != widget.typeCode * -1216198829) {
						if (changedWidgetId >= -2023831209) {
							throw new IllegalStateException();
						}

						if (!widget.hasListeners) {
							if (changedWidgetId >= -2023831209) {
								throw new IllegalStateException();
							}

							if (0 == ChunkedStreamReader.getSceneLevel(widget, 253484851) && client.clickedWidgetParent != widget) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								if (1338 != widget.scaleA * -2049775807) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									continue;
								}
							}
						}
					}

					// Entries that belong to another parent fall through, and the loop moves to
					// the next entry.
					if (groupId != 71087909 * widget.rotationCode) {
						if (changedWidgetId >= -2023831209) {
							return;
						}
					} else {
						// Scripted widgets for which EntityUpdater.canInteract returns true are
						// skipped, together with their children and events.
						if (widget.isScripted) {
							if (changedWidgetId >= -2023831209) {
								return;
							}

							if (EntityUpdater.canInteract(widget, 2134633825)) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								continue;
							}
						}

						// Screen position is the parent origin plus the widget's relative offset.
						// The origin passed in already has the parent's scroll taken off.
						int x = widget.relativeX * 1249975091 + dx;
						int y = widget.relativeY * 160098883 + dy;
						int clipLeft;
						int clipTop;
						int clipRight;
						int clipBottom;
						// Type 2 keeps the parent clip unchanged, so its events and children are
						// bounded by the parent rather than by its own size.
						if (2 == widget.typeCode * -1216198829) {
							clipLeft = left;
							clipTop = top;
							clipRight = right;
							clipBottom = bottom;
						} else if (9 == widget.typeCode * -1216198829) {
							if (changedWidgetId >= -2023831209) {
								throw new IllegalStateException();
							}

							int x2 = x;
							int y2 = y;
							int w2 = x + -480480801 * widget.width;
							int h2 = widget.height * -2046242323 + y;
							if (w2 < x2) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								int temp = x2;
								x2 = w2;
								w2 = temp;
							}

							if (h2 < y2) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								int temp = y2;
								y2 = h2;
								h2 = temp;
							}

							++w2;
							++h2;
							if (x2 > left) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								clipLeft = x2;
							} else {
								clipLeft = left;
							}

							if (y2 > top) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								clipTop = y2;
							} else {
								clipTop = top;
							}

							if (w2 < right) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								clipRight = w2;
							} else {
								clipRight = right;
							}

							if (h2 < bottom) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								clipBottom = h2;
							} else {
								clipBottom = bottom;
							}
						} else {
							// Other types intersect [x, x+width) by [y, y+height) with the parent
							// clip. A parent spanning 0..100 with x 90 and width 30 gives 90..100.
							// The result is empty, with left >= right, when the widget lies
							// outside its parent.
							clipLeft = x > left ? x : left;
							if (y > top) {
								if (changedWidgetId >= -2023831209) {
									return;
								}

								clipTop = y;
							} else {
								clipTop = top;
							}

							clipRight = x + widget.width * -480480801 < right ? x + widget.width * -480480801 : right;
							if (y + widget.height * -2046242323 < bottom) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								clipBottom = y + widget.height * -2046242323;
							} else {
								clipBottom = bottom;
							}
						}

						// Records that the widget under a click or drag was reached this pass, and
						// where it was drawn, in the form the client stores.
						if (client.clickedWidget == widget) {
							if (changedWidgetId >= -2023831209) {
								throw new IllegalStateException();
							}

							client.clickedWidgetDrawn = true;
							client.clickedWidgetX = x * 1152325781;
							client.clickedWidgetY = y * 1327479765;
						}

						// Only scripted widgets with an empty clip are dropped here, skipping
						// their children and every event. Non-scripted widgets carry on with an
						// empty clip, where every hit test fails.
						if (widget.isScripted) {
							if (clipLeft >= clipRight) {
								continue;
							}

							if (changedWidgetId >= -2023831209) {
								throw new IllegalStateException();
							}

							if (clipTop >= clipBottom) {
								continue;
							}
						}

						// Hit tests use the current pointer, except in a frame with a click. Then
						// the click position is used, so a click is judged where it happened.
						int mouseX = -802366445 * MouseInput.currentX;
						int mouseY = MouseInput.currentY * -161869087;
						if (0 != 539472283 * MouseInput.clickButton) {
							if (changedWidgetId >= -2023831209) {
								throw new IllegalStateException();
							}

							mouseX = MouseInput.clickX * -1617077177;
							mouseY = -2127917129 * MouseInput.clickY;
						}

						// Content type 1337 passes the mouse to the tile menu builder (CommandHandler.buildTileMenu) only when no menu is
						// open, the viewport mouse is enabled and the pointer is inside the clip.
						// It gets no hover handling and no children.
						if (-2049775807 * widget.scaleA == 1337) {
							if (changedWidgetId >= -2023831209) {
								return;
							}

							if (!client.viewportMouseDisabled) {
								if (changedWidgetId >= -2023831209) {
									return;
								}

								if (!client.menuOpen) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (mouseX >= clipLeft && mouseY >= clipTop) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (mouseX < clipRight) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											if (mouseY < clipBottom) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												CommandHandler.buildTileMenu(mouseX, mouseY, clipLeft, clipTop, -200779038);
											}
										}
									}
								}
							}
						} else if (widget.scaleA * -2049775807 == 1338) {
							// Content values 1338 and 1339 hand the widget and its origin to their
							// own handlers. Like 1337, they skip hover handling, children and
							// events.
							ColorState.drawMarker(widget, x, y, 1975530379);
						} else if (widget.scaleA * -2049775807 == 1339) {
							CompassRenderer.handleClick(widget, x, y);
						} else {
							// HoverHandler.process gets the pointer relative to the widget's
							// origin. It runs only with no menu open and the chosen pointer inside
							// the clip.
							if (!client.menuOpen) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								if (mouseX >= clipLeft) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (mouseY >= clipTop) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (mouseX < clipRight) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											if (mouseY < clipBottom) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												HoverHandler.process(widget, mouseX - x, mouseY - y, (short) -17400);
											}
										}
									}
								}
							}

							// Type 0 widgets are containers whose children are handled here,
							// before the container's own events below. So in one pass, a child's
							// callbacks are queued ahead of its parent's.
							if (0 == widget.typeCode * -1216198829) {
								if (changedWidgetId >= -2023831209) {
									return;
								}

								// A non-scripted container for which canInteract is true handles
								// its children only while it is BlockLoader.configStore. That is
								// the hover target recorded in the non-scripted branch at the end
								// of the widget's handling.
								if (!widget.isScripted) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (EntityUpdater.canInteract(widget, 2135034806)) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (BlockLoader.configStore != widget) {
											if (changedWidgetId >= -2023831209) {
												return;
											}
											continue;
										}
									}
								}

								// Children are looked up in the same array by this widget's id,
								// clipped to this widget's clip, and placed from its origin minus
								// its scroll offset. subDefs, when present, is searched the same
								// way as a second list.
								drawWidgets(widgets, widget.id * 595676643, clipLeft,
										clipTop, clipRight, clipBottom, x - widget.scrollX * -1055667179,
										y - widget.scrollY * -798796847, -2137549722);
								if (null != widget.subDefs) {
									drawWidgets(widget.subDefs, widget.id * 595676643,
											clipLeft, clipTop, clipRight, clipBottom,
											x - widget.scrollX * -1055667179, y - widget.scrollY * -798796847,
											-2129178507);
								}

								// An interface attached to this container in client.openInterfaces
								// is drawn into the same clip and at the unscrolled origin through
								// ScriptInterpreter.drawGroup.
								CacheLink current = (CacheLink) client.openInterfaces.findNode(
										widget.id * 595676643);
								if (null != current) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									// For an attached interface whose type reads 0, mouse work
									// from earlier widgets is cancelled when the pointer is inside
									// the clip, no menu is open and no widget is being dragged.
									// Every visible callback in client.scriptEvents is unlinked,
									// including any the children just queued, and its widget's
									// mouseOver is cleared. In this file, visible is set only on
									// mouse-driven callbacks.
									if (current.type * 1654306503 == 0 && MouseInput.currentX * -802366445 >= clipLeft) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (MouseInput.currentY * -161869087 >= clipTop) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											if (MouseInput.currentX * -802366445 < clipRight) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												if (MouseInput.currentY * -161869087 < clipBottom) {
													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}

													if (!client.menuOpen) {
														if (changedWidgetId >= -2023831209) {
															throw new IllegalStateException();
														}

														if (!client.draggingWidget) {
															Widget2 c = (Widget2) client.scriptEvents.first();
															for (; c != null; c = (Widget2) client.scriptEvents.next()) {
																if (changedWidgetId >= -2023831209) {
																	return;
																}

																if (c.visible) {
																	if (changedWidgetId >= -2023831209) {
																		throw new IllegalStateException();
																	}

																	c.unlinkNode();
																	c.parent.mouseOver = false;
																}
															}

															// clickedWidget and clickedWidgetParent are cleared
															// only when PollTask.pollCounter reads 0. After
															// that, an unopened menu is cut back to one cancel
															// entry with opcode 1006.
															if (0 == 224597987 * PollTask.pollCounter) {
																if (changedWidgetId >= -2023831209) {
																	throw new IllegalStateException();
																}

																client.clickedWidget = null;
																client.clickedWidgetParent = null;
															}

															if (!client.menuOpen) {
																if (changedWidgetId >= -2023831209) {
																	throw new IllegalStateException();
																}

																client.menuActions[0] = GameStrings.cancelLabel;
																client.menuTargets[0] = "";
																client.menuOpcodes[0] = 1006;
																client.menuOptionCount = -87497813;
															}
														}
													}
												}
											}
										}
									}

									ScriptInterpreter.drawGroup(current.groupId * -64772739,
											clipLeft, clipTop, clipRight, clipBottom,
											x, y, 1423383475);
								}
							}

							// Event handling below applies only to scripted widgets. The
							// non-scripted hover, tooltip and scrollbar handling comes after it.
							if (widget.isScripted) {
								if (changedWidgetId >= -2023831209) {
									return;
								}

								// A widget with containerFlag under the pointer blocks the mouse
								// the same way as an attached interface. Visible callbacks queued
								// by widgets handled before it are unlinked from
								// client.scriptEvents, their mouseOver is cleared, and click and
								// menu state are reset by the same rules.
								if (widget.containerFlag) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (MouseInput.currentX * -802366445 >= clipLeft) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (MouseInput.currentY * -161869087 >= clipTop && MouseInput.currentX * -802366445 < clipRight) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											if (MouseInput.currentY * -161869087 < clipBottom) {
												Widget2 c = (Widget2) client.scriptEvents.first();
												for (; null != c; c = (Widget2) client.scriptEvents.next()) {
													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}

													if (c.visible) {
														c.unlinkNode();
														c.parent.mouseOver = false;
													}
												}

												if (0 == PollTask.pollCounter * 224597987) {
													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}

													client.clickedWidget = null;
													client.clickedWidgetParent = null;
												}

												if (!client.menuOpen) {
													if (changedWidgetId >= -2023831209) {
														return;
													}

													client.menuActions[0] = GameStrings.cancelLabel;
													client.menuTargets[0] = "";
													client.menuOpcodes[0] = 1006;
													client.menuOptionCount = -87497813;
												}
											}
										}
									}
								} else if (widget.noScrollThrough) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (MouseInput.currentX * -802366445 >= clipLeft) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (-161869087 * MouseInput.currentY >= clipTop) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											if (MouseInput.currentX * -802366445 < clipRight) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												if (-161869087 * MouseInput.currentY < clipBottom) {
													if (changedWidgetId >= -2023831209) {
														return;
													}

													Widget2 c = (Widget2) client.scriptEvents.first();
													for (; null != c; c = (Widget2) client.scriptEvents.next()) {
														if (changedWidgetId >= -2023831209) {
															throw new IllegalStateException();
														}

														if (c.visible) {
															if (changedWidgetId >= -2023831209) {
																return;
															}

															if (c.parent.onScrollWheelListener == c.slots) {
																if (changedWidgetId >= -2023831209) {
																	throw new IllegalStateException();
																}

																c.unlinkNode();
															}
														}
													}
												}
											}
										}
									}
								}

								// isHovered always uses the current pointer, unlike the earlier
								// choice that prefers the click position in a click frame.
								boolean isHovered = false;
								if (-802366445 * MouseInput.currentX >= clipLeft) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (-161869087 * MouseInput.currentY >= clipTop) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (-802366445 * MouseInput.currentX < clipRight) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											if (MouseInput.currentY * -161869087 < clipBottom) {
												isHovered = true;
											}
										}
									}
								}

								// Held means button 1, or button 4 when
								// InputState.middleMouseCamera is off, with the pointer inside the
								// clip. With that option on, button 4 never counts.
								boolean mouseIStateHovered = false;
								heldCheck: {
									if (1 != 975889837 * MouseInput.heldButton) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (InputState.middleMouseCamera) {
											break heldCheck;
										}

										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (4 != 975889837 * MouseInput.heldButton) {
											break heldCheck;
										}

										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}
									}

									if (isHovered) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										mouseIStateHovered = true;
									}
								}

								// Clicked mirrors the held test for the button pressed this frame.
								// It takes button 1, or button 4 without middleMouseCamera, and
								// tests the click position against the clip.
								boolean mouseIStateOrbit = false;
								clickCheck: {
									if (1 != 539472283 * MouseInput.clickButton) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (InputState.middleMouseCamera) {
											break clickCheck;
										}

										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (4 != MouseInput.clickButton * 539472283) {
											break clickCheck;
										}

										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}
									}

									if ((-1617077177 * MouseInput.clickX >= clipLeft) &&
											(MouseInput.clickY * -2127917129 >= clipTop) &&
											(-1617077177 * MouseInput.clickX < clipRight)) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (MouseInput.clickY * -2127917129 < clipBottom) {
											if (changedWidgetId >= -2023831209) {
												return;
											}

											mouseIStateOrbit = true;
										}
									}
								}

								// ChunkedStreamReader.applyPendingScene gets the click relative to
								// the widget. It runs before the listener gating below, so it
								// still runs when that gating later clears the clicked flag.
								if (mouseIStateOrbit) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									ChunkedStreamReader.applyPendingScene(widget,
											MouseInput.clickX * -1617077177 - x, -2127917129 * MouseInput.clickY - y, -2146564707);
								}

								// While another widget is being clicked or dragged, a hovered
								// widget whose getSceneLevel result passes FileStore.isFlagSet
								// becomes client.dragTargetWidget. Later widgets overwrite earlier
								// ones, so the last qualifying widget in processing order wins.
								if (client.clickedWidget != null) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (client.clickedWidget != widget) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (isHovered) {
											if (changedWidgetId >= -2023831209) {
												return;
											}

											if (FileStore.isFlagSet(
													ChunkedStreamReader.getSceneLevel(widget, 1881770701), (short) 2602)) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												client.dragTargetWidget = widget;
											}
										}
									}
								}

								// Same bookkeeping as for clickedWidget, done for the clicked
								// widget's parent.
								if (widget == client.clickedWidgetParent) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									client.clickedParentDrawn = true;
									client.clickedParentX = x * -419782547;
									client.clickedParentY = -1416330095 * y;
								}

								// Each event below builds a new Widget2 with parent set to the
								// widget and slots set to the listener array. Mouse callbacks
								// carry the pointer relative to (x, y) and are flagged visible.
								if (widget.hasListeners) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (isHovered) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										// The wheel callback is queued before the gating below, so
										// it is still queued while a menu is open or a drag is
										// active. The wheel rotation is put in the mouseY field,
										// not a position.
										if (0 != client.mouseWheelRotation * -1618330595) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											if (widget.onScrollWheelListener != null) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												Widget2 callback = new Widget2();
												callback.visible = true;
												callback.parent = widget;
												callback.mouseY = client.mouseWheelRotation * 1702749215;
												callback.slots = widget.onScrollWheelListener;
												client.scriptEvents.addLast(callback);
											}
										}
									}

									// While any widget is clicked, a drag has a source, or a menu
									// is open, the hovered, held and clicked flags are all forced
									// false. Widgets that were pressed or under the pointer then
									// get their release and leave callbacks, since those fire when
									// the flags are false.
									if (null == client.clickedWidget) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (ActiveDrag.source == null) {
											if (changedWidgetId >= -2023831209) {
												return;
											}

											if (client.menuOpen) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												mouseIStateOrbit = false;
												mouseIStateHovered = false;
												isHovered = false;
											}
										} else {
											mouseIStateOrbit = false;
											mouseIStateHovered = false;
											isHovered = false;
										}
									} else {
										mouseIStateOrbit = false;
										mouseIStateHovered = false;
										isHovered = false;
									}

									// Press edge: mousePressed is set in the click frame, and the
									// click listener gets the click position. Held can also be
									// true in that frame, so the click-repeat listener below may
									// fire in the same pass.
									if (!widget.mousePressed && mouseIStateOrbit) {
										widget.mousePressed = true;
										if (null != widget.onClickListener) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											Widget2 callback = new Widget2();
											callback.visible = true;
											callback.parent = widget;
											callback.mouseX = 1260868147 * (-1617077177 * MouseInput.clickX - x);
											callback.mouseY = 1039045739 * (-2127917129 * MouseInput.clickY - y);
											callback.slots = widget.onClickListener;
											client.scriptEvents.addLast(callback);
										}
									}

									if (widget.mousePressed && mouseIStateHovered) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (null != widget.onClickRepeatListener) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											Widget2 callback = new Widget2();
											callback.visible = true;
											callback.parent = widget;
											callback.mouseX = (MouseInput.currentX * -802366445 - x) * 1260868147;
											callback.mouseY = 1039045739 * (MouseInput.currentY * -161869087 - y);
											callback.slots = widget.onClickRepeatListener;
											client.scriptEvents.addLast(callback);
										}
									}

									// Release edge: once held goes false the press ends. The
									// release callback goes to client.releaseEvents, not
									// scriptEvents, so the unlinking loops above never remove it.
									if (widget.mousePressed) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (!mouseIStateHovered) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											widget.mousePressed = false;
											if (null != widget.onReleaseListener) {
												if (changedWidgetId >= -2023831209) {
													return;
												}

												Widget2 callback = new Widget2();
												callback.visible = true;
												callback.parent = widget;
												callback.mouseX = (-802366445 * MouseInput.currentX - x) * 1260868147;
												callback.mouseY = 1039045739 * (-161869087 * MouseInput.currentY - y);
												callback.slots = widget.onReleaseListener;
												client.releaseEvents.addLast(callback);
											}
										}
									}

									// The hold listener fires on every pass with the button held
									// over the widget, whether or not the press started on this
									// widget.
									if (mouseIStateHovered) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (null != widget.onHoldListener) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											Widget2 callback = new Widget2();
											callback.visible = true;
											callback.parent = widget;
											callback.mouseX = 1260868147 * (-802366445 * MouseInput.currentX - x);
											callback.mouseY = (MouseInput.currentY * -161869087 - y) * 1039045739;
											callback.slots = widget.onHoldListener;
											client.scriptEvents.addLast(callback);
										}
									}

									// Entering sets mouseOver and queues the mouse-over callback.
									// The next block then also queues a repeat callback in the
									// same pass, because mouseOver is already true.
									if (!widget.mouseOver && isHovered) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										widget.mouseOver = true;
										if (null != widget.onMouseOverListener) {
											if (changedWidgetId >= -2023831209) {
												return;
											}

											Widget2 callback = new Widget2();
											callback.visible = true;
											callback.parent = widget;
											callback.mouseX = 1260868147 * (-802366445 * MouseInput.currentX - x);
											callback.mouseY = 1039045739 * (MouseInput.currentY * -161869087 - y);
											callback.slots = widget.onMouseOverListener;
											client.scriptEvents.addLast(callback);
										}
									}

									if (widget.mouseOver) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (isHovered) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											if (null != widget.onMouseRepeatListener) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												Widget2 callback = new Widget2();
												callback.visible = true;
												callback.parent = widget;
												callback.mouseX = 1260868147 * (-802366445 * MouseInput.currentX - x);
												callback.mouseY = 1039045739 * (MouseInput.currentY * -161869087 - y);
												callback.slots = widget.onMouseRepeatListener;
												client.scriptEvents.addLast(callback);
											}
										}
									}

									// Leaving clears mouseOver. Like release, the leave callback
									// goes to client.releaseEvents.
									if (widget.mouseOver) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (!isHovered) {
											if (changedWidgetId >= -2023831209) {
												return;
											}

											widget.mouseOver = false;
											if (null != widget.onMouseLeaveListener) {
												if (changedWidgetId >= -2023831209) {
													return;
												}

												Widget2 callback = new Widget2();
												callback.visible = true;
												callback.parent = widget;
												callback.mouseX = 1260868147 * (MouseInput.currentX * -802366445 - x);
												callback.mouseY = 1039045739 * (MouseInput.currentY * -161869087 - y);
												callback.slots = widget.onMouseLeaveListener;
												client.releaseEvents.addLast(callback);
											}
										}
									}

									// The timer callback is queued into client.timerEvents on
									// every pass that reaches this point.
									if (null != widget.onTimerListener) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										Widget2 callback = new Widget2();
										callback.parent = widget;
										callback.slots = widget.onTimerListener;
										client.timerEvents.addLast(callback);
									}

									// Var, inventory and stat listeners share one scheme. When the
									// client's change counter has passed the widget's last-seen
									// count, the changes since then are read from a 32-slot ring
									// indexed by j & 0x1F. The first change listed in the trigger
									// array queues one callback. If there is no trigger list, or
									// the ring has been overwritten by too many changes, the
									// callback is queued without looking.
									if (widget.onVarTransmitListener != null) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (client.varChangeCount * -1679948901 > widget.lastVarTransmitCount * 696471173) {
											varCheck: {
												if (null != widget.varTransmitTriggers) {
													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}

													// Example: last seen 40 and counter 45 scans j
													// 40..44, ring slots 8..12. A gap of 33 or more
													// skips the scan and queues the callback
													// unconditionally.
													if (-1679948901 * client.varChangeCount - widget.lastVarTransmitCount * 696471173 <= 32) {
														varScan:
														for (int j = widget.lastVarTransmitCount * 696471173; j < client.varChangeCount *
																-1679948901; ++j) {
															if (changedWidgetId >= -2023831209) {
																throw new IllegalStateException();
															}

															// A matching id breaks out of both loops, so at most
															// one callback is queued however many triggers
															// match.
															int value = client.changedVars[j & 0x1F];

															for (int k = 0; k < widget.varTransmitTriggers.length; ++k) {
																if (changedWidgetId >= -2023831209) {
																	throw new IllegalStateException();
																}

																if (value == widget.varTransmitTriggers[k]) {
																	if (changedWidgetId >= -2023831209) {
																		throw new IllegalStateException();
																	}

																	Widget2 callback = new Widget2();
																	callback.parent = widget;
																	callback.slots = widget.onVarTransmitListener;
																	client.scriptEvents.addLast(callback);
																	break varScan;
																}
															}
														}

														break varCheck;
													}

													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}
												}

												Widget2 callback = new Widget2();
												callback.parent = widget;
												callback.slots = widget.onVarTransmitListener;
												client.scriptEvents.addLast(callback);
											}

											// The last-seen count is moved up even when no trigger
											// matched, so the same changes are never scanned
											// twice.
											widget.lastVarTransmitCount = client.varChangeCount * -1356270689;
										}
									}

									// Same scheme for inventory changes, using client.changedInvs
									// and invTransmitTriggers.
									if (null != widget.onInvTransmitListener) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (client.invChangeCount * 2005041909 > widget.lastInvTransmitCount * -811313745) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											invCheck: {
												if (null != widget.invTransmitTriggers) {
													if (changedWidgetId >= -2023831209) {
														return;
													}

													if (2005041909 * client.invChangeCount - widget.lastInvTransmitCount * -811313745 <= 32) {
														invScan:
														for (int j = widget.lastInvTransmitCount * -811313745; j < client.invChangeCount *
																2005041909; ++j) {
															if (changedWidgetId >= -2023831209) {
																throw new IllegalStateException();
															}

															int value = client.changedInvs[j & 0x1F];

															for (int k = 0; k < widget.invTransmitTriggers.length; ++k) {
																if (changedWidgetId >= -2023831209) {
																	throw new IllegalStateException();
																}

																if (widget.invTransmitTriggers[k] == value) {
																	if (changedWidgetId >= -2023831209) {
																		throw new IllegalStateException();
																	}

																	Widget2 callback = new Widget2();
																	callback.parent = widget;
																	callback.slots = widget.onInvTransmitListener;
																	client.scriptEvents.addLast(callback);
																	break invScan;
																}
															}
														}

														break invCheck;
													}

													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}
												}

												Widget2 callback = new Widget2();
												callback.parent = widget;
												callback.slots = widget.onInvTransmitListener;
												client.scriptEvents.addLast(callback);
											}

											widget.lastInvTransmitCount = client.invChangeCount * -860750181;
										}
									}

									// Same scheme for stat changes, using client.changedStats and
									// statTransmitTriggers.
									if (null != widget.onStatTransmitListener) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (client.statChangeCount * -272135195 > widget.lastStatTransmitCount * 1074191979) {
											statCheck: {
												if (null != widget.statTransmitTriggers) {
													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}

													if (-272135195 * client.statChangeCount - 1074191979 * widget.lastStatTransmitCount <= 32) {
														statScan:
														for (int j = 1074191979 * widget.lastStatTransmitCount; j < client.statChangeCount *
																-272135195; ++j) {
															if (changedWidgetId >= -2023831209) {
																throw new IllegalStateException();
															}

															int value = client.changedStats[j & 0x1F];

															for (int k = 0; k < widget.statTransmitTriggers.length; ++k) {
																if (value == widget.statTransmitTriggers[k]) {
																	if (changedWidgetId >= -2023831209) {
																		throw new IllegalStateException();
																	}

																	Widget2 callback = new Widget2();
																	callback.parent = widget;
																	callback.slots = widget.onStatTransmitListener;
																	client.scriptEvents.addLast(callback);
																	break statScan;
																}
															}
														}

														break statCheck;
													}
												}

												Widget2 callback = new Widget2();
												callback.parent = widget;
												callback.slots = widget.onStatTransmitListener;
												client.scriptEvents.addLast(callback);
											}

											widget.lastStatTransmitCount = client.statChangeCount * 1996960495;
										}
									}

									// The next six listeners fire when their client counter is
									// newer than stateD. All six compare against the same stateD,
									// which is then set from client.cycleCount, so a counter fires
									// again only after it moves past that value.
									if (client.chatUpdateTick * -1029369341 > widget.stateD * -617120641) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (null != widget.onChatTransmitListener) {
											Widget2 callback = new Widget2();
											callback.parent = widget;
											callback.slots = widget.onChatTransmitListener;
											client.scriptEvents.addLast(callback);
										}
									}

									if (client.friendUpdateCycle * -1130458631 > widget.stateD * -617120641) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (null != widget.onFriendTransmitListener) {
											if (changedWidgetId >= -2023831209) {
												return;
											}

											Widget2 callback = new Widget2();
											callback.parent = widget;
											callback.slots = widget.onFriendTransmitListener;
											client.scriptEvents.addLast(callback);
										}
									}

									if (-1329109393 * client.clanUpdateCycle > widget.stateD * -617120641) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (widget.onClanTransmitListener != null) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											Widget2 callback = new Widget2();
											callback.parent = widget;
											callback.slots = widget.onClanTransmitListener;
											client.scriptEvents.addLast(callback);
										}
									}

									if (1011165873 * client.offerUpdateCycle > widget.stateD * -617120641) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (null != widget.onStockTransmitListener) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											Widget2 callback = new Widget2();
											callback.parent = widget;
											callback.slots = widget.onStockTransmitListener;
											client.scriptEvents.addLast(callback);
										}
									}

									if (1918320573 * client.tradingPostUpdateCycle > -617120641 * widget.stateD && widget.onMiscTransmitListener != null) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										Widget2 callback = new Widget2();
										callback.parent = widget;
										callback.slots = widget.onMiscTransmitListener;
										client.scriptEvents.addLast(callback);
									}

									if (871386773 * client.statsUpdateCycle > -617120641 * widget.stateD) {
										if (changedWidgetId >= -2023831209) {
											throw new IllegalStateException();
										}

										if (widget.onTradeTransmitListener != null) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}

											Widget2 callback = new Widget2();
											callback.parent = widget;
											callback.slots = widget.onTradeTransmitListener;
											client.scriptEvents.addLast(callback);
										}
									}

									widget.stateD = client.cycleCount * 1069622873;
									// One key callback is queued per entry in the client's key
									// buffer, in buffer order, each carrying that entry's key code
									// and character.
									if (widget.onKeyListener != null) {
										for (int j = 0; j < -959427021 * client.keyCount; ++j) {
											if (changedWidgetId >= -2023831209) {
												return;
											}

											Widget2 callback = new Widget2();
											callback.parent = widget;
											callback.keyCode = client.keyCodes[j] * 1351788071;
											callback.keyChar = client.keyChars[j] * -1583973653;
											callback.slots = widget.onKeyListener;
											client.scriptEvents.addLast(callback);
										}
									}
								}
							}

							// Non-scripted widgets get hover target, tooltip and scrollbar
							// handling, but only when nothing is clicked, no drag has a source and
							// no menu is open.
							if (!widget.isScripted) {
								if (changedWidgetId >= -2023831209) {
									throw new IllegalStateException();
								}

								if (client.clickedWidget == null) {
									if (changedWidgetId >= -2023831209) {
										throw new IllegalStateException();
									}

									if (ActiveDrag.source == null) {
										if (changedWidgetId >= -2023831209) {
											return;
										}

										if (client.menuOpen) {
											if (changedWidgetId >= -2023831209) {
												throw new IllegalStateException();
											}
										} else {
											// With blendValue negative and sizeC reading 0, the
											// widget never becomes the hover target. Otherwise,
											// under the pointer, BlockLoader.configStore becomes
											// widgets[blendValue] when blendValue is non-negative,
											// naming another entry of the same array, or else the
											// widget itself.
											hoverCheck: {
												if (1068458063 * widget.blendValue < 0) {
													if (changedWidgetId >= -2023831209) {
														return;
													}

													if (0 == -1537059843 * widget.sizeC) {
														break hoverCheck;
													}

													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}
												}

												if (-802366445 * MouseInput.currentX >= clipLeft && -161869087 * MouseInput.currentY >= clipTop) {
													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}

													if (-802366445 * MouseInput.currentX < clipRight && -161869087 * MouseInput.currentY < clipBottom) {
														if (changedWidgetId >= -2023831209) {
															throw new IllegalStateException();
														}

														if (1068458063 * widget.blendValue >= 0) {
															if (changedWidgetId >= -2023831209) {
																return;
															}

															BlockLoader.configStore = widgets[widget.blendValue *
																	1068458063];
														} else {
															BlockLoader.configStore = widget;
														}
													}
												}
											}

											// A type 8 widget under the pointer becomes
											// EntityDefinition.tooltipWidget. Later widgets
											// overwrite it.
											if (8 == widget.typeCode * -1216198829 && -802366445 * MouseInput.currentX >= clipLeft) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												if (-161869087 * MouseInput.currentY >= clipTop) {
													if (changedWidgetId >= -2023831209) {
														throw new IllegalStateException();
													}

													if (MouseInput.currentX * -802366445 < clipRight) {
														if (changedWidgetId >= -2023831209) {
															throw new IllegalStateException();
														}

														if (MouseInput.currentY * -161869087 < clipBottom) {
															if (changedWidgetId >= -2023831209) {
																return;
															}

															EntityDefinition.tooltipWidget = widget;
														}
													}
												}
											}

											// When the value read from rotationSlot exceeds the
											// height, Scrollbar.handleMouse is given the right
											// edge (x + width), y, the height, that value and the
											// current pointer.
											if (1241911151 * widget.rotationSlot > -2046242323 * widget.height) {
												if (changedWidgetId >= -2023831209) {
													throw new IllegalStateException();
												}

												Scrollbar.handleMouse(widget, x + widget.width * -480480801, y, widget.height * -2046242323, 1241911151 * widget.rotationSlot, -802366445 * MouseInput.currentX, MouseInput.currentY * -161869087, 1637463352);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fe.dh(" + ')');
		}
	}

	/**
	 * Draws the title and login screen for the current client.gameState and Layout.loginState,
	 * advances the flame buffers, then copies TileSprite.sharedLoader's image to the canvas.
	 * redraw also recomputes the centring offset and repaints the static background and logo.
	 * guard must be below 595676643; otherwise the first check reached throws
	 * IllegalStateException or returns.
	 */
	static void drawLoginScreen(ClippedRasteriser font, ClippedRasteriser smallFont,
								ClippedRasteriser boldFont, boolean redraw, int guard) {
		try {
			if (redraw) {
				if (guard >= 595676643) {
					throw new IllegalStateException();
				}
				// xOffset is half the difference between DefinitionCache.sessionCounter and
				// client.titleWidth as read, so 1000 and 765 give 117. loginBoxX is derived from
				// it, and every element below is placed from one or the other.
				Layout.xOffset = 710337481 * ((599022613 * DefinitionCache.sessionCounter - client.titleWidth * -129234813) / 2);
				Layout.loginBoxX = -1541886678 + -1173795479 * Layout.xOffset;
			}

			// With the world list open, only SideTab.drawSideBar runs and the method returns. The
			// flame, icons, world button and canvas copy are not done in that call.
			if (Layout.worldSelectOpen) {
				if (guard >= 595676643) {
					return;
				}
				SideTab.drawSideBar(font, smallFont, -392180600);
				return;
			}

			if (redraw) {
				if (guard >= 595676643) {
					throw new IllegalStateException();
				}
				// The two background halves meet 382 pixels right of xOffset, and the logo is
				// centred on that seam at y 18.
				Layout.leftBackground.drawOpaque(-1268078983 * Layout.xOffset, 0);
				TitleBackground.rightHalf.drawOpaque(382 + -1268078983 * Layout.xOffset, 0);
				TitleLogo.sprite.draw(Layout.xOffset * -1268078983 + 382 - TitleLogo.sprite.width / 2, 18);
			}

			// The loading bar shows for gameState 0 and 5, centred 180 pixels right of loginBoxX.
			// offset lifts it 20 pixels: the label sits at 225, the 304 by 34 outline starts at y
			// 233 with a 302 by 32 black inset, and a 300-pixel track is split between fill and
			// black.
			loadingBar: {
				if (0 != client.gameState * 737163399) {
					if (client.gameState * 737163399 != 5) {
						break loadingBar;
					}
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}
				}
				int offset = 20;
				font.drawCentered(GameStrings.loadingLabel, -41443695 * Layout.loginBoxX + 180, 245 - offset, 16777215, -1);
				int barY = 253 - offset;
				Draw.drawRect(-41443695 * Layout.loginBoxX + 180 - 152, barY, 304, 34, 9179409);
				Draw.drawRect(Layout.loginBoxX * -41443695 + 180 - 151, 1 + barY, 302, 32, 0);
				// LoadingScreen.statusStamp read × -984951881 is already three pixels a loading percent
				// (three times the percent that client.draw reads with -1759973059). The filled part is
				// that wide and the black part takes the rest of the 300-pixel track.
				Draw.fillRect(180 + Layout.loginBoxX * -41443695 - 150, 2 + barY,
						LoadingScreen.statusStamp * -984951881, 30, 9179409);
				Draw.fillRect(LoadingScreen.statusStamp * -984951881 + (-41443695 * Layout.loginBoxX + 180 - 150),
						barY + 2, 300 - LoadingScreen.statusStamp * -984951881, 30, 0);
				font.drawCentered(LoadingScreen.statusText, Layout.loginBoxX * -41443695 + 180, 276 - offset,
						16777215, -1);
			}

			// In gameState 20, three message lines are drawn 15 pixels apart from y 211 over the
			// title box. Unless loginState is 4, the username and a starred password follow below
			// a 10-pixel gap.
			if (20 == 737163399 * client.gameState) {
				Layout.titleBox.draw(-41443695 * Layout.loginBoxX + 180 - Layout.titleBox.width / 2,
						271 - Layout.titleBox.height / 2);
				int lineY = 211;
				font.drawCentered(Layout.messageLine1, 180 + Layout.loginBoxX * -41443695, lineY, 16776960, 0);
				lineY += 15;
				font.drawCentered(Layout.messageLine2, Layout.loginBoxX * -41443695 + 180, lineY, 16776960, 0);
				lineY += 15;
				font.drawCentered(Layout.messageLine3, 180 + -41443695 * Layout.loginBoxX, lineY, 16776960, 0);
				lineY += 15;
				lineY += 10;
				if (4 != Layout.loginState * -1579856095) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					font.draw(GameStrings.usernameLabel, 180 + Layout.loginBoxX * -41443695 - 110, lineY, 16777215, 0);
					int maxWidth = 200;
					String name;
					// The name is cut from its end until it fits 200 pixels, so its start stays
					// visible. The form panels below cut from the front instead.
					for (name = Layout.username; font.stringWidth(name) > maxWidth; name = name.substring(0, name.length() - 1)) {
					}

					font.draw(BaseRasteriser.escape(name), 180 + Layout.loginBoxX * -41443695 - 70, lineY, 16777215, 0);
					lineY += 15;
					String label = GameStrings.passwordLabel;
					// Only the password's length is shown, as one '*' per character.
					int length = Layout.password.length();
					char[] masked = new char[length];
					for (int i = 0; i < length; i++) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						masked[i] = '*';
					}
					String stars = new String(masked);
					font.draw(label + stars, -41443695 * Layout.loginBoxX + 180 - 108, lineY, 16777215, 0);
					lineY += 15;
				}
			}

			// gameState 10 and 11 draw the title box at (loginBoxX, 171) and one panel chosen by
			// loginState 0 to 6. Other states draw no panel.
			loginStates: {
				if (10 != client.gameState * 737163399) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}
					if (client.gameState * 737163399 != 11) {
						break loginStates;
					}
					if (guard >= 595676643) {
						return;
					}
				}

				Layout.titleBox.draw(-41443695 * Layout.loginBoxX, 171);
				if (0 == Layout.loginState * -1579856095) {
					if (guard >= 595676643) {
						return;
					}

					int lineY = 251;
					font.drawCentered(GameStrings.welcomeTitle, -41443695 * Layout.loginBoxX + 180, lineY, 16776960, 0);
					lineY += 30;
					// Two buttons sit 80 pixels either side of the centre. Each sprite is drawn 73
					// pixels left of and 20 above its centre, and drawInBox is given that same
					// corner with 144 and 40.
					int leftX = 180 + -41443695 * Layout.loginBoxX - 80;
					int buttonY = 291;
					Layout.buttonSprite.drawClippedSprite(leftX - 73, buttonY - 20);
					font.drawInBox(GameStrings.newUserLabel, leftX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
					int rightX = 180 + -41443695 * Layout.loginBoxX + 80;
					Layout.buttonSprite.drawClippedSprite(rightX - 73, buttonY - 20);
					font.drawInBox(GameStrings.existingUserLabel, rightX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
				} else if (1 == Layout.loginState * -1579856095) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					// loginState 1: a title at 211, three lines from 236, and confirm and cancel
					// buttons at y 321. Labels sit 5 pixels below the button centre.
					font.drawCentered(Layout.messageTitle, 180 + -41443695 * Layout.loginBoxX, 211, 16776960, 0);
					int lineY = 236;
					font.drawCentered(Layout.messageLine1, 180 + Layout.loginBoxX * -41443695, lineY, 16777215, 0);
					lineY += 15;
					font.drawCentered(Layout.messageLine2, 180 + Layout.loginBoxX * -41443695, lineY, 16777215, 0);
					lineY += 15;
					font.drawCentered(Layout.messageLine3, 180 + Layout.loginBoxX * -41443695, lineY, 16777215, 0);
					lineY += 15;
					int leftX = Layout.loginBoxX * -41443695 + 180 - 80;
					int buttonY = 321;
					Layout.buttonSprite.drawClippedSprite(leftX - 73, buttonY - 20);
					font.drawCentered(GameStrings.confirmLabel, leftX, buttonY + 5, 16777215, 0);
					int rightX = Layout.loginBoxX * -41443695 + 180 + 80;
					Layout.buttonSprite.drawClippedSprite(rightX - 73, buttonY - 20);
					font.drawCentered(GameStrings.cancelLabel, rightX, buttonY + 5, 16777215, 0);
				} else if (2 == Layout.loginState * -1579856095) {
					if (guard >= 595676643) {
						return;
					}

					int lineY = 211;
					font.drawCentered(Layout.messageLine1, 180 + -41443695 * Layout.loginBoxX, lineY, 16776960, 0);
					lineY += 15;
					font.drawCentered(Layout.messageLine2, Layout.loginBoxX * -41443695 + 180, lineY, 16776960, 0);
					lineY += 15;
					font.drawCentered(Layout.messageLine3, Layout.loginBoxX * -41443695 + 180, lineY, 16776960, 0);
					lineY += 15;
					lineY += 10;
					font.draw(GameStrings.usernameLabel, 180 + Layout.loginBoxX * -41443695 - 110, lineY, 16777215, 0);
					int maxWidth = 200;
					String name;
					// The login form trims the name from the front to fit 200 pixels, so its end,
					// where typing happens, stays visible.
					for (name = Layout.username; font.stringWidth(name) > maxWidth; name = name.substring(1)) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
					}

					StringBuilder builder = new StringBuilder().append(BaseRasteriser.escape(name));
					boolean usernameFocused;
					// focusedField 0 puts the blinking caret after the name, and 1 puts it after
					// the masked password. The caret is a colour tag followed by
					// ClientHelpers.pipe.
					if (-2018108465 * Layout.focusedField == 0) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						usernameFocused = true;
					} else {
						usernameFocused = false;
					}
					boolean caretVisible;
					// The caret blinks on client.cycle: shown for 20 ticks out of every 40.
					if (92517887 * client.cycle % 40 < 20) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						caretVisible = true;
					} else {
						caretVisible = false;
					}
					String caret;
					if (usernameFocused & caretVisible) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						caret = ClientHelpers.colorTag(16776960) + ClientHelpers.pipe;
					} else {
						caret = "";
					}
					font.draw(builder.append(caret).toString(), 180 + -41443695 * Layout.loginBoxX - 70, lineY, 16777215, 0);
					lineY += 15;
					StringBuilder passwordBuilder = new StringBuilder().append(GameStrings.passwordLabel).append(ArrayUtil.maskChars(Layout.password, -354603113));
					boolean passwordFocused;
					if (1 == Layout.focusedField * -2018108465) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						passwordFocused = true;
					} else {
						passwordFocused = false;
					}
					boolean passwordCaretVisible;
					if (client.cycle * 92517887 % 40 < 20) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						passwordCaretVisible = true;
					} else {
						passwordCaretVisible = false;
					}
					String passwordCaret;
					if (passwordFocused & passwordCaretVisible) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						passwordCaret = ClientHelpers.colorTag(16776960) + ClientHelpers.pipe;
					} else {
						passwordCaret = "";
					}
					font.draw(passwordBuilder.append(passwordCaret).toString(), 180 + -41443695 * Layout.loginBoxX - 108, lineY, 16777215, 0);
					lineY += 15;
					int leftX = 180 + -41443695 * Layout.loginBoxX - 80;
					int buttonY = 321;
					Layout.buttonSprite.drawClippedSprite(leftX - 73, buttonY - 20);
					font.drawCentered(GameStrings.loginLabel, leftX, buttonY + 5, 16777215, 0);
					int rightX = 80 + (180 + -41443695 * Layout.loginBoxX);
					Layout.buttonSprite.drawClippedSprite(rightX - 73, buttonY - 20);
					font.drawCentered(GameStrings.cancelLabel, rightX, buttonY + 5, 16777215, 0);
					// The footer under the buttons uses the small font at y 357.
					smallFont.drawCentered(GameStrings.loginFooter,
							180 + Layout.loginBoxX * -41443695, 357, 16776960, 0);
				} else if (3 == -1579856095 * Layout.loginState) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					// loginState 3: a heading, two small-font lines, and two buttons stacked on
					// the centre line at y 276 and 326 with bold labels.
					int lineY = 201;
					font.drawCentered(GameStrings.infoTitle, Layout.loginBoxX * -41443695 + 180, lineY, 16776960, 0);
					lineY += 20;
					smallFont.drawCentered(GameStrings.infoLine1, -41443695 * Layout.loginBoxX + 180, lineY, 16776960, 0);
					lineY += 15;
					smallFont.drawCentered(GameStrings.infoLine2, Layout.loginBoxX * -41443695 + 180, lineY, 16776960, 0);
					lineY += 15;
					int topButtonX = 180 + -41443695 * Layout.loginBoxX;
					int topButtonY = 276;
					Layout.buttonSprite.drawClippedSprite(topButtonX - 73, topButtonY - 20);
					boldFont.drawCentered(GameStrings.infoButton1, topButtonX, 5 + topButtonY, 16777215, 0);
					int bottomButtonX = 180 + -41443695 * Layout.loginBoxX;
					int bottomButtonY = 326;
					Layout.buttonSprite.drawClippedSprite(bottomButtonX - 73, bottomButtonY - 20);
					boldFont.drawCentered(GameStrings.infoButton2, bottomButtonX, bottomButtonY + 5, 16777215, 0);
				} else if (Layout.loginState * -1579856095 == 4) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					// loginState 4: the code typed into LoginScreenHandler.totpCodeInput is
					// masked. Its caret blinks without a focus test because it is the panel's only
					// text field.
					font.drawCentered(GameStrings.authenticatorTitle, Layout.loginBoxX * -41443695 + 180, 211, 16776960, 0);
					int lineY = 236;
					font.drawCentered(Layout.messageLine1, Layout.loginBoxX * -41443695 + 180, lineY, 16777215, 0);
					lineY += 15;
					font.drawCentered(Layout.messageLine2, -41443695 * Layout.loginBoxX + 180, lineY, 16777215, 0);
					lineY += 15;
					font.drawCentered(Layout.messageLine3, -41443695 * Layout.loginBoxX + 180, lineY, 16777215, 0);
					lineY += 15;
					StringBuilder builder = new StringBuilder().append(GameStrings.pinLabel).append(ArrayUtil.maskChars(LoginScreenHandler.totpCodeInput, 317019313));
					String caret;
					if (client.cycle * 92517887 % 40 < 20) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						caret = ClientHelpers.colorTag(16776960) + ClientHelpers.pipe;
					} else {
						caret = "";
					}
					font.draw(builder.append(caret).toString(), 180 + Layout.loginBoxX * -41443695 - 108, lineY, 16777215, 0);
					// The trust lines start 9 pixels left of centre, beside the code field that
					// starts 108 left of it. The first line sits 8 pixels above the code's
					// baseline and the second 15 below that. The checkbox goes 15 pixels past the
					// end of the second line, its top one ascent above that baseline, showing
					// Layout.trustDevice.
					lineY -= 8;
					font.draw(GameStrings.trustLine1,
							180 + -41443695 * Layout.loginBoxX - 9, lineY, 16776960, 0);
					lineY += 15;
					font.draw(GameStrings.trustLine2,
							-41443695 * Layout.loginBoxX + 180 - 9, lineY, 16776960, 0);
					int boxX = -41443695 * Layout.loginBoxX + 180 - 9 + font.stringWidth(GameStrings.trustLine2) + 15;
					int boxY = lineY - font.ascent;
					IndexedSprite box;
					if (Layout.trustDevice) {
						box = Layout.checkedBox;
					} else {
						box = Layout.uncheckedBox;
					}

					box.drawClippedSprite(boxX, boxY);
					lineY += 15;
					int leftX = 180 + Layout.loginBoxX * -41443695 - 80;
					int buttonY = 321;
					Layout.buttonSprite.drawClippedSprite(leftX - 73, buttonY - 20);
					font.drawCentered(GameStrings.confirmLabel, leftX, 5 + buttonY, 16777215, 0);
					int rightX = 180 + Layout.loginBoxX * -41443695 + 80;
					Layout.buttonSprite.drawClippedSprite(rightX - 73, buttonY - 20);
					font.drawCentered(GameStrings.cancelLabel, rightX, 5 + buttonY, 16777215, 0);
					smallFont.drawCentered(GameStrings.authenticatorHelp,
							180 + Layout.loginBoxX * -41443695, buttonY + 36, 255, 0);
				} else if (5 == Layout.loginState * -1579856095) {
					if (guard >= 595676643) {
						return;
					}

					font.drawCentered(GameStrings.recoveryTitle, 180 + Layout.loginBoxX * -41443695, 201, 16776960, 0);
					int lineY = 221;
					boldFont.drawCentered(Layout.messageLine1, 180 + -41443695 * Layout.loginBoxX, lineY, 16776960, 0);
					lineY += 15;
					boldFont.drawCentered(Layout.messageLine2, 180 + Layout.loginBoxX * -41443695, lineY, 16776960, 0);
					lineY += 15;
					boldFont.drawCentered(Layout.messageLine3, 180 + -41443695 * Layout.loginBoxX, lineY, 16776960, 0);
					lineY += 15;
					lineY += 14;
					font.draw(GameStrings.recoveryLabel,
							180 + -41443695 * Layout.loginBoxX - 145, lineY, 16777215, 0);
					int maxWidth = 174;
					String name;
					for (name = Layout.username; font.stringWidth(name) > maxWidth; name = name.substring(1)) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
					}

					StringBuilder builder = new StringBuilder().append(BaseRasteriser.escape(name));
					String caret;
					if (client.cycle * 92517887 % 40 < 20) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						caret = ClientHelpers.colorTag(16776960) + ClientHelpers.pipe;
					} else {
						caret = "";
					}
					font.draw(builder.append(caret).toString(), Layout.loginBoxX * -41443695 + 180 - 34, lineY, 16777215, 0);
					lineY += 15;
					int leftX = 180 + Layout.loginBoxX * -41443695 - 80;
					int buttonY = 321;
					Layout.buttonSprite.drawClippedSprite(leftX - 73, buttonY - 20);
					font.drawCentered(GameStrings.recoverLabel, leftX, 5 + buttonY, 16777215, 0);
					int rightX = -41443695 * Layout.loginBoxX + 180 + 80;
					Layout.buttonSprite.drawClippedSprite(rightX - 73, buttonY - 20);
					font.drawCentered(GameStrings.backLabel, rightX, 5 + buttonY, 16777215, 0);
				} else if (-1579856095 * Layout.loginState == 6) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					int lineY = 211;
					font.drawCentered(Layout.messageLine1, 180 + Layout.loginBoxX * -41443695, lineY, 16776960, 0);
					lineY += 15;
					font.drawCentered(Layout.messageLine2, 180 + Layout.loginBoxX * -41443695, lineY, 16776960, 0);
					lineY += 15;
					font.drawCentered(Layout.messageLine3, Layout.loginBoxX * -41443695 + 180, lineY, 16776960, 0);
					lineY += 15;
					int buttonX = Layout.loginBoxX * -41443695 + 180;
					int buttonY = 321;
					Layout.buttonSprite.drawClippedSprite(buttonX - 73, buttonY - 20);
					font.drawCentered(GameStrings.backLabel, buttonX, 5 + buttonY, 16777215, 0);
				}
			}

			// Advance the flame animation: scroll the intensity buffer, seed new rows and blur
			if (Layout.flameCycles * 551284127 > 0) {
				if (guard >= 595676643) {
					return;
				}

				// ChunkedStreamReader.tmpIndices is used as a 128-wide, 256-row intensity buffer.
				// It is advanced by the cycles owed since the last call, which Layout.flameCycles
				// holds until it is reset at the end.
				int cycles = 551284127 * Layout.flameCycles;
				int rows = 256;
				Layout.flameOffset += -1922779008 * cycles;
				// When the noise offset passes the end of NoiseMap.values, it wraps back by the
				// table length. The map is then regenerated from one of twelve rune images, picked
				// at random as index 0 to 11.
				if (Layout.flameOffset * -771303535 > NoiseMap.values.length) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					Layout.flameOffset -= 387631473 * NoiseMap.values.length;
					int rune = (int) (Math.random() * 12.0);
					IndexEntry.generateNoiseMap(RuneImages.images[rune], -1600234541);
				}

				// Scrolls the buffer up by cycles rows. Each cell takes the value cycles rows
				// below it, minus cycles times its noise entry divided by 6, floored at 0. The
				// noise index is (offset + index) masked with length - 1, since + binds tighter
				// than &. With cycles 2, cell 0 reads cell 256.
				int index = 0;
				int shift = 128 * cycles;
				int count = 128 * (rows - cycles);
				for (int n = 0; n < count; n++) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					int value = ChunkedStreamReader.tmpIndices[index + shift] - cycles * NoiseMap.values[Layout.flameOffset * -771303535 + index & NoiseMap.values.length - 1] / 6;
					if (value < 0) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						value = 0;
					}

					ChunkedStreamReader.tmpIndices[index++] = value;
				}

				// The freed bottom rows are reseeded. Columns 11 to 117 get 255 with even odds per
				// cell; the 11 left-edge and 10 right-edge columns are always 0.
				for (int row = rows - cycles; row < rows; row++) {
					if (guard >= 595676643) {
						return;
					}

					int rowStart = 128 * row;
					for (int col = 0; col < 128; col++) {
						if (guard >= 595676643) {
							return;
						}

						if ((int) (Math.random() * 100.0) < 50) {
							if (guard >= 595676643) {
								return;
							}

							if (col > 10) {
								if (guard >= 595676643) {
									return;
								}

								if (col < 118) {
									if (guard >= 595676643) {
										return;
									}

									ChunkedStreamReader.tmpIndices[rowStart + col] = 255;
									continue;
								}
							}
						}

						ChunkedStreamReader.tmpIndices[col + rowStart] = 0;
					}
				}

				// The tint and shade timers count down with the cycles. A new one can start only
				// when both read 0.
				if (-1300356837 * Layout.flameTintTimer > 0) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}
					Layout.flameTintTimer -= cycles * 1417233484;
				}

				if (-2074720193 * Layout.flameShadeTimer > 0) {
					Layout.flameShadeTimer -= cycles * -150561028;
				}

				if (0 == Layout.flameTintTimer * -1300356837 && 0 == -2074720193 * Layout.flameShadeTimer) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					// pick is uniform over 0 to 2000/cycles - 1; 0 starts the tint timer and 1
					// starts the shade timer. With one cycle each has a 1 in 2000 chance per call.
					// Above 2000 cycles the range is empty, so pick is always 0 and the tint timer
					// starts.
					int pick = (int) (Math.random() * (2000 / cycles));
					if (pick == 0) {
						Layout.flameTintTimer = 2034519040;
					}

					if (pick == 1) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}
						Layout.flameShadeTimer = 111082496;
					}
				}

				// flameWave scrolls in step with the buffer. Each new entry sums sines of
				// wavePhase divided by 14, 15 and 16, with amplitudes 16, 14 and 12, so it stays
				// within plus or minus 42.
				for (int n = 0; n < rows - cycles; n++) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}
					Layout.flameWave[n] = Layout.flameWave[cycles + n];
				}

				for (int n = rows - cycles; n < rows; n++) {
					if (guard >= 595676643) {
						return;
					}
					Layout.flameWave[n] = (int) (Math.sin(Layout.wavePhase * 2091443851 / 14.0) * 16.0
							+ Math.sin(Layout.wavePhase * 2091443851 / 15.0) * 14.0 + Math.sin(Layout.wavePhase * 2091443851 / 16.0) * 12.0);
					Layout.wavePhase -= 919351005;
				}

				// Owed sparks accumulate in sparkCount. The blur radius is half of cycles plus the
				// low bit of client.cycle, so with one cycle per call it alternates between 1 and
				// 0. In a 0 frame there are neither sparks nor blur, and the sparks carry over.
				Layout.sparkCount += cycles * -1067948207;
				int radius = (cycles + (client.cycle * 92517887 & 1)) / 2;
				if (radius > 0) {
					if (guard >= 595676643) {
						throw new IllegalStateException();
					}

					for (int n = 0; n < Layout.sparkCount * 1145940260; n++) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}

						// Each spark sets one cell to 192 in the lower half (rows 128 to 255),
						// within columns 2 to 125. The cell index is x + y times 128.
						int sparkX = (int) (Math.random() * 124.0) + 2;
						int sparkY = (int) (Math.random() * 128.0) + 128;
						ChunkedStreamReader.tmpIndices[sparkX + (sparkY << 7)] = 192;
					}

					Layout.sparkCount = 0;
					// A box blur in two passes: horizontal into FlameRenderer.blurBuffer, then
					// vertical back into tmpIndices. Each keeps a running sum over 2*radius+1
					// cells, adding the cell radius ahead and dropping the one radius+1 behind.
					// The divisor stays 2*radius+1 at the edges, so border cells darken: with
					// radius 1, output 0 is (v0 + v1) / 3.
					for (int row = 0; row < rows; row++) {
						if (guard >= 595676643) {
							return;
						}

						int sum = 0;
						int rowStart = 128 * row;
						for (int col = -radius; col < 128; col++) {
							if (guard >= 595676643) {
								throw new IllegalStateException();
							}

							if (col + radius < 128) {
								if (guard >= 595676643) {
									throw new IllegalStateException();
								}
								sum += ChunkedStreamReader.tmpIndices[radius + (col + rowStart)];
							}

							if (col - (radius + 1) >= 0) {
								sum -= ChunkedStreamReader.tmpIndices[col + rowStart - (1 + radius)];
							}

							if (col >= 0) {
								if (guard >= 595676643) {
									throw new IllegalStateException();
								}
								FlameRenderer.blurBuffer[rowStart + col] = sum / (radius * 2 + 1);
							}
						}
					}

					for (int col = 0; col < 128; col++) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}

						int sum = 0;
						for (int row = -radius; row < rows; row++) {
							if (guard >= 595676643) {
								throw new IllegalStateException();
							}

							int rowStart = row * 128;
							if (radius + row < rows) {
								if (guard >= 595676643) {
									throw new IllegalStateException();
								}
								sum += FlameRenderer.blurBuffer[rowStart + col + radius * 128];
							}

							if (row - (radius + 1) >= 0) {
								sum -= FlameRenderer.blurBuffer[rowStart + col - (1 + radius) * 128];
							}

							if (row >= 0) {
								if (guard >= 595676643) {
									return;
								}
								ChunkedStreamReader.tmpIndices[rowStart + col] = sum / (2 * radius + 1);
							}
						}
					}
				}

				// Marks the owed cycles as consumed, so the next call advances only by newly owed
				// cycles.
				Layout.flameCycles = 0;
			}

			BufferPool.drawMinimap((byte) 76);
			// The muteIcons sprite sits 40 pixels left of 765 past xOffset at y 463. Image 1 is
			// used when SettingLevel.cachedGroup.optionToggled is set.
			TitleIcons.muteIcons[SettingLevel.cachedGroup.optionToggled ? 1 : 0].drawClippedSprite(-1268078983 * Layout.xOffset + 765 - 40, 463);

			if (737163399 * client.gameState > 5) {
				if (guard >= 595676643) {
					return;
				}

				// Past gameState 5 with loginStage reading 0, the world button shows the current
				// world in a 100 by 35 area at (xOffset + 5, 463). A hint sits 12 pixels below its
				// centre, chosen by whether IndexEntry.entries is null.
				if (0 == client.loginStage * -424725029) {
					if (null != Definition.sharedStore) {
						if (guard >= 595676643) {
							throw new IllegalStateException();
						}

						int buttonX = 5 + -1268078983 * Layout.xOffset;
						int buttonY = 463;
						int buttonWidth = 100;
						int buttonHeight = 35;
						Definition.sharedStore.drawClippedSprite(buttonX, buttonY);
						font.drawCentered(
								GameStrings.worldLabel + " " + client.currentWorld * -2122846565,
								buttonWidth / 2 + buttonX, buttonHeight / 2 + buttonY - 2, 16777215, 0);
						if (IndexEntry.entries != null) {
							if (guard >= 595676643) {
								throw new IllegalStateException();
							}

							smallFont.drawCentered(GameStrings.worldSwitchHint,
									buttonWidth / 2 + buttonX, 12 + (buttonY + buttonHeight / 2),
									16777215, 0);
						} else {
							smallFont.drawCentered(GameStrings.worldSelectHint, buttonWidth / 2 + buttonX,
									buttonHeight / 2 + buttonY + 12, 16777215, 0);
						}
					} else {
						// With no button sprite yet, this call loads sl_button from
						// CollisionMap.sharedCache and draws no button. The button appears on a
						// later call.
						Definition.sharedStore = LoaderUtil.loadDefinition(CollisionMap.sharedCache, "sl_button", "", -553386611);
					}
				}
			}

			// The frame is composed off-screen and copied to the canvas at (0, 0). Any Exception
			// from getting the Graphics or drawing falls back to Canvas.repaint, which asks AWT to
			// repaint later instead of failing the call.
			try {
				Graphics graphics = CanvasConfig.canvas.getGraphics();
				TileSprite.sharedLoader.drawImage(graphics, 0, 0, -97860839);
			} catch (Exception ex) {
				CanvasConfig.canvas.repaint();
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fe.l(" + ')');
		}
	}
}
