/*
 * archive builds a ResourceGroup from a cache CacheGenerator wrote to disk: its index from
 * folder/255/id and each group's bytes from folder/id/group. The test loads archives 6, 15, 14 and
 * 4 and runs load stage 45, which gives GameStateManager.controller. It then sets game state 10
 * and a SpriteLoader with optionToggled true. Two clicks on the mute button follow, and the
 * synthesizer must play after the first and stop after the second. clickMute fakes a click at
 * (740, 480), then runs the music steps three times.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The title screen's mute button starts and stops the title song in MidiSynthesizer. */
class TitleMusicTest {

	@TempDir
	File folder;

	/** Archive id of the stand-in cache written to folder, with every group's container at hand. */
	static ResourceGroup archive(File folder, int id) throws Exception {
		ResourceGroup archive = new ResourceGroup(null, null, id, false, false, false);
		archive.loadIndexChecked(Files.readAllBytes(new File(folder, "255/" + id).toPath()), (byte) -1);
		// Each file in the archive's folder is one group, named by its id.
		for (File group : new File(folder, Integer.toString(id)).listFiles()) {
			archive.rawGroups[Integer.parseInt(group.getName())] = Files.readAllBytes(group.toPath());
		}
		return archive;
	}

	/**
	 * Writes the stand-in cache to folder and points the client's interface reader at its
	 * interface, model, sprite and font archives (ColorState.initStatics).
	 */
	static void loadInterfaces(File folder) throws Exception {
		CacheGenerator.standard().write(folder);
		ColorState.initStatics(archive(folder, 3), archive(folder, 7), archive(folder, 8), archive(folder, 13), 0);
	}

	/** Clicks the mute button in the title screen's corner and runs the client's music steps. */
	static void clickMute() {
		MouseInput.clickButton = 178343059;
		MouseInput.clickX = 740 * -1404990089;
		MouseInput.clickY = 480 * 1874230791;
		LoginScreenHandler.handleLoginInput(client.instance, -713893447);
		// The button is cleared right after the handler so the click counts once.
		MouseInput.clickButton = 0;
		// Three ticks of the load-state and song steps let the song change take effect before
		// isPlaying is checked.
		for (int tick = 0; tick < 3; tick++) {
			TransformUtil.resetLoadState(0);
			GameStateManager.loadPendingSong();
		}
	}

	@Test
	void muteButtonStopsAndStartsTheTitleSong() throws Exception {
		CacheGenerator.standard().write(folder);
		GameStateLoader.modelRegistry = archive(folder, 6);
		LoadingScreen.frame15 = archive(folder, 15);
		InputHandler.loginFrame = archive(folder, 14);
		AsyncRequestQueue.statusHolder = archive(folder, 4);
		client.loadStage = 45 * -1605888017;
		GameStateLoader.advanceLoadState(0);
		MidiSynthesizer synthesizer = GameStateManager.controller;

		LoadingScreen.frame15 = InputHandler.loginFrame = AsyncRequestQueue.statusHolder = null;
		client.gameState = 10 * -1584198345;
		SettingLevel.cachedGroup = new SpriteLoader();
		SettingLevel.cachedGroup.optionToggled = true;
		try {
			clickMute();
			assertTrue(synthesizer.isPlaying(0), "unmuted, the song is set");
			clickMute();
			assertFalse(synthesizer.isPlaying(0), "muted, the song stops");
		} finally {
			client.gameState = 0;
			GameStateLoader.modelRegistry = null;
		}
	}
}
