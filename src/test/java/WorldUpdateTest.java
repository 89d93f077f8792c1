/*
 * Drives zone updates from raw packet bytes through to the client's scene, ground items and sound
 * mixer. It writes the generated cache to a temporary folder, loads its config and model archives,
 * and sets up two players. It also builds an empty 4-plane scene of 104 by 104 tiles with one
 * collision map per plane, then sends zone packets over a ServerLink. Each packet is a two-byte
 * zone header followed by WorldCommands records whose bytes are offset or negated as their reader
 * expects. The crate is checked only after LocationSpawner.processPendingSpawns has run, and the
 * sound only once GameStateManager.updateSounds runs with a fresh mixer in place.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A zone packet as the stand-in sends it for ::loc and ::grounditem, read by the client's zone
 * update reader (ClientHelpers.processOpcode): after the cycle's loc step the crate stands on its
 * tile in the scene, turned as sent, and the tile's ground item list and pile hold the item; an
 * area sound sent on the player's tile plays; a zone packet as ::locanim sends it then lifts the
 * crate in the scene.
 */
class WorldUpdateTest {

	@TempDir
	File folder;

	@Test
	void zonePacketAddsALocAndAGroundItem() throws Exception {
		CacheGenerator.standard().write(folder);
		TextCodec.setArchives(TitleMusicTest.archive(folder, ConfigContent.CONFIG_ARCHIVE), TitleMusicTest.archive(folder, ModelContent.MODEL_ARCHIVE), false, 0);
		PlayerSyncTest.twoPlayers(folder);
		// Fresh tile settings for 4 planes of 104 by 104 tiles, so nothing from an earlier test is
		// left in them.
		SceneBuilder2.tileSettings = new byte[4][104][104];
		StringMatcher.nameTable = new Scene(4, 104, 104, SceneBuilder2.heightMap);
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new CollisionMap(104, 104);
		}
		// The crate, shape 10 turned once, on 3227, 3219, and 7 of item 995 on 3228, 3219: scene
		// tiles 59, 51 and 60, 51, in the zone from 56, 48.
		int x = 3227 - PlayerSyncTest.BASE;
		// From the scene tiles named above, BASE is 3168: 3227 - 3168 gives x 59 and 3219 - 3168
		// gives y 51.
		int y = 3219 - PlayerSyncTest.BASE;
		ByteArrayOutputStream zone = new ByteArrayOutputStream();
		// The zone header: the zone's y of 48 is written as 128 - 48, then its x of 56 as 56 +
		// 128.
		zone.write(128 - 48);
		zone.write(56 + 128);
		// Shape 10 turned once packs as 10 << 2 | 1, which is 41, and this record sends it
		// negated; only the first 5 bytes are written.
		zone.write(WorldCommands.bytes(WorldCommands.ADD_LOC, 0, MapContent.CRATE, WorldCommands.position(3227, 3219) + 128, -(10 << 2 | 1)), 0, 5);
		// The item id goes as its high byte, 995 >> 8 = 3, and its low byte offset by 128; the
		// amount 7 goes as the two bytes 0 and 7.
		zone.write(WorldCommands.bytes(WorldCommands.ADD_GROUND_ITEM, 995 >> 8, 995 + 128, 0, 7, -WorldCommands.position(3228, 3219)), 0, 6);
		// Sound effect 1 on the player's own tile, 3222, 3222: scene tile 54, 54, in the zone from 48, 48.
		ByteArrayOutputStream sound = new ByteArrayOutputStream();
		sound.write(128 - 48);
		sound.write(48 + 128);
		// Sound 1 goes as the two bytes 0 and 1; the radius is shifted up 4 bits with 1 in the low
		// bits.
		sound.write(WorldCommands.bytes(WorldCommands.AREA_SOUND, WorldCommands.position(3222, 3222), 0, 1, WorldCommands.SOUND_RADIUS << 4 | 1, 0), 0, 6);
		// Both packets go over one link before it closes.
		try (ServerLink link = new ServerLink()) {
			link.send(WorldCommands.ZONE, zone.toByteArray());
			link.send(WorldCommands.ZONE, sound.toByteArray());
		}
		LocationSpawner.processPendingSpawns();

		int tag = StringMatcher.nameTable.getObjectTag(0, x, y);
		// The tag's bits from 14 up, masked to 15 bits, hold the loc id.
		assertEquals(MapContent.CRATE, tag >> 14 & 0x7fff, "the crate stands on its tile");
		// The shape sits in the low 6 bits and the turn above them: 10 | 1 << 6 is 74.
		assertEquals(10 | 1 << 6, StringMatcher.nameTable.getShapePacked(0, x, y, tag), "shape 10, turned once");
		// The item was sent for 3228, 3219, one tile east of the crate, hence x + 1.
		LinkedNodeList items = client.groundItems[0][x + 1][y];
		assertNotNull(items, "the tile has a ground item list");
		VarbitManager item = (VarbitManager) items.first();
		assertEquals(995, item.definitionId * 2117377441, "the item");
		assertEquals(7, item.modelId * -608800141, "its amount");
		assertNotNull(StringMatcher.nameTable.tiles[0][x + 1][y].entry, "the scene shows it");

		// The sound is heard where the player stands (GameStateManager.updateSounds).
		AsyncRequestQueue.statusHolder = TitleMusicTest.archive(folder, 4);
		AudioMixer.configure(22050, false, 0);
		TileSprite.sharedCache = new StreamVisitor(22050, 22050);
		// A new mixer, so its active list starts empty and anything found in it was added by
		// updateSounds.
		BufferPool.loader = new SampleMixer();
		GameStateManager.updateSounds((byte) -2);
		assertNotNull(BufferPool.loader.activeList.first(), "the area sound plays");

		// ::locanim on the crate: the first frame of its hop lifts the model the scene draws.
		EntityDefinition.fileStore = TitleMusicTest.archive(folder, ConfigContent.CONFIG_ARCHIVE);
		EntityDefinition.indexStore = TitleMusicTest.archive(folder, AnimationContent.FRAME_ARCHIVE);
		EntityDefinition.dataStore = TitleMusicTest.archive(folder, AnimationContent.BASE_ARCHIVE);
		// The buffer is reused, and the same zone header for the zone from 56, 48 goes first
		// again.
		zone.reset();
		zone.write(128 - 48);
		zone.write(56 + 128);
		// Here the packed shape and turn, 41, go as they are and the position is sent as 128 minus
		// it, unlike in the ADD_LOC record.
		zone.write(WorldCommands.bytes(WorldCommands.LOC_ANIMATION, 0, AnimationContent.CRATE_HOP + 128, 128 - WorldCommands.position(3227, 3219), 10 << 2 | 1), 0, 5);
		try (ServerLink link = new ServerLink()) {
			link.send(WorldCommands.ZONE, zone.toByteArray());
		}
		// The crate's model with no animation, shape 10 turned once, to compare against.
		RenderModel still = LoaderUtil.getAmbienceRecord(MapContent.CRATE, (byte) 0).buildModel(10, 1);
		RenderModel hop = StringMatcher.nameTable.findScreenMath(0, x, y).model.findChild((short) 1006);
		// Negative y is up, so a smaller first vertex y means the hop's first frame, which lifts
		// the model by 40, was applied.
		assertTrue(hop.verticesY[0] < still.verticesY[0], "the crate is lifted");
	}
}
