/*
 * Groups static text helpers: GMT date formatting, character tests, Windows-1252 encoding and
 * case-folded character keys. It also has setters that store streams, login message lines and
 * archives in other classes' static fields. A single gmtCalendar, built in the static initializer,
 * is reset and read by both date formatters on every call. setWidgetSlot reads from the
 * master-index buffer when it is present and queues a request for it otherwise. Most methods pass
 * a RuntimeException through SpriteArchive.wrapError.
 */
import java.awt.Image;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TextCodec {
    static CacheBlock[] menuEntries;
   /**
    * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 (Sunday) to 7
    * (Saturday).
    */
   static final String[] dayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
   public static final int CODE_LIMIT = 131;
    static IndexedSprite[] widgetList;
    static final int SLOT_COUNT = 2;
    static Calendar gmtCalendar;

    static Image cachedImage;
   static final int FIELD_WIDTH = 43;
   /**
    * Row 0 holds English and row 1 German month abbreviations, each indexed by Calendar.MONTH from
    * 0 (January); the formatters read only row 0.
    */
   static final String[][] monthNames = {{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"},
         {"Jan", "Feb", "M\u00e4r", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez"}};

   public static void setStreams(StreamHandle primary, StreamHandle secondary, boolean enabled, int unused) {
      try {
         // Stores both handles and the flag into StreamConfig's static fields, replacing whatever
         // was there.
         StreamConfig.primary = primary;
         StreamConfig.secondary = secondary;
         StreamConfig.enabled = enabled;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ds.f()");
      }
   }

    /**
     * Always throws Error, so the class is used only through its statics.
     */
    TextCodec() throws Throwable {
         throw new Error();
   }

   // Formats the time as an HTTP-style date in GMT.
   public static String formatRfc1123Date(long millis) {
      // The fields read are 7 DAY_OF_WEEK, 5 DAY_OF_MONTH, 2 MONTH, 1 YEAR, 11 HOUR_OF_DAY, 12
      // MINUTE and 13 SECOND.
      gmtCalendar.setTime(new Date(millis));
      int dayOfWeek = gmtCalendar.get(7);
      int day = gmtCalendar.get(5);
      int month = gmtCalendar.get(2);
      int year = gmtCalendar.get(1);
      int hour = gmtCalendar.get(11);
      int minute = gmtCalendar.get(12);
      int second = gmtCalendar.get(13);
      // Each two-digit field is written as its tens digit then its units digit, so 5 becomes "05";
      // the year is not padded. Example: 0 gives "Thu, 01-Jan-1970 00:00:00 GMT".
      return dayNames[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + monthNames[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " " + "GMT";
   }

   /**
    * Sets the three message lines the login box shows. The last parameter is never read.
    */
   static void setCredentials(String line1, String line2, String line3, byte unused) {
      try {
         // Each call replaces all three lines at once; pass the old text to keep a line.
         Layout.messageLine1 = line1;
         Layout.messageLine2 = line2;
         Layout.messageLine3 = line3;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ds.d()");
      }
   }

   /**
    * Same body as formatRfc1123Date, and it shares the same gmtCalendar.
    */
   public static String formatRfc1123DateCopy(long millis) {
      gmtCalendar.setTime(new Date(millis));
      int dayOfWeek = gmtCalendar.get(7);
      int day = gmtCalendar.get(5);
      int month = gmtCalendar.get(2);
      int year = gmtCalendar.get(1);
      int hour = gmtCalendar.get(11);
      int minute = gmtCalendar.get(12);
      int second = gmtCalendar.get(13);
      return dayNames[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + monthNames[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " " + "GMT";
   }

   public static boolean isValidChar(char ch, int guard) {
      try {
         // Accepts 1..127 and 160..255 at once. Any other non-zero char is accepted only when
         // CharTables.extendedChars contains it, and 0 is always false. For chars from 128 up, a
         // guard of 1271432184 or more throws IllegalStateException.
         if(ch > 0) {
            if(ch < 128) {
               return true;
            }

            if(guard >= 1271432184) {
               throw new IllegalStateException();
            }
         }

         if(ch >= 160) {
            if(guard >= 1271432184) {
               throw new IllegalStateException();
            }

            if(ch <= 255) {
               if(guard >= 1271432184) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         if(ch != 0) {
            if(guard >= 1271432184) {
               throw new IllegalStateException();
            }

            char[] extended = CharTables.extendedChars;

            for(int index = 0; index < extended.length; ++index) {
               if(guard >= 1271432184) {
                  throw new IllegalStateException();
               }

               if(extended[index] == ch) {
                  if(guard >= 1271432184) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ds.u()");
      }
   }

   // Upper- and title-case letters get the key right after their lower-case form.
   static int encodeCaseKey(char ch, int unused, int guard) {
      try {
         // Example: 'a' (97) gives 1552 and 'A' gives 1 + (97 << 4) = 1553; the low four bits are
         // otherwise zero, which leaves room for that +1.
         int key = ch << 4;
         // Upper-case chars skip the guard check; any other char needs guard -1461437221 or throws
         // IllegalStateException.
         if(!Character.isUpperCase(ch)) {
            if(guard != -1461437221) {
               throw new IllegalStateException();
            }

            if(!Character.isTitleCase(ch)) {
               return key;
            }

            if(guard != -1461437221) {
               throw new IllegalStateException();
            }
         }

         key = 1 + (Character.toLowerCase(ch) << 4);
         return key;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ds.b()");
      }
   }

   /**
    * Registers the group of cache archive slot with the master index (255/255). When the master
    * index is at hand (SceneCache.drawBuffer), the archive's reference-table CRC and version at 5 +
    * 8 * slot go to the group's setRegion. Otherwise the master index is requested and the group
    * waits in SceneCache.sprites until it arrives.
    */
   static void setWidgetSlot(ResourceGroup group, int slot, byte unused) {
      try {
         if(SceneCache.drawBuffer != null) {
            // The buffer's position is moved for this slot before reading, and Java evaluates
            // arguments left to right, so the two readInt calls take the slot's eight bytes in
            // argument order.
            SceneCache.drawBuffer.position = -1529221453 + 989219512 * slot;
            group.setRegion(SceneCache.drawBuffer.readInt(2020616579), SceneCache.drawBuffer.readInt(1804586689), 16711935);
         } else {
            // queueRequest gets no group argument here; the group is kept in SceneCache.sprites at
            // its slot, replacing any group already there.
            ClientUtils.queueRequest(null, 255, 255, 0, (byte)0, true, -1908388272);
            SceneCache.sprites[slot] = group;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ds.x()");
      }
   }

   // Maps a char to its Windows-1252 byte; unmapped chars become '?'.
   public static byte toCp1252Byte(char ch, byte guard) {
      try {
         // 1..127 and 160..255 cast straight to a byte, so 'é' (233) becomes -23; 0 and 128..159
         // fall through every table branch and end as '?'.
         if(ch > 0) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            if(ch < 128) {
               return (byte)ch;
            }
         }

         if(ch >= 160) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            if(ch <= 255) {
               if(guard >= 7) {
                  throw new IllegalStateException();
               }

               return (byte)ch;
            }
         }

         // These branches cover the Windows-1252 characters at 0x80 to 0x9F, returned as signed
         // bytes: '€' (8364) is 0x80, or -128, and 'Ÿ' is 0x9F, or -97. The five values
         // Windows-1252 leaves undefined, 0x81, 0x8D, 0x8F, 0x90 and 0x9D, are never returned.
         if(ch == 8364) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -128;
         } else if('‚' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -126;
         } else if(ch == 402) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -125;
         } else if(ch == 8222) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -124;
         } else if('…' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -123;
         } else if('†' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -122;
         } else if('‡' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -121;
         } else if(ch == 710) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -120;
         } else if('‰' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -119;
         } else if('Š' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -118;
         } else if('‹' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -117;
         } else if(ch == 338) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -116;
         } else if('Ž' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -114;
         } else if(ch == 8216) {
            return -111;
         } else if(ch == 8217) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -110;
         } else if(ch == 8220) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -109;
         } else if('”' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -108;
         } else if(ch == 8226) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -107;
         } else if(ch == 8211) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -106;
         } else if('—' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -105;
         } else if('˜' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -104;
         } else if(ch == 8482) {
            return -103;
         } else if(ch == 353) {
            return -102;
         } else if('›' == ch) {
            return -101;
         } else if('œ' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -100;
         } else if(ch == 382) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -98;
         } else if('Ÿ' == ch) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            return -97;
         } else {
            return 63;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ds.f()");
      }
   }

   static {
      Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
      // Built once when the class initializes; both date formatters reuse it.
      gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
   }
	static Object cachedFont;
	/**
	 * Sets where location definitions and their models are read from, and whether the scene is
	 * built in low detail.
	 *
	 * @param configArchive the config archive, whose group 6 holds the location definitions
	 * @param modelArchive the model archive
	 * @param lowDetail true to leave out the locations that low detail leaves out
	 * @param guard a dummy
	 */
	static void setArchives(GroupArchive configArchive, GroupArchive modelArchive, boolean lowDetail, int guard) {
		// Only stores the references; later reads of AmbienceRecord.archive,
		// AmbienceRecord.modelArchive and client.lowDetail see these values.
		AmbienceRecord.archive = configArchive;
		AmbienceRecord.modelArchive = modelArchive;
		client.lowDetail = lowDetail;
	}
}
