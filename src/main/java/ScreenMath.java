/**
 * Static client helpers: projecting a scene position into viewport coordinates stored in
 * client.screenX and client.screenY, placing a widget inside its parent by its alignment modes
 * with optional clamping, sleeping for a duration, registering the config and model archives, and
 * closing open interface links of types 0 and 3 after sending opcode 12. Where a guard argument is
 * tested, values outside what the method expects throw IllegalStateException or return early, and
 * RuntimeExceptions are rethrown through SpriteArchive.wrapError.
 */
public final class ScreenMath {

	public static final int TIMEOUT = 33;
	int scaleD;
	int slotB;
	public WidgetNode parentWidget;
	int slotA;
	int scaleN;
	int planeM;
	public static final int SLOT_LIMIT = 74;
	int factorF;
	int shiftS;
	int shiftR;
	int tileX;
	int baseB;
	public int lastOrientation;
	int valueK;
	int lastCount;
	public static int syncCount;

	// Projects a scene position to screen coordinates; off-screen results get the reset values.
	static final void projectToScreen(int x, int y, int heightOffset, int guard) {
		try {
			// A position outside 128 to 13056 on either axis skips projection and gets the reset
			// screen values at the end.
			if (x >= 128 && y >= 128) {
				if (guard >= 825337118) {
					throw new IllegalStateException();
				}

				if (x <= 13056) {
					if (y <= 13056) {
						// Height is the tile height at x, y minus heightOffset; the camera
						// position and height are then subtracted so that the camera becomes the
						// origin.
						int height = StreamVisitor.getTileHeight(x, y, InterfaceRenderer.frameCounter * 1207919055, 1136011529) - heightOffset;
						x -= -726855291 * CameraState.cameraX;
						height -= 2127445275 * TextTags.cameraZ;
						y -= OverlayDrawer.cameraY * -888153895;
						int pitchSin = WidgetRoot.sineTable[CameraPitchHolder.cameraPitch * 1261027703];
						int pitchCos = WidgetRoot.cosineTable[CameraPitchHolder.cameraPitch * 1261027703];
						int yawSin = WidgetRoot.sineTable[ItemUseState.cameraYaw * 1133733241];
						int yawCos = WidgetRoot.cosineTable[1133733241 * ItemUseState.cameraYaw];
						// Rotate around the vertical axis by yaw; table products are shifted right
						// 16, so entries work as fixed point with 16 fraction bits.
						int temp = yawCos * x + yawSin * y >> 16;
						y = yawCos * y - yawSin * x >> 16;
						x = temp;
						// Then rotate by pitch; afterwards y holds the screen-vertical part and
						// height holds the depth in front of the camera.
						temp = pitchCos * height - pitchSin * y >> 16;
						height = pitchCos * y + pitchSin * height >> 16;
						y = temp;
						// Depth under 50, including points behind the camera, gets the reset
						// values instead of a division by a small or negative depth. A guard of
						// 825337118 or more returns here without storing anything.
						if (height >= 50) {
							if (guard >= 825337118) {
								return;
							}

							// Perspective divide around the viewport centre: with zoom 512,
							// rotated x 100 and depth 200, x lands 512*100/200 = 256 pixels right
							// of centre. Results are stored multiplied by the constants shown.
							client.screenX = (client.viewportZoom * 228066987 * x / height + client.viewportWidth * -1237016455 / 2) * -2075238957;
							client.screenY = -552650473 * (client.viewportZoom * 228066987 * y / height + client.viewportHeight * 1332621253 / 2);
						} else {
							client.screenX = 2075238957;
							client.screenY = 552650473;
						}

						return;
					}

					if (guard >= 825337118) {
						throw new IllegalStateException();
					}
				}
			}

			client.screenX = 2075238957;
			client.screenY = 552650473;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cy.at(" + ')');
		}
	}

	ScreenMath() {
		try {
			this.lastOrientation = 0;
			this.lastCount = 0;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cy.<init>(" + ')');
		}
	}

	public static final void sleepMillis(long millis) {
		try {
			// Zero or negative durations return at once. A multiple of 10 is split into millis-1
			// and 1, so 20 sleeps 19 and then 1; any other value sleeps once. An interrupt cuts
			// the current sleep short and is swallowed, and since Thread.sleep clears the
			// interrupted status when it throws, that status is lost.
			if (millis > 0L) {
				if (0L == millis % 10L) {
					try {
						Thread.sleep(millis - 1L);
					} catch (InterruptedException e) {
					}

					try {
						Thread.sleep(1L);
					} catch (InterruptedException e) {
					}
				} else {
					try {
						Thread.sleep(millis);
					} catch (InterruptedException e) {
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cy.f(" + ')');
		}
	}

	// Positions the widget inside its parent according to its alignment modes, then clamps it if enabled.
	static void updateWidgetBounds(LocType widget, int parentWidth, int parentHeight, byte guard) {
		try {
			// Horizontal mode from scaleB: 0 uses the offset as is, 1 centres and adds it, 2
			// aligns to the right edge minus it, 3 takes offset/16384 of the parent width, 4
			// centres plus that share, any other right-aligns minus it. Example: parent 800, width
			// 200, mode 1, offset 10 gives 300 + 10 = 310; mode 3 with offset 8192 gives 8192*800
			// >> 14 = 400.
			if (1748091043 * widget.scaleB == 0) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				widget.relativeX = widget.offsetX * 1521171031;
			} else if (widget.scaleB * 1748091043 == 1) {
				widget.relativeX = (widget.offsetX * -1424307115 + (parentWidth - -480480801 * widget.width) / 2) * -1071360005;
			} else if (2 == widget.scaleB * 1748091043) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				widget.relativeX = -1071360005 * (parentWidth - -480480801 * widget.width - widget.offsetX * -1424307115);
			} else if (1748091043 * widget.scaleB == 3) {
				widget.relativeX = (widget.offsetX * -1424307115 * parentWidth >> 14) * -1071360005;
			} else if (1748091043 * widget.scaleB == 4) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				widget.relativeX = ((parentWidth - widget.width * -480480801) / 2 + (widget.offsetX * -1424307115 * parentWidth >> 14)) * -1071360005;
			} else {
				widget.relativeX = (parentWidth - widget.width * -480480801 - (widget.offsetX * -1424307115 * parentWidth >> 14)) * -1071360005;
			}

			// Vertical placement follows the same six modes from headerId, using parentHeight and
			// the widget height.
			if (widget.headerId * 330653643 == 0) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				widget.relativeY = widget.offsetY * 1596928715;
			} else if (1 == widget.headerId * 330653643) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				widget.relativeY = (widget.offsetY * -1841964767 + (parentHeight - widget.height * -2046242323) / 2) * 1285894763;
			} else if (330653643 * widget.headerId == 2) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				widget.relativeY = (parentHeight - widget.height * -2046242323 - widget.offsetY * -1841964767) * 1285894763;
			} else if (3 == 330653643 * widget.headerId) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				widget.relativeY = 1285894763 * (parentHeight * (widget.offsetY * -1841964767) >> 14);
			} else if (4 == 330653643 * widget.headerId) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				widget.relativeY = 1285894763 * ((parentHeight - widget.height * -2046242323) / 2 + (widget.offsetY * -1841964767 * parentHeight >> 14));
			} else {
				widget.relativeY = (parentHeight - widget.height * -2046242323 - (parentHeight * (widget.offsetY * -1841964767) >> 14)) * 1285894763;
			}

