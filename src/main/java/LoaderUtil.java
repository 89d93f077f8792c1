public final class LoaderUtil {

    public static final int FLAG_ONE = 1;
    public static final int FLAG_THREE = 3;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_SIX = 6;
    public static final int FLAG_TWELVE = 12;
    public static final int FLAG_FIFTEEN = 15;

    static final int FLAG_ONE_PKG = 1;

    /**
     * Looks up the sprite stored under the given group and file names.
     */
    public static IndexedSprite loadDefinition(GroupArchive archive, String groupName, String fileName, int ignored) {
        try {
            int group = archive.getGroupIdLower(groupName, -502090213);
            int file = archive.getFileIdByName(group, fileName, (short) -21636);
            return EntityUpdater.lookup(archive, group, file, (byte) -91);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "er.l(" + ')');
        }
    }

    public static String decodeWindows1252(byte[] bytes, int offset, int length, int check) {
        try {
            char[] chars = new char[length];
            int count = 0;
            for (int index = 0; index < length; ++index) {
                if (check == 471815441){throw new IllegalStateException();}
                int value = bytes[index + offset] & 255;
                if (0 == value) {
                    if (check == 471815441){throw new IllegalStateException();}
                } else {
                    if (value >= 128) {
                        if (check == 471815441){throw new IllegalStateException();}
                        if (value < 160) {
                            if (check == 471815441){throw new IllegalStateException();}
                            char mapped = Cp1252.highChars[value - 128];
                            if ('\u0000' == mapped) {
                                if (check == 471815441){throw new IllegalStateException();}
                                mapped = '?';
                            }
                            value = mapped;
                        }
                    }
                    chars[count++] = (char) value;
                }
            }
            return new String(chars, 0, count);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "er.l(" + ')');
        }
    }

    LoaderUtil() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "er.<init>(" + ')');
        }
    }

    public static AmbienceRecord getAmbienceRecord(int id, byte check) {
        try {
            AmbienceRecord record = (AmbienceRecord) AmbienceRecord.cache.get(id);
            if (record != null) {
                if (check != 0){throw new IllegalStateException();}
                return record;
            } else {
                byte[] data = AmbienceRecord.archive.loadFile(6, id, 85927516);
                record = new AmbienceRecord();
                record.id = 1997585747 * id;
                if (data != null) {
                    if (check != 0){throw new IllegalStateException();}
                    record.decode(new ByteReader(data), 358366778);
                }
                record.finish((byte) -9);
                if (record.defaultFlag) {
                    if (check != 0){throw new IllegalStateException();}
                    record.state = 0;
                    record.ready = false;
                }
                AmbienceRecord.cache.put(record, id);
                return record;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "er.u(" + ')');
        }
    }

    public static void clearCaches(int ignored) {
        try {
            AmbienceRecord.cache.clear();
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "er.l(" + ')');
        }
    }

    static final int computeIndex(int hue, int saturation, int lightness, int check) {
        try {
            if (lightness > 179) {
                if (check == -682006356){throw new IllegalStateException();}
                saturation /= 2;
            }
            if (lightness > 192) {
                if (check == -682006356){throw new IllegalStateException();}
                saturation /= 2;
            }
            if (lightness > 217) {
                saturation /= 2;
            }
            if (lightness > 243) {
                if (check == -682006356){throw new IllegalStateException();}
                saturation /= 2;
            }
            return (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "er.h(" + ')');
        }
    }
}
