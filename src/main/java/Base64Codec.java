/**
 * Encodes bytes as text, four Base64Alphabet.table characters for every three input bytes, and
 * also holds five fixed instances. Each instance's two fields are the constructor arguments times
 * fixed constants. encodeBase64 splits each three-byte group's 24 bits into four 6-bit table
 * indices and pads a short last group with '='. Each ByteReader2 method ignores its argument, if
 * any, and returns secondary times one constant.
 */
public class Base64Codec implements ByteReader2 {

   static final Base64Codec FOURTH;
   static final Base64Codec THIRD;
   public static final Base64Codec ZERO = new Base64Codec(0, 0);
   static final Base64Codec FIRST = new Base64Codec(1, 1);
   static final Base64Codec SECOND = new Base64Codec(2, 2);
   static final int MASK_NIBBLE = 15;
   static final int SEED_A = 17;
   static final int SHIFT_A = 7;
   public final int primary;
   final int secondary;


   static {
      THIRD = new Base64Codec(3, 3);
      FOURTH = new Base64Codec(4, 4);
   }

   public static Base64Codec[] values() {
      return new Base64Codec[]{FIRST, FOURTH, ZERO, SECOND, THIRD};
   }

   public static Base64Codec[] getValues() {
      return new Base64Codec[]{FIRST, FOURTH, ZERO, SECOND, THIRD};
   }

   public static Base64Codec[] allValues() {
      return new Base64Codec[]{FIRST, FOURTH, ZERO, SECOND, THIRD};
   }

   public static Base64Codec[] listValues() {
      return new Base64Codec[]{FIRST, FOURTH, ZERO, SECOND, THIRD};
   }

   public static Base64Codec[] valueArray() {
      return new Base64Codec[]{FIRST, FOURTH, ZERO, SECOND, THIRD};
   }

   /**
    * int multiplication wraps on overflow, so a field need not equal its argument.
    */
   Base64Codec(int primary, int secondary) {
      this.primary = primary * -306297945;
      this.secondary = -332375999 * secondary;
   }

   public static String encodeBase64(byte[] data, int guard) {
      try {
         // An empty array yields an empty string. A null array throws here, and the catch rethrows
         // it.
         int length = 0 + data.length;
         StringBuilder builder = new StringBuilder();

         for(int offset = 0; offset < length; offset += 3) {
            // Only this guard value throws IllegalStateException, and it is checked before each
            // byte is read.
            if(guard == -1832313911) {
               throw new IllegalStateException();
            }

            int first = data[offset] & 255;
            builder.append(Base64Alphabet.table[first >>> 2]);
            if(offset < length - 1) {
               if(guard == -1832313911) {
                  throw new IllegalStateException();
               }

               int second = data[offset + 1] & 255;
               // For bytes 77 and 97 the first index is 77 >>> 2 = 19, and this one is (77 & 3) <<
               // 4 | 97 >>> 4 = 16 | 6 = 22.
               builder.append(Base64Alphabet.table[(first & 3) << 4 | second >>> 4]);
               if(offset < length - 2) {
                  if(guard == -1832313911) {
                     throw new IllegalStateException();
                  }

                  int third = data[offset + 2] & 255;
                  // A third byte 110 gives (97 & 15) << 2 | 110 >>> 6 = 5, then 110 & 63 = 46.
                  builder.append(Base64Alphabet.table[(second & 15) << 2 | third >>> 6]).append(Base64Alphabet.table[third & 63]);
               } else {
                  // two bytes left: one padding character
                  builder.append(Base64Alphabet.table[(second & 15) << 2]).append("=");
               }
            } else {
               // one byte left: two padding characters
               builder.append(Base64Alphabet.table[(first & 3) << 4]).append("==");
            }
         }

         return builder.toString();
      } catch (RuntimeException e) {
         // Any RuntimeException is passed to SpriteArchive.wrapError with the label cj.f(), and
         // its result is thrown.
         throw SpriteArchive.wrapError(e, new StringBuilder().append("cj.f(").append(')').toString());
      }
   }

   @Override
   public int readValue(byte flag) {
      return -893929535 * this.secondary;
   }

   @Override
   public int count() {
      return -893929535 * this.secondary;
   }

   @Override
   public int mark() {
      return this.secondary * -893929535;
   }
}
