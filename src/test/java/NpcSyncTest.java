import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Against the stand-ins, the game server's NPC info puts its first NPC (stubs/npcs.txt) on its
 * spawn tile with its definition, and a later step of its wandering walks it to the next tile.
 * The contrast that an NPC definition gives lights the NPC's model.
 */
class NpcSyncTest {

	@TempDir
	File folder;

	@Test
	void contrastFromTheDefinitionLightsTheNpcModel() throws Exception {
		CacheGenerator.standard().write(folder);
		GroupArchive models = TitleMusicTest.archive(folder, ModelContent.MODEL_ARCHIVE);
		LocDefinition2.setStores(null, models);
		LocDefinition2 definition = new LocDefinition2();
		// Opcode 1 with one model, opcode 101 with a contrast of 20, and the terminator.
		definition.decodeFrom(new ByteReader(new byte[] {1, 1, 0, NpcContent.CREATURE_MODEL, 101, 20, 0}), -1714751352);
		RenderModel built = definition.buildRenderModel(null, -1, null, -1, 0);
		// The lit model is cached under id 0, the stand-in creature's id, which the client logged
		// in by the other test must build from its own definition.
		LocDefinition2.flushCaches();
		RenderModel expected = Model.load(models, NpcContent.CREATURE_MODEL, 0).light(64, 850 + 20, -30, -50, -30);
		assertArrayEquals(expected.faceColors1, built.faceColors1);
	}

	@Test
	void npcInfoPlacesTheNpcAndAStepWalksIt() throws Exception {
		LoginTest.startAndLogIn("player", "password");
		LoginTest.await(() -> client.gameState * 737163399 == 30, "the world shows");
		int baseX = AssetLoader.baseX * 241426479;
		int baseY = SettingLevel.pendingTotal * -1969721939;
		// The spawn tile of stubs/npcs.txt's first NPC, in the scene.
		int spawnX = 3225 - baseX;
		int spawnY = 3221 - baseY;
		LoginTest.await(() -> client.npcs[0] != null && client.npcs[0].retryCount * -1071095075 == spawnX * 128 + 64
				&& client.npcs[0].bufferOffset * 1042197395 == spawnY * 128 + 64, "the first NPC shows in the middle of its spawn tile");
		Npc npc = client.npcs[0];
		assertEquals(NpcContent.CREATURE, npc.definition.id * 306019021, "its definition");
		// Its next step is queued on its path, and the game cycle walks it to the middle of that
		// tile, one tile from the spawn.
		LoginTest.await(() -> npc.readStack[0] != spawnX || npc.writeStack[0] != spawnY, "it takes a step");
		int stepX = npc.readStack[0];
		int stepY = npc.writeStack[0];
		assertEquals(1, Math.max(Math.abs(stepX - spawnX), Math.abs(stepY - spawnY)), "a step of one tile");
		LoginTest.await(() -> npc.retryCount * -1071095075 == stepX * 128 + 64 && npc.bufferOffset * 1042197395 == stepY * 128 + 64,
				"it walks to the middle of that tile");
		client.instance.destroy();
	}
}
