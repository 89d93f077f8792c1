/**
 * Records the mouse position every 50 milliseconds into two 500-entry arrays for as long as the
 * running flag stays set, and holds static helpers for the client's interface state. The run
 * method and four public methods perform the same loop: under the lock they store the current X
 * and Y at the same slot, then sleep outside it. While the count stands at 500, new samples are
 * dropped. The static helpers reset the animation fields of a definition group and choose a colour
 * tag by the difference between two values. They also begin a selection whose matching end is
 * handled by TileSprite.resetPendingWorld.
 */
public class MouseSampler implements Runnable {
	int sampleCount;
	static DefinitionCache pendingPanel;
	public static final int sampleOpcode = 248;
	public static char lastKeyChar;
	int[] mouseXSamples;
	int[] mouseYSamples;
	/**
	 * Guards the two arrays and the count together, so code synchronizing on the same object sees
	 * each X alongside its Y.
	 */
	Object lock;
	/**
	 * Checked once per pass, so clearing it ends the loop after at most one more sample and sleep.
	 */
	boolean running;

	public void sampleWhileRunning() {
		while(this.running) {
			synchronized(this.lock) {
				// The bound keeps writes inside the 500-slot arrays; X and Y go to the same index
				// before the count moves on.
				if(this.sampleCount * 197287989 < 500) {
					this.mouseXSamples[this.sampleCount * 197287989] = MouseInput.currentX * -802366445;
					this.mouseYSamples[197287989 * this.sampleCount] = MouseInput.currentY * -161869087;
					this.sampleCount += 1057354269;
				}
			}

			// Sleeping outside the lock lets a reader take the samples during the pause instead of
			// waiting out the 50 ms.
			ScreenMath.sleepMillis(50L);
		}

	}

	@Override
	public void run() {
		try {
			while(this.running) {
				synchronized(this.lock) {
					if(this.sampleCount * 197287989 < 500) {
						this.mouseXSamples[this.sampleCount * 197287989] = MouseInput.currentX * -802366445;
						this.mouseYSamples[197287989 * this.sampleCount] = MouseInput.currentY * -161869087;
						this.sampleCount += 1057354269;
					}
				}

				ScreenMath.sleepMillis(50L);
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "q.run(" + ')');
		}
	}

	static final void clearWidgetState(int nonce, short clientArg1) {
		try {
			// If the definition group for this id cannot be loaded, nothing is reset.
			if(!LocType.loadDefinitions(nonce)) {
				if(clientArg1 <= 359) {
				}

			} else {
				LocType[] components = LocType.definitions[nonce];

				for(int objDef = 0; objDef < components.length; ++objDef) {
					if(clientArg1 <= 359) throw new IllegalStateException();
					LocType component = components[objDef];
					// Null slots are skipped; every other entry restarts its animation at frame 0
					// and cycle 0.
					if(null == component) {
						if(clientArg1 <= 359) throw new IllegalStateException();
					} else {
						component.animFrame = 0;
						component.animCycle = 0;
					}
				}

			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "q.ds(" + ')');
		}
	}

	public void sampleWhileRunningB() {
		while(this.running) {
			synchronized(this.lock) {
				if(this.sampleCount * 197287989 < 500) {
					this.mouseXSamples[this.sampleCount * 197287989] = MouseInput.currentX * -802366445;
					this.mouseYSamples[197287989 * this.sampleCount] = MouseInput.currentY * -161869087;
					this.sampleCount += 1057354269;
				}
			}

			ScreenMath.sleepMillis(50L);
		}

	}

	public void sampleWhileRunningC() {
		while(this.running) {
			synchronized(this.lock) {
				if(this.sampleCount * 197287989 < 500) {
					this.mouseXSamples[this.sampleCount * 197287989] = MouseInput.currentX * -802366445;
					this.mouseYSamples[197287989 * this.sampleCount] = MouseInput.currentY * -161869087;
					this.sampleCount += 1057354269;
				}
			}

			ScreenMath.sleepMillis(50L);
		}

	}

