import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J13: a variable packet sets the variable, and its definition's type turns it into the music volume. */
class VarpSettingTest {

	@TempDir
	File folder;

	@Test
	void smallVarpPacketSetsTheMusicVolumeVariableAndTheSynthesizersLevel() throws Exception {
		CacheGenerator.standard().write(folder);
		PixelImageSource.assignClient(TitleMusicTest.archive(folder, ConfigContent.CONFIG_ARCHIVE), 0);
		GameStateManager.controller = new MidiSynthesizer();
		try (ServerLink link = new ServerLink()) {
			// Variable 3 (the music volume's) set to 2, which the type-3 definition takes as level 128.
			link.send(StateCommands.VARP_SMALL, new byte[] {SettingsContent.MUSIC_VOLUME_VARP, 0, 2});
		}
		assertEquals(2, Varps.clientVarps[SettingsContent.MUSIC_VOLUME_VARP]);
		assertEquals(2, Varps.serverVarps[SettingsContent.MUSIC_VOLUME_VARP]);
		assertEquals(128, client.musicVolume * -178482881);
		assertEquals(128, GameStateManager.controller.getVolume((byte) 0));
	}
}
