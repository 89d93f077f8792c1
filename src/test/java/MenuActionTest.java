/*
 * Logs in, waits for the world and an NPC, then stops the game loop and calls the client's menu
 * code directly. It picks the crate's tile tag, builds the tile menu, runs the crate's Search
 * entry and decodes the loc-option packet at the end of the output buffer. It then builds a Use
 * entry for an item, adds the NPC's options and checks the use-on-NPC entry at index 0. The loop
 * is stopped first because the menu arrays and the output buffer are shared statics.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * With the stand-in world built, the crate picked under the mouse gets its menu from the
 * client's own builder (CommandHandler.buildTileMenu), and choosing its Search option
 * (ClientStateCache.drawHint) writes the walk to the crate, then the loc-option packet with the
 * crate's id and tile. With an item chosen to use, an NPC's menu offers the item's use on it.
 */
class MenuActionTest {

	@Test
	void crateSearchSendsItsIdAndTileAndAnItemIsOfferedForUseOnAnNpc() throws Exception {
		LoginTest.startAndLogIn("player", "password");
		LoginTest.await(() -> client.gameState * 737163399 == 30, "the region is built and the world shows");
		LoginTest.await(() -> client.npcCount > 0, "an NPC is in view");
		// The game loop stops, so that the menu and the output buffer are this test's alone.
		LoginTest.stopLoop();

		// 24 tiles past the scene offset on each axis, the crate's tile, which is world tile 3224,
		// 3224 as checked below.
		int x = WorldSceneTest.OFFSET + 24;
		int y = WorldSceneTest.OFFSET + 24;
		client.menuOpen = false;
		client.menuOptionCount = 0;
		// A single picked tag, the object tag at level 0 tile (x, y), puts the crate under the
		// mouse for the menu builder.
		RenderModel.pickedTags[0] = StringMatcher.nameTable.getObjectTag(0, x, y);
		Model.pickCount = 1;
		CommandHandler.buildTileMenu(100, 100, 0, 0, -200779038);
		// Added last, Examine (1002) sorts below the rest when a click comes (AudioMixer.handleInput).
		int search = client.menuOptionCount * 10157827 - 2;
		assertEquals("Search", client.menuActions[search], "the crate's option");
		assertEquals(3, client.menuOpcodes[search]);

		client.outBuffer.position = 0;
		ClientStateCache.drawHint(search, -1216198829);
		byte[] data = client.outBuffer.data;
		// The walk to the crate (an opcode, its length and run byte, a tile) comes first.
		int loc = client.outBuffer.position * 780546663 - 7;
		assertTrue(loc >= 7, "the walk to the crate, then the option's opcode and three shorts");
		assertEquals(MapContent.CRATE, (data[loc + 1] & 0xff) << 8 | data[loc + 2] & 0xff, "the crate's id");
		assertEquals(3224, (data[loc + 3] & 0xff) << 8 | data[loc + 4] & 0xff, "its x");
		assertEquals(3224, (data[loc + 5] & 0xff) << 8 | data[loc + 6] & 0xff, "its y");
		assertEquals(2, client.crossState, "the red cross shows");

		// Use chosen on the bread (DefinitionLoader.drawRegion's opcode 38), then the NPC's menu.
		client.menuOptionCount = 0;
		DefinitionLoader.drawRegion(0, 0, 38, 3, "Use", "Bread", 0, 0, (short) 0);
		Npc npc = client.npcs[client.npcIndices[0]];
		// With an item chosen, index 0 must hold the use-on-NPC entry, whose target names the item
		// and then the NPC.
		LocationSpawner.addLocationOptions(npc.definition, client.npcIndices[0], 0, 0, 0);
		assertEquals(7, client.menuOpcodes[0], "the use-on-NPC entry");
		assertTrue(client.menuTargets[0].startsWith("Bread") && client.menuTargets[0].contains(npc.definition.name), client.menuTargets[0]);
	}
}
