/**
 * Turns a chosen menu entry into client packets and walks the local player toward its target.
 * drawRegion picks the packet from the opcode's range in the MenuActions tables. For scene targets
 * it calls walkTo first, so the walk packet sits in client.outBuffer ahead of the action packet. A
 * stored item or spell selection lives in MenuActions and client between clicks: the next other
 * entry clears the flags but still reads the stored ids to append them to its own packet. walkTo
 * runs BlockLoader.findPath into client.pathXs and client.pathYs and sends the steps as world
 * tiles.
 */
class DefinitionLoader {
	/**
	 * Runs a menu entry's action: sends its packet (MenuActions lists the packets) with the ids
	 * and the tile that the entry holds, after the walk to its target in the scene, and sets the
	 * cross at the click, red for an action and yellow for a walk. Use on an item (38) and a spell
	 * button (25) select the item or spell, which the next action other than these uses up; Cancel
	 * (1006) only drops the selection. Opcodes sorted down by 2000 run as their own.
	 *
	 * @param param0 the entry's identifier: a loc's scene tag, an NPC's or player's index, a ground
	 *        item's id, an interface op, or the slot of an item in an interface
	 * @param param1 its first argument: the scene x, an interface child index, or the component of
	 *        an item or button
	 * @param opcode its menu opcode
	 * @param param2 its second argument: the scene y, an interface component id, or the id of an
	 *        item in an interface
	 * @param action its option text
	 * @param target its target text
	 * @param x the click's x
	 * @param y the click's y
	 * @param guard a dummy
	 */
	static void drawRegion(int param0, int param1, int opcode, int param2, String action, String target, int x, int y, short guard) {
		// Every branch below tests only the folded value, so 2009 takes the same path as 9, an
		// NPC's first option.
		if (opcode >= 2000) {
			opcode -= 2000;
		}
		PacketBuffer out = client.outBuffer;
		// Nothing is sent here; the slot, component and id wait for the next entry whose opcode is
		// in usesItem, which appends them to its packet.
		if (opcode == 38) {
			MenuActions.selectedItemSlot = param0;
			MenuActions.selectedItemComponent = param1;
			MenuActions.selectedItemId = param2;
			client.itemSelectionState = 1 * -596269241;
			client.selectedItemName = target;
			client.spellSelected = false;
			return;
		}
		if (opcode == 25) {
			// When the lookup gives null, the return below leaves any earlier spell or item
			// selection as it was.
			LocType button = BuildStage.getCached(param1, 752746694);
			if (button != null) {
				MenuActions.selectedSpellComponent = param1;
				client.spellSelected = true;
				client.selectedSpellAction = button.nameA;
				client.selectedSpellName = target;
				// Six bits taken from bit 11 of getSceneLevel's value (>> 11 & 63) become the
				// spell's target flags.
				ImageRenderer.spellTargetFlags = (ChunkedStreamReader.getSceneLevel(button, 1544543755) >> 11 & 63) * 1501521043;
				client.itemSelectionState = 0;
			}
			return;
		}
		// These are decided before the flags are cleared below, because the appended selection is
		// still read after that.
		boolean usesItem = opcode == 1 || opcode == 7 || opcode == 14 || opcode == 16 || opcode == 31;
		boolean castsSpell = opcode == 2 || opcode == 8 || opcode == 15 || opcode == 17 || opcode == 32;
		// Any other entry consumes the pending selection; Cancel (1006) falls through every branch
		// below, so it does only this.
		client.itemSelectionState = 0;
		client.spellSelected = false;
		// The scene's targets: 0 a loc, 1 an NPC, 2 a player, 3 a ground item.
		int kind = -1;
		int packet = -1;
		if (opcode >= 1 && opcode <= 6 || opcode == 1001) {
			kind = 0;
			// Opcodes 3..6 index locOptionPackets 0..3 and 1001 indexes 4; 1 and 2 keep -1 until
			// the use or cast table replaces it, e.g. opcode 5 sends locOptionPackets[2].
			packet = opcode >= 3 ? MenuActions.locOptionPackets[opcode == 1001 ? 4 : opcode - 3] : -1;
		} else if (opcode >= 7 && opcode <= 13) {
			kind = 1;
			// Opcodes 9..13 index npcOptionPackets 0..4; 7 and 8 get their packet from the use or
			// cast table.
			packet = opcode >= 9 ? MenuActions.npcOptionPackets[opcode - 9] : -1;
		} else if (opcode == 14 || opcode == 15 || opcode >= 44 && opcode <= 51) {
			kind = 2;
			// Opcodes 44..51 index playerOptionPackets 0..7; 14 and 15 are use and cast.
			packet = opcode >= 44 ? MenuActions.playerOptionPackets[opcode - 44] : -1;
		} else if (opcode >= 16 && opcode <= 22) {
			kind = 3;
			// Opcodes 18..22 index groundItemOptionPackets 0..4; 16 and 17 are use and cast.
			packet = opcode >= 18 ? MenuActions.groundItemOptionPackets[opcode - 18] : -1;
		}
		if (kind != -1) {
			if (usesItem) {
				packet = MenuActions.useItemPackets[kind];
			}
			if (castsSpell) {
				packet = MenuActions.castSpellPackets[kind];
			}
			// A missing NPC or player returns before anything is sent, but the selection was
			// already cleared above.
			PacketQueue actor = kind == 1 ? client.npcs[param0] : kind == 2 ? client.players[param0] : null;
			if (kind == 1 || kind == 2) {
				if (actor == null) {
					return;
				}
				walkTo(actor.readStack[0], actor.writeStack[0]);
			} else {
				// Locs and ground items carry their scene tile in param1 and param2.
				walkTo(param1, param2);
			}
			out.writeOpcode(packet, 0);
			if (kind == 0) {
				// The loc id is bits 14 to 28 of the tag: a tag of (1234 << 14) plus low bits
				// sends 1234. NPCs and players send their index, ground items their id.
				out.writeShort(param0 >> 14 & 32767, 0);
			} else {
				out.writeShort(param0, 0);
			}
			if (kind == 0 || kind == 3) {
				// The scene tile is sent as a world tile, each axis offset by the base read from
				// AssetLoader.baseX and SettingLevel.pendingTotal.
				out.writeShort(AssetLoader.baseX * 241426479 + param1, 0);
				out.writeShort(SettingLevel.pendingTotal * -1969721939 + param2, 0);
			}
		} else if (opcode >= 31 && opcode <= 43) {
			// The entry is an interface item. 31 and 32 are use-on and cast-on, 33..37 index
			// itemOptionPackets 0..4, and 39..43 index slotOptionPackets 0..4 (38 returned
			// earlier). The body is item id, slot, then component.
			packet = opcode == 31 ? MenuActions.USE_ON_ITEM_PACKET : opcode == 32 ? MenuActions.CAST_ON_ITEM_PACKET
					: opcode <= 37 ? MenuActions.itemOptionPackets[opcode - 33] : MenuActions.slotOptionPackets[opcode - 39];
			out.writeOpcode(packet, 0);
			out.writeShort(param2, 0);
			out.writeShort(param0, 0);
			out.writeInt(param1, 0);
		} else if (opcode == 24 || opcode == 26 || opcode >= 28 && opcode <= 30) {
			// Opcode 24 gives index 0, 26 gives 1, and 28..30 give 2..4 through opcode - 26.
			out.writeOpcode(MenuActions.buttonPackets[opcode == 24 ? 0 : opcode == 26 ? 1 : opcode - 26], 0);
			out.writeInt(param1, 0);
		} else if (opcode >= 1002 && opcode <= 1005) {
			// Examine ids: 1002 a loc's id from its tag, 1004 param0 as it is, 1005 param2; 1003
			// is replaced below by the NPC's definition id, and the entry is dropped when that NPC
			// is gone.
			int id = opcode == 1002 ? param0 >> 14 & 32767 : opcode == 1005 ? param2 : param0;
			if (opcode == 1003) {
				Npc npc = client.npcs[param0];
				if (npc == null) {
					return;
				}
				id = npc.definition.id * 306019021;
			}
			out.writeOpcode(MenuActions.examinePackets[opcode - 1002], 0);
			out.writeShort(id, 0);
		} else if (opcode == 57 || opcode == 1007) {
			// Note the argument order: param0, param2, then param1, with the option text.
			ActionUtil.sendCommand(param0, param2, param1, -1, action, 1740438949);
		}
		// These bytes go after whichever packet was opened above, so use and cast bodies end with
		// the selection; opcodes 31 and 32 reach here through the interface branch.
		if (usesItem) {
			out.writeShort(MenuActions.selectedItemId, 0);
			out.writeShort(MenuActions.selectedItemSlot, 0);
			out.writeInt(MenuActions.selectedItemComponent, 0);
		}
		if (castsSpell) {
			out.writeInt(MenuActions.selectedSpellComponent, 0);
		}
		if (kind != -1) {
			// Only scene targets set the cross here; interface, button and examine entries leave
			// it as it was.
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
		// The route starts from the player's tile in readStack[0] and writeStack[0] and ends at
		// this point.
		ClientSession target = VarbitManager.getTempPoint(x, y, 0);
		// findPath fills client.pathXs and client.pathYs and returns the step count, over the
		// collision map of the plane the player stands on.
		int count = BlockLoader.findPath(player.readStack[0], player.writeStack[0], player.getSize((byte) 0), target,
				client.collisionMaps[InterfaceRenderer.frameCounter * 1207919055], true, client.pathXs, client.pathYs, (byte) 0);
		// With no steps no opcode is written, so a caller's action packet goes out without a walk
		// in front of it.
		if (count < 1) {
			return;
		}
		PacketBuffer out = client.outBuffer;
		out.writeOpcode(WALK_PACKET, 0);
		// The length counts the mode byte plus 4 bytes a step: 3 steps give 13.
		out.writeByte(1 + 4 * count, 0);
		// Run mode from the held keys, as the minimap's walk (ColorState.drawMarker) takes it.
		out.writeByte(KeyInput.pressedKeys[82] ? KeyInput.pressedKeys[81] ? 2 : 1 : 0, 0);
		for (int step = 0; step < count; step++) {
			// Each step is offset by the same base as the tiles in drawRegion.
			out.writeShort(AssetLoader.baseX * 241426479 + client.pathXs[step], 0);
			out.writeShort(SettingLevel.pendingTotal * -1969721939 + client.pathYs[step], 0);
		}
		// The destination is the route's last step, which differs from (x, y) when only a nearer
		// tile could be reached.
		client.destinationX = client.pathXs[count - 1] * -2067215861;
		client.destinationY = client.pathYs[count - 1] * 1989575705;
	}
}
