/*
 * Both tests write the generated cache and hand its config archive to
 * PixelImageSource.assignClient, so varp definitions come from it, then send packets through
 * ServerLink. The first sends a small varp packet for the music volume and checks the client and
 * server varp arrays, client.musicVolume and the MidiSynthesizer's volume. The second also loads
 * interfaces and a ModelCache renderer. It sends a container packet for the inventory interface
 * and a brightness varp. It then checks the ItemContainer, the interface's item tables, the
 * renderer's scale and the palette.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A variable packet sets the variable, and its definition's type turns it into the music
 * volume or the brightness; an inventory packet fills the container and its component.
 */
class VarpSettingTest {

	@TempDir
	File folder;

	@Test
	void smallVarpPacketSetsTheMusicVolumeVariableAndTheSynthesizersLevel() throws Exception {
		CacheGenerator.standard().write(folder);
		PixelImageSource.assignClient(TitleMusicTest.archive(folder, ConfigContent.CONFIG_ARCHIVE), 0);
		// A new synthesizer, so the volume read afterwards comes from this packet alone.
		GameStateManager.controller = new MidiSynthesizer();
		try (ServerLink link = new ServerLink()) {
			// Variable 3 (the music volume's) set to 2, which the type-3 definition takes as level 128.
			link.send(StateCommands.VARP_SMALL, new byte[] {SettingsContent.MUSIC_VOLUME_VARP, 0, 2});
		}
		// Both the client's and the server's varp arrays take the raw value 2; only the music
		// volume is scaled by the definition.
		assertEquals(2, Varps.clientVarps[SettingsContent.MUSIC_VOLUME_VARP]);
		assertEquals(2, Varps.serverVarps[SettingsContent.MUSIC_VOLUME_VARP]);
		assertEquals(128, client.musicVolume * -178482881);
		assertEquals(128, GameStateManager.controller.getVolume((byte) 0));
	}

	@Test
	void inventoryPacketFillsTheContainerAndTheBrightnessVariableBrightensThePalette() throws Exception {
		TitleMusicTest.loadInterfaces(folder);
		PixelImageSource.assignClient(TitleMusicTest.archive(folder, ConfigContent.CONFIG_ARCHIVE), 0);
		WidgetRoot.setScene(new ModelCache(TitleMusicTest.archive(folder, ConfigContent.TEXTURE_ARCHIVE), TitleMusicTest.archive(folder, 8), 20, 0.8D, 128));
		WidgetRoot.applyZoom(0.8D);
		// The blue channel of palette entry 64 at brightness 0.8, kept as the baseline for the
		// brightness check.
		int grey = RenderTables.colorPalette[64] & 0xff;
		int inventory = ItemContent.INVENTORY;
		try (ServerLink link = new ServerLink()) {
			// Two slots: coins (item + 1, the low byte plus 128) with 300000 (255, then the amount
			// little-endian), and an empty one.
			link.send(InventoryCommands.CONTAINER, new byte[] {(byte) (inventory >> 24), (byte) (inventory >> 16), (byte) (inventory >> 8), (byte) inventory,
					0, ItemContent.INVENTORY_CONTAINER, 0, 2, 0, (byte) (ItemContent.COINS + 1 + 128), (byte) (255 + 128), (byte) 0xe0, (byte) 0x93, 0x04, 0, 0, (byte) 128, (byte) 128});
			// The brightness variable set to 4, which the type-1 definition takes as brightness 0.6.
			link.send(StateCommands.VARP_SMALL, new byte[] {ItemContent.BRIGHTNESS_VARP, 0, 4});
		}
		ItemContainer container = (ItemContainer) ItemContainer.itemContainers.findNode(ItemContent.INVENTORY_CONTAINER);
		// The container holds the item id less 1, with the empty slot read back as -1 and 0.
		assertArrayEquals(new int[] {ItemContent.COINS, -1}, container.itemIds);
		assertArrayEquals(new int[] {300000, 0}, container.quantities);
		// The interface's tables keep the raw item + 1 as sent.
		assertEquals(ItemContent.COINS + 1, LocType.getById(inventory).indexTableA[0]);
		assertEquals(300000, LocType.getById(inventory).indexTableB[0]);
		// The brightness varp replaced the renderer's 0.8 scale with 0.6.
		assertEquals(0.6D, ((ModelCache) WidgetRoot.activeRenderer).scale);
		assertTrue((RenderTables.colorPalette[64] & 0xff) > grey, "brighter");
	}
}