	static final String colorForDelta(int nonce, int nonce2, int nonce3) {
		try {
			// delta is the second argument minus the first, tested in bands of three on each side.
			// For example, a first argument of 5 and a second of 12 give 7, which fails every
			// negative test and the > 9 test and takes the > 6 tag. Equal values reach the final
			// tag.
			int delta = -nonce + nonce2;
			if(delta < -9) {
				return ClientHelpers.colorTag(16711680);
			}

			if(delta < -6) {
				if(nonce3 == -485640401) throw new IllegalStateException();
				return ClientHelpers.colorTag(16723968);
			}

			if(delta < -3) {
				return ClientHelpers.colorTag(16740352);
			}

			if(delta < 0) {
				if(nonce3 == -485640401) throw new IllegalStateException();
				return ClientHelpers.colorTag(16756736);
			}

			if(delta > 9) {
				if(nonce3 == -485640401) throw new IllegalStateException();
				return ClientHelpers.colorTag(65280);
			}

			if(delta > 6) {
				if(nonce3 == -485640401) throw new IllegalStateException();
				return ClientHelpers.colorTag(4259584);
			}

			if(delta > 3) {
				if(nonce3 == -485640401) throw new IllegalStateException();
				return ClientHelpers.colorTag(8453888);
			}

			if(delta > 0) {
				return ClientHelpers.colorTag(12648192);
			}

			return ClientHelpers.colorTag(16776960);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "q.co(" + ')');
		}
	}

	public void sampleWhileRunningD() {
		while(this.running) {
			synchronized(this.lock) {
				if(this.sampleCount * 197287989 < 500) {
					this.mouseXSamples[this.sampleCount * 197287989] = MouseInput.currentX * -802366445;
					this.mouseYSamples[197287989 * this.sampleCount] = MouseInput.currentY * -161869087;
					this.sampleCount += 1057354269;
				}
			}

			ScreenMath.sleepMillis(50L);
		}

	}

	public void sampleWhileRunningE() {
		while(this.running) {
			synchronized(this.lock) {
				if(this.sampleCount * 197287989 < 500) {
					this.mouseXSamples[this.sampleCount * 197287989] = MouseInput.currentX * -802366445;
					this.mouseYSamples[197287989 * this.sampleCount] = MouseInput.currentY * -161869087;
					this.sampleCount += 1057354269;
				}
			}

			ScreenMath.sleepMillis(50L);
		}

	}

	static void startWorldLoad(int primary, int secondary, int tertiary, int quaternary, byte clientArg4) {
		try {
			// The start listener runs before the selection fields below are set, so it still sees
			// the previous selection; a missing component skips the listener, but the selection is
			// recorded anyway.
			LocType component = AssetLoader.getChildComponent(primary, secondary, -406179887);
			if(null != component) {
				if(clientArg4 == 1) throw new IllegalStateException();
				if(null != component.startListener) {
					Widget2 event = new Widget2();
					event.parent = component;
					event.slots = component.startListener;
					Layout.runEvent(event, 200000, 1729805481);
				}
			}

			// loadProgress and selectedChild are read back by TileSprite.resetPendingWorld to find
			// this same component and run its end listener.
			client.selectionFlags = quaternary * -2142676553;
			client.selectionActive = true;
			GameStateLoader.loadProgress = primary * 276295541;
			client.selectedChild = secondary * -1603086769;
			ImageRenderer.selectionValue = 1501521043 * tertiary;
			LocDefinition2.markVisibleBy(component, (byte) 5);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "q.bn(" + ')');
		}
	}

	MouseSampler() {
		try {
			this.running = true;
			this.lock = new Object();
			this.sampleCount = 0;
			// Both arrays are sized to match the 500 limit checked in the sampling loops.
			this.mouseXSamples = new int[500];
			this.mouseYSamples = new int[500];
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "q.<init>(" + ')');
		}
	}
}
