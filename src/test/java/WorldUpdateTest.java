import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J17: a zone packet as the stand-in sends it for ::loc and ::grounditem, read by the client's zone
 * update reader (ClientHelpers.processOpcode): after the cycle's loc step the crate stands on its
 * tile in the scene, turned as sent, and the tile's ground item list and pile hold the item.
 */
class WorldUpdateTest {

	@TempDir
	File folder;

	@Test
	void zonePacketAddsALocAndAGroundItem() throws Exception {
		CacheGenerator.standard().write(folder);
		TextCodec.setArchives(TitleMusicTest.archive(folder, ConfigContent.CONFIG_ARCHIVE), TitleMusicTest.archive(folder, ModelContent.MODEL_ARCHIVE), false, 0);
		PlayerSyncTest.twoPlayers(folder);
		SceneBuilder2.tileSettings = new byte[4][104][104];
		StringMatcher.nameTable = new Scene(4, 104, 104, SceneBuilder2.heightMap);
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new CollisionMap(104, 104);
		}
		// The crate, shape 10 turned once, on 3227, 3219, and 7 of item 995 on 3228, 3219: scene
		// tiles 59, 51 and 60, 51, in the zone from 56, 48.
		int x = 3227 - PlayerSyncTest.BASE;
		int y = 3219 - PlayerSyncTest.BASE;
		ByteArrayOutputStream zone = new ByteArrayOutputStream();
		zone.write(128 - 48);
		zone.write(56 + 128);
		zone.write(WorldCommands.bytes(WorldCommands.ADD_LOC, 0, MapContent.CRATE, WorldCommands.position(3227, 3219) + 128, -(10 << 2 | 1)), 0, 5);
		zone.write(WorldCommands.bytes(WorldCommands.ADD_GROUND_ITEM, 995 >> 8, 995 + 128, 0, 7, -WorldCommands.position(3228, 3219)), 0, 6);
		try (ServerLink link = new ServerLink()) {
			link.send(WorldCommands.ZONE, zone.toByteArray());
		}
		LocationSpawner.processPendingSpawns();

		int tag = StringMatcher.nameTable.getObjectTag(0, x, y);
		assertEquals(MapContent.CRATE, tag >> 14 & 0x7fff, "the crate stands on its tile");
		assertEquals(10 | 1 << 6, StringMatcher.nameTable.getShapePacked(0, x, y, tag), "shape 10, turned once");
		LinkedNodeList items = client.groundItems[0][x + 1][y];
		assertNotNull(items, "the tile has a ground item list");
		VarbitManager item = (VarbitManager) items.first();
		assertEquals(995, item.definitionId * 2117377441, "the item");
		assertEquals(7, item.modelId * -608800141, "its amount");
		assertNotNull(StringMatcher.nameTable.tiles[0][x + 1][y].entry, "the scene shows it");
	}
}
