class DefinitionLoader {
	/**
	 * Runs a menu entry's action: sends its packet (MenuActions lists the packets) with the ids
	 * and the tile that the entry holds, and sets the cross at the click, red for an action.
	 * Opcodes sorted down by 2000 run as their own. Cancel (1006) does nothing.
	 *
	 * @param param0 the entry's identifier: a loc's scene tag, an NPC's or player's index, an
	 *        item id, or an interface op
	 * @param param1 its first argument: the scene x, or an interface child index
	 * @param opcode its menu opcode
	 * @param param2 its second argument: the scene y, or an interface component id
	 * @param action its option text
	 * @param target its target text
	 * @param x the click's x
	 * @param y the click's y
	 * @param guard a dummy
	 */
	static void drawRegion(int param0, int param1, int opcode, int param2, String action, String target, int x, int y, short guard) {
		if (opcode >= 2000) {
			opcode -= 2000;
		}
		int tileX = AssetLoader.baseX * 241426479 + param1;
		int tileY = SettingLevel.pendingTotal * -1969721939 + param2;
		PacketBuffer out = client.outBuffer;
		int option = -1;
		if (opcode >= 3 && opcode <= 6 || opcode == 1001) {
			option = opcode == 1001 ? 4 : opcode - 3;
			out.writeOpcode(MenuActions.locOptionPackets[option], 0);
			out.writeShort(param0 >> 14 & 32767, 0);
			out.writeShort(tileX, 0);
			out.writeShort(tileY, 0);
		} else if (opcode >= 9 && opcode <= 13) {
			option = opcode - 9;
			if (client.npcs[param0] != null) {
				out.writeOpcode(MenuActions.npcOptionPackets[option], 0);
				out.writeShort(param0, 0);
			}
		} else if (opcode >= 44 && opcode <= 51) {
			option = opcode - 44;
			if (client.players[param0] != null) {
				out.writeOpcode(MenuActions.playerOptionPackets[option], 0);
				out.writeShort(param0, 0);
			}
		} else if (opcode >= 18 && opcode <= 22) {
			option = opcode - 18;
			out.writeOpcode(MenuActions.groundItemOptionPackets[option], 0);
			out.writeShort(param0, 0);
			out.writeShort(tileX, 0);
			out.writeShort(tileY, 0);
		} else if (opcode == 1002) {
			out.writeOpcode(MenuActions.examinePackets[0], 0);
			out.writeShort(param0 >> 14 & 32767, 0);
		} else if (opcode == 1003) {
			Npc npc = client.npcs[param0];
			if (npc != null) {
				out.writeOpcode(MenuActions.examinePackets[1], 0);
				out.writeShort(npc.definition.id * 306019021, 0);
			}
		} else if (opcode == 1004) {
			out.writeOpcode(MenuActions.examinePackets[2], 0);
			out.writeShort(param0, 0);
		} else if (opcode == 57 || opcode == 1007) {
			ActionUtil.sendCommand(param0, param2, param1, -1, action, 1740438949);
		}
		if (option != -1) {
			client.crossX = x;
			client.crossY = y;
			client.crossState = 2;
			client.crossCycle = 0;
		}
		if (opcode == 23) {
			client.crossX = x;
			client.crossY = y;
			client.crossState = 1;
			client.crossCycle = 0;
			// Walk here holds the click's point in the viewport: walk to the tile shown there.
			int tile = StringMatcher.nameTable.pickTile(InterfaceRenderer.frameCounter * 1207919055, param1, param2);
			if (tile != -1) {
				walkTo(tile >> 16, tile & 0xffff);
			}
		}
	}

	/** The walk packet: a length byte, the run mode, then the route's tiles as x and y shorts. */
	static final int WALK_PACKET = 164;

	/**
	 * Sends the route from the local player's tile to the scene tile (x, y), as BlockLoader.findPath
	 * finds it over the collision map of the player's plane (the nearest reachable tile when the
	 * tile itself can't be reached), and flags its end as the destination. Sends nothing when no
	 * tile can be reached or the player stands on the end already.
	 *
	 * @param x the scene x
	 * @param y the scene y
	 */
	static void walkTo(int x, int y) {
		Player player = IntArrayCacheEntry.hostInstance;
		ClientSession target = VarbitManager.getTempPoint(x, y, 0);
		int count = BlockLoader.findPath(player.readStack[0], player.writeStack[0], player.getSize((byte) 0), target,
				client.collisionMaps[InterfaceRenderer.frameCounter * 1207919055], true, client.pathXs, client.pathYs, (byte) 0);
		if (count < 1) {
			return;
		}
		PacketBuffer out = client.outBuffer;
		out.writeOpcode(WALK_PACKET, 0);
		out.writeByte(1 + 4 * count, 0);
		// Run mode from the held keys, as the minimap's walk (ColorState.drawMarker) takes it.
		out.writeByte(KeyInput.pressedKeys[82] ? KeyInput.pressedKeys[81] ? 2 : 1 : 0, 0);
		for (int step = 0; step < count; step++) {
			out.writeShort(AssetLoader.baseX * 241426479 + client.pathXs[step], 0);
			out.writeShort(SettingLevel.pendingTotal * -1969721939 + client.pathYs[step], 0);
		}
		client.destinationX = client.pathXs[count - 1] * -2067215861;
		client.destinationY = client.pathYs[count - 1] * 1989575705;
	}
}
