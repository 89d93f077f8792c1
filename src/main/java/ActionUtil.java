/**
 * Holds a pair of offsets and a pair of sizes that the copy constructor duplicates, and offers
 * three static helpers that share no instance state. sendCommand looks up a child component, runs
 * its action-slot script, checks that the action is allowed, and then writes one outgoing packet
 * for actions 1 to 10. configure overwrites static fields in several other classes from one set of
 * arguments. formatNumber turns an int into a coloured, digit-grouped string and abbreviates large
 * values.
 */
public class ActionUtil {

  static final int SEED_KEY = 19136824;
  int offsetY;
  public static final int ACTION_ID = 23;
  int offsetX;
  int sizeY;
  static int updateCounter;
  int sizeX;

  ActionUtil() {
    try {
    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "cd.<init>(" + ')');
    }
  }

  /**
   * Copies all four offset and size fields from another instance; multiplying by 1 leaves each
   * value unchanged.
   */
  ActionUtil(ActionUtil that) {
    try {
      this.offsetX = 1 * that.offsetX;
      this.offsetY = 1 * that.offsetY;
      this.sizeX = that.sizeX * 1;
      this.sizeY = that.sizeY * 1;
    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "cd.<init>(" + ')');
    }
  }

  /**
   * Nothing is sent when the child lookup returns null, when the script check fails, or when the
   * action's permission bit is clear. An action outside 1 to 10 passes every check but matches no
   * block, so it writes nothing.
   */
  static void sendCommand(int action, int targetIndex, int childId, int entryIndex, String label, int seed) {
    try {
      LocType child = AssetLoader.getChildComponent(targetIndex, childId, -1054066794);
      if(child == null) {
        if(seed != 1740438949) {
          return;
        }

        return;
      }

      // The action-slot script runs before the permission checks, so it still runs when the packet
      // is later suppressed.
      if(null != child.actionSlots) {
        Widget2 command = new Widget2();
        command.parent = child;
        command.actionCode = action * -150475709;
        command.text = label;
        command.slots = child.actionSlots;
        Layout.runEvent(command, 200000, 729971397);
      }

      // allowed stays true unless the child's scaled scaleA is positive, in which case
      // handleScriptOp decides.
      boolean allowed = true;
      if(child.scaleA * -2049775807 > 0) {
        if(seed != 1740438949) {
          return;
        }

        allowed = ClientStateCache.handleScriptOp(child, (byte)68);
      }

      if(!allowed) {
        if(seed != 1740438949) {
          throw new IllegalStateException();
        }

        return;
      }

      // The bit index is action - 1, so action 1 tests bit 0 and action 10 tests bit 9 of the
      // value from getSceneLevel.
      if(!GroupArchive.testBit(ChunkedStreamReader.getSceneLevel(child, 1343857001), action - 1, -2081835178)) {
        if(seed != 1740438949) {
          return;
        }

        return;
      }

      if(1 == action) {
        if(seed != 1740438949) {
          throw new IllegalStateException();
        }

        // Every action block writes the same layout after its own opcode: a 4-byte targetIndex,
        // then childId and entryIndex as 2-byte shorts. The blocks are separate ifs, but only one
        // can match a given action.
        client.outBuffer.writeOpcode(121, -138400787);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 1691000992);
        client.outBuffer.writeShort(entryIndex, 1917551390);
      }

      if(2 == action) {
        client.outBuffer.writeOpcode(5, 1527211049);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 827613013);
        client.outBuffer.writeShort(entryIndex, 1412183618);
      }

      if(3 == action) {
        if(seed != 1740438949) {
          return;
        }

        client.outBuffer.writeOpcode(175, -2023476375);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 1600442302);
        client.outBuffer.writeShort(entryIndex, 1741200051);
      }

      if(4 == action) {
        if(seed != 1740438949) {
          throw new IllegalStateException();
        }

        client.outBuffer.writeOpcode(23, -1929669132);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 1362547279);
        client.outBuffer.writeShort(entryIndex, 1581379047);
      }

      if(action == 5) {
        if(seed != 1740438949) {
          throw new IllegalStateException();
        }

        client.outBuffer.writeOpcode(42, 1155304190);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 1181584630);
        client.outBuffer.writeShort(entryIndex, 656736032);
      }

      if(action == 6) {
        client.outBuffer.writeOpcode(202, -1354988292);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 1888936716);
        client.outBuffer.writeShort(entryIndex, 1842724581);
      }

      if(action == 7) {
        if(seed != 1740438949) {
          return;
        }

        client.outBuffer.writeOpcode(69, -2141927090);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 1554488816);
        client.outBuffer.writeShort(entryIndex, 1626499457);
      }

      if(action == 8) {
        if(seed != 1740438949) {
          throw new IllegalStateException();
        }

        client.outBuffer.writeOpcode(174, -434421416);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 1695418148);
        client.outBuffer.writeShort(entryIndex, 1438802427);
      }

      if(action == 9) {
        client.outBuffer.writeOpcode(210, 1307270198);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 2046494150);
        client.outBuffer.writeShort(entryIndex, 1665017195);
      }

      if(action == 10) {
        if(seed != 1740438949) {
          throw new IllegalStateException();
        }

        client.outBuffer.writeOpcode(192, -875854559);
        client.outBuffer.writeInt(targetIndex, 1705695059);
        client.outBuffer.writeShort(childId, 1905333388);
        client.outBuffer.writeShort(entryIndex, 690266742);
      }

    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "cd.ci(" + ')');
    }
  }

  /**
   * Writes shared static state that other code reads. GameStateManager.state and pendingDelay are
   * set to fixed values. instrument, notes and velocity are each stored scaled by a fixed
   * constant, and archive and enabled are stored as given. Each call replaces the previous
   * configuration completely.
   */
  public static void configure(GroupArchive archive, int instrument, int notes, int velocity, boolean enabled, int order) {
    try {
      GameStateManager.state = 48223605;
      SettingLevel.activeHandle = archive;
      WorldComparator.instanceCount = 173517611 * instrument;
      StringKeyComparator.sortMode = notes * -1747143741;
      GameStateManager.pendingIndex = velocity * -1158332791;
      SettingLevel.enabled = enabled;
      GameStateManager.pendingDelay = -1947917616;
    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "cd.u(" + ')');
    }
  }

  static final String formatNumber(int value, int seed) {
    try {
      String text = Integer.toString(value);

      // Separators are inserted from the right, so each insertion leaves the lower indices still
      // to be visited unshifted. With a one-character separator, 1234567 becomes "1234" + sep +
      // "567" at idx 4, then "1" + sep + "234" + sep + "567" at idx 1.
      for(int idx = text.length() - 3; idx > 0; idx -= 3) {
        if(seed <= 2127994870) {
          throw new IllegalStateException();
        }

        text = text.substring(0, idx) + ClientHelpers.comma + text.substring(idx);
      }

      // Large values are shown abbreviated, followed by the full grouped number
      if(text.length() > 9) {
        // Drops the last 8 characters of the grouped text. With a one-character separator,
        // "12,345,678" (10 characters) keeps "12", followed by the millions suffix and then the
        // full text in parentheses.
        return " " + ClientHelpers.colorTag(65408) + text.substring(0, text.length() - 8) + Camera.millionsSuffix + " " + ClientHelpers.openParen + text + ClientHelpers.closeParen + ClientHelpers.closeColTag;
      } else if(text.length() > 6) {
        if(seed <= 2127994870) {
          throw new IllegalStateException();
        } else {
          // Keeps all but the last 4 characters. "1,234,567" (9 characters) keeps "1,234",
          // followed by the thousands suffix and the full text in parentheses.
          return " " + ClientHelpers.colorTag(16777215) + text.substring(0, text.length() - 4) + Camera.thousandsSuffix + " " + ClientHelpers.openParen + text + ClientHelpers.closeParen + ClientHelpers.closeColTag;
        }
      } else {
        // Text of six characters or fewer, such as "12,345", is shown as is inside a colour tag.
        return " " + ClientHelpers.colorTag(16776960) + text + ClientHelpers.closeColTag;
      }
    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "cd.cv(" + ')');
    }
  }
}
