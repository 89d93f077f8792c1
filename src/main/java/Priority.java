public class Priority {

    static final Priority HIGH = new Priority(2);
    public static final Priority LOW = new Priority(1);
    static final Priority NONE = new Priority(0);
    static ResourceGroup cacheSet;
    static final int VERSION_TWO = 2;

    static int[] intTable;

    public static void drainQueue(byte check) {
        try {
            while (true) {
                PendingRequest request;
                synchronized (LoadWorker.pendingRequests) {
                    request = (PendingRequest) LoadWorker.completedRequests.takeFirst();
                }
                if (request == null) {
                    return;
                }
                request.callback.onResponse(request.store, (int) request.expiration, request.data, false, (short) -25423);
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "es.g(" + ')');
        }
    }

    public static synchronized long nowMillis(int check) {
        try {
            long now = System.currentTimeMillis();
            if (now < -1680031037428390493L * ClockState.lastMillis) {
                if (check != 780546663){throw new IllegalStateException();}
                ClockState.offset += (ClockState.lastMillis * -1680031037428390493L - now) * 2460604259589957209L;
            }

            ClockState.lastMillis = -3376805782807955957L * now;
            return now + ClockState.offset * 1355003503367995881L;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "es.f(" + ')');
        }
    }

    public final int value;

    Priority(int value) {
        try {
            this.value = value * -1752233205;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "es.<init>(" + ')');
        }
    }

    public static Priority[] valuesCopy() {
        return new Priority[] { HIGH, LOW, NONE };
    }

    /**
     * Revalidates each open sub-interface whose group's first component has the flag cleared.
     */
    static void revalidateOpenInterfaces(int check) {
        try {
            for (CacheLink parent = (CacheLink) client.openInterfaces.startIteration(); null != parent; parent = (CacheLink) client.openInterfaces.nextEntry()) {
                if (check >= 1261027703) {
                    return;
                }
                int group = -64772739 * parent.groupId;
                if (LocType.loadDefinitions(group)) {
                    if (check >= 1261027703) {
                        throw new IllegalStateException();
                    }
                    boolean flag = true;
                    LocType[] widgets = LocType.definitions[group];
                    int index = 0;
                    while (index < widgets.length) {
                        if (null == widgets[index]) {
                            index++;
                            continue;
                        }
                        if (check >= 1261027703) {
                            throw new IllegalStateException();
                        }
                        flag = widgets[index].isDynamic;
                        break;
                    }
                    if (!flag) {
                        LocType widget = BuildStage.getCached((int) parent.expiration, 166805716);
                        if (widget != null) {
                            LocDefinition2.markVisibleBy(widget, (byte) 5);
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "es.dy(" + ')');
        }
    }

    public static Priority[] values() {
        return new Priority[] { HIGH, LOW, NONE };
    }

    public static byte[] encodeWindows1252(CharSequence text, byte check) {
        try {
            int length = text.length();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; ++index) {
                if (check >= -123) {
                    throw new IllegalStateException();
                }
                char c = text.charAt(index);
                label145: {
                    if (c > '\u0000') {
                        if (check >= -123){throw new IllegalStateException();}
                        if (c < 128) {
                            break label145;
                        }
                        if (check >= -123){throw new IllegalStateException();}
                    }
                    if (c >= 160) {
                        if (check >= -123){throw new IllegalStateException();}
                        if (c <= 255) {
                            break label145;
                        }
                    }
                    if ('\u20ac' == c) {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -128;
                    } else if (c == '\u201a') {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -126;
                    } else if ('\u0192' == c) {
                        if (check >= -123){throw new IllegalStateException();}
                        bytes[index] = -125;
                    } else if (c == '\u201e') {
                        bytes[index] = -124;
                    } else if (c == '\u2026') {
                        bytes[index] = -123;
                    } else if ('\u2020' == c) {
                        if (check >= -123){throw new IllegalStateException();}
                        bytes[index] = -122;
                    } else if (c == '\u2021') {
                        bytes[index] = -121;
                    } else if (c == '\u02c6') {
                        if (check >= -123){throw new IllegalStateException();}
                        bytes[index] = -120;
                    } else if ('\u2030' == c) {
                        if (check >= -123){throw new IllegalStateException();}
                        bytes[index] = -119;
                    } else if ('\u0160' == c) {
                        if (check >= -123){throw new IllegalStateException();}
                        bytes[index] = -118;
                    } else if ('\u2039' == c) {
                        if (check >= -123){throw new IllegalStateException();}
                        bytes[index] = -117;
                    } else if ('\u0152' == c) {
                        if (check >= -123){throw new IllegalStateException();}
                        bytes[index] = -116;
                    } else if ('\u017d' == c) {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -114;
                    } else if (c == '\u2018') {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -111;
                    } else if (c == '\u2019') {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -110;
                    } else if ('\u201c' == c) {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -109;
                    } else if ('\u201d' == c) {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -108;
                    } else if ('\u2022' == c) {
                        bytes[index] = -107;
                    } else if (c == '\u2013') {
                        bytes[index] = -106;
                    } else if (c == '\u2014') {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -105;
                    } else if ('\u02dc' == c) {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -104;
                    } else if (c == '\u2122') {
                        bytes[index] = -103;
                    } else if ('\u0161' == c) {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -102;
                    } else if (c == '\u203a') {
                        if (check >= -123){throw new IllegalStateException();}
                        bytes[index] = -101;
                    } else if ('\u0153' == c) {
                        bytes[index] = -100;
                    } else if ('\u017e' == c) {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -98;
                    } else if ('\u0178' == c) {
                        if (check >= -123) {
                            throw new IllegalStateException();
                        }
                        bytes[index] = -97;
                    } else {
                        bytes[index] = 63;
                    }
                    continue;
                }
                bytes[index] = (byte) c;
            }

            return bytes;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "es.x(" + ')');
        }
    }

    public static int lookupFlags(int id, int check) {
        try {
            LocDefinition definition = LocDefinition.getDefinition(id);
            int base = (definition.modelId * -1978701891);
            int low = 369365905 * definition.sizeX;
            int high = definition.sizeY * 754595825;
            int mask = BitPacking.bitMasks[high - low];
            return BitPacking.packedData[base] >> low & mask;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "es.f(" + ')');
        }
    }

    public static void loadIndexData(byte[] data, short check) {
        try {
            ByteReader reader = new ByteReader(data);
            reader.position = (data.length - 2) * -2023831209;
            SpriteArchive.frameCount = 269972391 * reader.readUnsignedShort((byte) 76);
            SpriteArchive.frameIds = new int[SpriteArchive.frameCount * -1443232745];
            Definition.lookup = new int[SpriteArchive.frameCount * -1443232745];
            VarbitManager.varbitIndexes = new int[SpriteArchive.frameCount * -1443232745];
            Layout.heights = new int[SpriteArchive.frameCount * -1443232745];
            SpriteArchive.pixelData = new byte[SpriteArchive.frameCount * -1443232745][];
            reader.position = -2023831209 * (data.length - 7 - SpriteArchive.frameCount * 1339039928);
            SpriteArchive.originX = -1388535533 * reader.readUnsignedShort((byte) 76);
            SpriteArchive.originY = 283637537 * reader.readUnsignedShort((byte) 76);
            int paletteSize = (reader.readUnsignedByte(-1559077702) & 255) + 1;

            int index;
            for (index = 0; index < -1443232745 * SpriteArchive.frameCount; ++index) {
                if (check <= 130) {
                    throw new IllegalStateException();
                }

                SpriteArchive.frameIds[index] = reader.readUnsignedShort((byte) 76);
            }

            for (index = 0; index < -1443232745 * SpriteArchive.frameCount; ++index) {
                Definition.lookup[index] = reader.readUnsignedShort((byte) 76);
            }

            for (index = 0; index < -1443232745 * SpriteArchive.frameCount; ++index) {
                if (check <= 130) {
                    throw new IllegalStateException();
                }

                VarbitManager.varbitIndexes[index] = reader.readUnsignedShort((byte) 76);
            }

            for (index = 0; index < -1443232745 * SpriteArchive.frameCount; ++index) {
                if (check <= 130) {
                    throw new IllegalStateException();
                }

                Layout.heights[index] = reader.readUnsignedShort((byte) 76);
            }

            reader.position = -2023831209 * (data.length - 7 - SpriteArchive.frameCount * 1339039928 - (paletteSize - 1) * 3);
            PlayerSyncHandler.indexMap = new int[paletteSize];

            for (index = 1; index < paletteSize; ++index) {
                if (check <= 130) {
                    return;
                }

                PlayerSyncHandler.indexMap[index] = reader.readMedium(1047109164);
                if (PlayerSyncHandler.indexMap[index] == 0) {
                    if (check <= 130) {
                        throw new IllegalStateException();
                    }

                    PlayerSyncHandler.indexMap[index] = 1;
                }
            }

            reader.position = 0;

            for (index = 0; index < -1443232745 * SpriteArchive.frameCount; ++index) {
                if (check <= 130) {
                    return;
                }

                int width = VarbitManager.varbitIndexes[index];
                int height = Layout.heights[index];
                int area = width * height;
                byte[] pixels = new byte[area];
                SpriteArchive.pixelData[index] = pixels;
                int encoding = reader.readUnsignedByte(-2098374907);
                if (0 == encoding) {
                    if (check <= 130) {
                        return;
                    }

                    for (int pixel = 0; pixel < area; ++pixel) {
                        if (check <= 130) {
                            return;
                        }

                        pixels[pixel] = reader.readByte((short) 3115);
                    }
                } else if (encoding == 1) {
                    if (check <= 130) {
                        throw new IllegalStateException();
                    }

                    for (int x = 0; x < width; ++x) {
                        if (check <= 130) {
                            throw new IllegalStateException();
                        }

                        for (int y = 0; y < height; ++y) {
                            if (check <= 130) {
                                throw new IllegalStateException();
                            }

                            pixels[x + width * y] = reader.readByte((short) 3115);
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "es.k(" + ')');
        }
    }

}