			// Clamping runs only when client.clampEnabled is set and typeCode is 0, pulling each
			// axis into 0 to parent size minus widget size. Guards of 114 or less throw at the
			// tested points.
			if (client.clampEnabled) {
				if (guard <= 114) {
					throw new IllegalStateException();
				}

				if (-1216198829 * widget.typeCode == 0) {
					if (guard <= 114) {
						throw new IllegalStateException();
					}

					if (1249975091 * widget.relativeX < 0) {
						if (guard <= 114) {
							throw new IllegalStateException();
						}

						widget.relativeX = 0;
					} else if (widget.relativeX * 1249975091 + widget.width * -480480801 > parentWidth) {
						if (guard <= 114) {
							// With guard 114 or less this returns, leaving the vertical axis
							// unclamped.
							return;
						}

						widget.relativeX = (parentWidth - widget.width * -480480801) * -1071360005;
					}

					if (widget.relativeY * 160098883 < 0) {
						if (guard <= 114) {
							throw new IllegalStateException();
						}

						widget.relativeY = 0;
					} else if (widget.relativeY * 160098883 + widget.height * -2046242323 > parentHeight) {
						if (guard <= 114) {
							throw new IllegalStateException();
						}

						widget.relativeY = 1285894763 * (parentHeight - widget.height * -2046242323);
					}

				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cy.cd(" + ')');
		}
	}

	public static void setLoaders(GroupArchive configArchive, GroupArchive modelArchive, int guard) {
		try {
			// Both archives are stored before the count is read, because getFileCountAt is called
			// on the stored config archive.
			ObjectDefinition.configArchive = configArchive;
			ObjectDefinition.modelArchive = modelArchive;
			// sortOrder becomes the file count at index 3 of the config archive, times the
			// constant shown.
			KitRegistry.sortOrder = 95853041 * ObjectDefinition.configArchive.getFileCountAt(3, (byte) 76);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cy.f(" + ')');
		}
	}

	static final void clearPendingState(byte guard) {
		try {
			// Opcode 12 goes into the outgoing buffer before any link is removed.
			client.outBuffer.writeOpcode(12, 1010474914);

			// Links of type 0 or 3 are passed to removeEntityState with true, and any other type
			// is skipped. A guard other than 1 throws as soon as there is a link; with no links it
			// is not checked.
			for (CacheLink link = (CacheLink) client.openInterfaces.startIteration(); null != link; link = (CacheLink) client.openInterfaces.nextEntry()) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				if (0 != link.type * 1654306503) {
					if (guard != 1) {
						throw new IllegalStateException();
					}

					if (3 != 1654306503 * link.type) {
						continue;
					}

					if (guard != 1) {
						return;
					}
				}

				AmbienceManager.removeEntityState(link, true, 44973171);
			}

			// Any pending sprite is passed to markVisibleBy and then dropped, so a second call
			// does not handle it again.
			if (null != client.pendingSprite) {
				LocDefinition2.markVisibleBy(client.pendingSprite, (byte) 5);
				client.pendingSprite = null;
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cy.dd(" + ')');
		}
	}
	Widget model;
	int tag;
}
