/*
 * Stores numbered files inside one data file of 520-byte sectors and finds them through an index
 * file of 6-byte entries. An index entry holds a file's byte length and its first sector. Each
 * sector starts with an 8-byte header: file id, chunk number, next sector and store tag. The
 * header is followed by up to 512 payload bytes. The read methods follow a chain from the index
 * and check every header. The write methods reuse a file's existing chain where they can, or
 * append new sectors at the end. All of them lock on dataFile and share one static scratch buffer.
 */
import java.io.EOFException;
import java.io.IOException;

public final class FileStore {
   /**
    * Size ceiling, held multiplied by a constant. Every reader and writer multiplies it by a
    * second constant before comparing a length against it.
    */
   int maxSize;
   /**
    * Sector file addressed as sector * 520. Every public read and write method synchronizes on
    * this object.
    */
   BufferedFileAccess dataFile;
   /**
    * Table of 6-byte entries: entry n starts at byte n * 6.
    */
   BufferedFileAccess indexFile;
   /**
    * Held multiplied by a constant. Header checks compare the tag byte with this field times
    * 1073865575, and writes store the low byte of that product.
    */
   int storeId;
   static final int CHANNEL_LIMIT = 105;
   /**
    * One 520-byte scratch area shared by every FileStore, big enough for a full sector (8 header
    * bytes plus 512 payload bytes). Each method fills it and reads it back inside its synchronized
    * block, so it never keeps data between calls.
    */
   static byte[] sectorBuffer = new byte[520];
   public static final int BYTE_TAG = 59;
   static final int SLOT_WIDTH = 20;
   static int sequence;

   /**
    * Reads a whole file by walking its sector chain. Returns null if the index entry is missing, a
    * size or sector is out of range, a header does not match, the chain ends early, or I/O fails.
    * A guard other than 1508620008 throws IllegalStateException at most branches.
    */
   public byte[] readFile(int index, int guard) {
      try {
         synchronized (dataFile) {
            try {
               // The entry must fit inside the index file: for index 3, bytes 18..23 are needed,
               // so the file must be at least 24 bytes long.
               if (indexFile.getLengthChecked(-1937386286) < (long)(6 + index * 6)) {
                  if (guard != 1508620008) {
                     throw new IllegalStateException();
                  }

                  return null;
               }

               // index entry: 3-byte size followed by 3-byte first sector
               indexFile.seek((long)(index * 6));
               indexFile.readInternal(sectorBuffer, 0, 6, -1011079590);
               int size = (sectorBuffer[2] & 255) + ((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16);
               // The first sector comes from bytes 3, 4 and 5, high byte first: bytes 00 01 02
               // give sector 258.
               int sector = (sectorBuffer[5] & 255) + ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8);
               if (size >= 0) {
                  // Rejects entries larger than the configured ceiling before a buffer of that
                  // size is allocated.
                  if (size > maxSize * -1638102009) {
                     if (guard != 1508620008) {
                        throw new IllegalStateException();
                     }

                     return null;
                  }

                  // Sector 0 is never handed out by the writers, so a zero start means no file is
                  // stored under this index.
                  if (sector > 0) {
                     if (guard != 1508620008) {
                        throw new IllegalStateException();
                     }

                     // Compares against the count of whole sectors. If the data file is 1300 bytes
                     // long, 1300 / 520 = 2, so sector 2 still passes even though the file ends
                     // inside it, as a partial last sector does.
                     if ((long)sector > dataFile.getLengthChecked(-1131605266) / 520L) {
                        if (guard != 1508620008) {
                           throw new IllegalStateException();
                        }

                        return null;
                     }

                     byte[] data = new byte[size];
                     int offset = 0;
                     int chunk = 0;

                     while (offset < size) {
                        if (guard != 1508620008) {
                           throw new IllegalStateException();
                        }

                        // The previous header pointed nowhere (end of chain) while bytes are still
                        // missing, so the stored size and the chain disagree.
                        if (0 == sector) {
                           if (guard != 1508620008) {
                              throw new IllegalStateException();
                           }

                           return null;
                        }

                        dataFile.seek((long)(sector * 520));
                        // Payload taken from this sector: a 1300-byte file reads 512, then 512,
                        // then 276 bytes from three sectors.
                        int count = size - offset;
                        if (count > 512) {
                           if (guard != 1508620008) {
                              throw new IllegalStateException();
                           }

                           count = 512;
                        }

                        // sector header: file id, chunk number, next sector, store id
                        dataFile.readInternal(sectorBuffer, 0, count + 8, -1989359125);
                        // Each field is rebuilt big-endian from the header. Any mismatch below
                        // means the sector belongs to another file, another chunk position or
                        // another store.
                        int fileId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                        int part = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
                        int nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                        int tag = sectorBuffer[7] & 255;
                        if (fileId != index || part != chunk || tag != storeId * 1073865575) {
                           return null;
                        }

                        if (nextSector < 0) {
                           return null;
                        }

                        if (guard != 1508620008) {
                           throw new IllegalStateException();
                        }

                        // The next link is range-checked here, before the payload is copied, so a
                        // bad link fails the read now rather than on the next pass.
                        if ((long)nextSector > dataFile.getLengthChecked(1025072673) / 520L) {
                           if (guard != 1508620008) {
                              throw new IllegalStateException();
                           }

                           return null;
                        }

                        for (int i = 0; i < count; ++i) {
                           if (guard != 1508620008) {
                              throw new IllegalStateException();
                           }

                           // The payload starts after the 8 header bytes.
                           data[offset++] = sectorBuffer[i + 8];
                        }

                        sector = nextSector;
                        ++chunk;
                     }

                     return data;
                  }

                  return null;
               }

               return null;
            } catch (IOException e) {
               return null;
            }
         }
      } catch (RuntimeException e) {
         // Runtime failures are passed to SpriteArchive.wrapError with a method tag, and the
         // result is rethrown.
         throw SpriteArchive.wrapError(e, "ef.f(" + ')');
      }
   }

   /**
    * Stores length bytes of data under index. It first tries to overwrite the file's existing
    * sector chain. If that chain is missing or damaged, it writes a fresh chain at the end of the
    * data file instead.
    */
   public boolean writeFile(int index, byte[] data, int length) {
      boolean written;
      synchronized(dataFile) {
         // A negative length, or one above the ceiling, throws IllegalArgumentException before
         // anything is written.
         if (length < 0 || length > maxSize * -1638102009) {
            throw new IllegalArgumentException();
         }

         written = writeSectors(index, data, length, true, (byte)-21);
         if (!written) {
            // The append pass rewrites the index entry to point at the new chain. A chain left
            // half-written by the failed overwrite is therefore no longer reachable from the
            // index.
            written = writeSectors(index, data, length, false, (byte)-85);
         }
      }

      return written;
   }

   /**
    * Same overwrite-then-append behaviour as writeFile, with a guard that must be 88261499.
    */
   public boolean putFile(int index, byte[] data, int length, int guard) {
      try {
         synchronized (dataFile) {
            if (length >= 0) {
               if (guard != 88261499) {
                  throw new IllegalStateException();
               }

               if (length <= maxSize * -1638102009) {
                  boolean written = writeSectors(index, data, length, true, (byte)-51);
                  if (!written) {
                     if (guard != 88261499) {
                        throw new IllegalStateException();
                     }

                     written = writeSectors(index, data, length, false, (byte)-12);
                  }

                  return written;
               }

               if (guard != 88261499) {
                  throw new IllegalStateException();
               }
            }

            // Reached for a negative length or one over the ceiling, and on the guard check in
            // either case.
            throw new IllegalArgumentException();
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ef.u(" + ')');
      }
   }

   /**
    * Writes one file. With overwrite set, it starts from the sector in the existing index entry
    * and reuses that chain while its headers still match. Otherwise it starts at the first sector
    * past the end of the data file. Returns false if the old chain cannot be trusted or I/O fails.
    * A non-negative guard throws.
    */
   boolean writeSectors(int index, byte[] data, int length, boolean overwrite, byte guard) {
      try {
         synchronized (dataFile) {
            int chunk;
            try {
               int sector;
               if (overwrite) {
                  if (guard >= 1) {
                     throw new IllegalStateException();
                  }

                  // Without an existing entry there is no chain to reuse, so the caller must fall
                  // back to appending.
                  if (indexFile.getLengthChecked(-1312499051) < (long)(6 + 6 * index)) {
                     return false;
                  }

                  indexFile.seek((long)(6 * index));
                  indexFile.readInternal(sectorBuffer, 0, 6, -1191300159);
                  sector = (sectorBuffer[5] & 255) + ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8);
                  if (sector <= 0) {
                     return false;
                  }

                  if ((long)sector > dataFile.getLengthChecked(-1712398455) / 520L) {
                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else {
                  // append at the end of the data file
                  sector = (int)((dataFile.getLengthChecked(-1861921835) + 519L) / 520L);
                  // Sector 0 is reserved: a 0 in an index entry means no file, and a 0 in a header
                  // means end of chain. An empty data file therefore starts at sector 1.
                  if (0 == sector) {
                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     sector = 1;
                  }
               }

               // The index entry (3-byte length, 3-byte first sector) is written before any
               // sector.
               sectorBuffer[0] = (byte)(length >> 16);
               sectorBuffer[1] = (byte)(length >> 8);
               sectorBuffer[2] = (byte)length;
               sectorBuffer[3] = (byte)(sector >> 16);
               sectorBuffer[4] = (byte)(sector >> 8);
               sectorBuffer[5] = (byte)sector;
               indexFile.seek((long)(index * 6));
               indexFile.writeInternal(sectorBuffer, 0, 6, (byte)-93);
               int written = 0;
               chunk = 0;

               // Each pass writes one sector and picks the next one. For a length of 0 the loop
               // never runs, and only the index entry is written.
               while (written < length) {
                  int nextSector = 0;
                  if (overwrite) {
                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     // In overwrite mode the old header is read first, so the existing link can be
                     // reused as the next sector.
                     dataFile.seek((long)(520 * sector));

                     try {
                        dataFile.readInternal(sectorBuffer, 0, 8, -1964485602);
                     } catch (EOFException e) {
                        // The old chain runs past the end of the file: not written, so the
                        // callers append the whole file instead.
                        return false;
                     }

                     // The old sector is reused only if it still carries this file id, this chunk
                     // number and this store's tag, and its link is in range.
                     int fileId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                     int part = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                     nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                     int tag = sectorBuffer[7] & 255;
                     if (fileId != index) {
                        return false;
                     }

                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     if (chunk != part) {
                        return false;
                     }

                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     if (tag != storeId * 1073865575) {
                        return false;
                     }

                     if (nextSector < 0) {
                        return false;
                     }

                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     if ((long)nextSector > dataFile.getLengthChecked(149495952) / 520L) {
                        if (guard >= 1) {
                           throw new IllegalStateException();
                        }

                        return false;
                     }
                  }

                  // The old chain has run out, so this and every later sector is appended.
                  // Clearing overwrite stops the loop from reading headers that do not exist yet.
                  if (nextSector == 0) {
                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     overwrite = false;
                     nextSector = (int)((dataFile.getLengthChecked(2144041441) + 519L) / 520L);
                     if (nextSector == 0) {
                        ++nextSector;
                     }

                     // The current sector may itself be the one just past the end, because it has
                     // not been written yet. With a 1040-byte file and sector 2 being written, the
                     // length rounds up to 2, so the next sector becomes 3.
                     if (nextSector == sector) {
                        if (guard >= 1) {
                           throw new IllegalStateException();
                        }

                        ++nextSector;
                     }
                  }

                  // The final chunk always gets a link of 0, which ends the chain even when an old
                  // chain continued further.
                  if (length - written <= 512) {
                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     nextSector = 0;
                  }

                  // The header stores only the low 16 bits of index and chunk and the low 24 bits
                  // of the next sector, matching what the readers decode.
                  sectorBuffer[0] = (byte)(index >> 8);
                  sectorBuffer[1] = (byte)index;
                  sectorBuffer[2] = (byte)(chunk >> 8);
                  sectorBuffer[3] = (byte)chunk;
                  sectorBuffer[4] = (byte)(nextSector >> 16);
                  sectorBuffer[5] = (byte)(nextSector >> 8);
                  sectorBuffer[6] = (byte)nextSector;
                  sectorBuffer[7] = (byte)(1073865575 * storeId);
                  dataFile.seek((long)(sector * 520));
                  dataFile.writeInternal(sectorBuffer, 0, 8, (byte)-86);
                  int count = length - written;
                  if (count > 512) {
                     if (guard >= 1) {
                        throw new IllegalStateException();
                     }

                     count = 512;
                  }

                  // Payload bytes come from data starting at written. A last chunk under 512 bytes
                  // leaves the data file ending partway through the sector.
                  dataFile.writeInternal(data, written, count, (byte)-2);
                  written += count;
                  sector = nextSector;
                  ++chunk;
               }
            } catch (IOException e) {
               // An I/O failure part-way leaves the index entry and any sectors already written in
               // place.
               return false;
            }

            return true;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ef.x(" + ')');
      }
   }

   /**
    * Same chain walk and checks as readFile, without the guard argument. Returns null on any
    * missing entry, out-of-range value, header mismatch, early chain end or I/O failure.
    */
   public byte[] readBlock(int index) {
      synchronized (dataFile) {
         try {
            if (indexFile.getLengthChecked(-159839448) < (long)(6 + index * 6)) {
               return null;
            }

            indexFile.seek((long)(index * 6));
            indexFile.readInternal(sectorBuffer, 0, 6, -1089633558);
            int size = (sectorBuffer[2] & 255) + ((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16);
            int sector = (sectorBuffer[5] & 255) + ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8);
            if (size < 0 || size > maxSize * -1638102009) {
               return null;
            }

            if (sector <= 0 || (long)sector > dataFile.getLengthChecked(1847109788) / 520L) {
               return null;
            }

            byte[] data = new byte[size];
            int offset = 0;
            int chunk = 0;

            while (offset < size) {
               if (0 == sector) {
                  return null;
               }

               dataFile.seek((long)(sector * 520));
               int count = size - offset;
               if (count > 512) {
                  count = 512;
               }

               dataFile.readInternal(sectorBuffer, 0, count + 8, -1596441850);
               int fileId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
               int part = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
               int nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
               int tag = sectorBuffer[7] & 255;
               if (fileId != index || part != chunk || tag != storeId * 1073865575) {
                  return null;
               }

               if (nextSector < 0 || (long)nextSector > dataFile.getLengthChecked(-1828567684) / 520L) {
                  return null;
               }

               for (int i = 0; i < count; ++i) {
                  data[offset++] = sectorBuffer[i + 8];
               }

               sector = nextSector;
               ++chunk;
            }

            return data;
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * The same sector algorithm as writeSectors without the guard. A single call makes one pass,
    * either overwriting or appending. Retrying with overwrite false is left to the caller.
    */
   boolean writeRecord(int index, byte[] data, int length, boolean overwrite) {
      synchronized (dataFile) {
         try {
            int sector;
            if (overwrite) {
               if (indexFile.getLengthChecked(565825170) < (long)(6 + 6 * index)) {
                  return false;
               }

               indexFile.seek((long)(6 * index));
               indexFile.readInternal(sectorBuffer, 0, 6, -1646222749);
               sector = (sectorBuffer[5] & 255) + ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8);
               if (sector <= 0 || (long)sector > dataFile.getLengthChecked(-1899745886) / 520L) {
                  return false;
               }
            } else {
               sector = (int)((dataFile.getLengthChecked(-1925057076) + 519L) / 520L);
               if (0 == sector) {
                  sector = 1;
               }
            }

            sectorBuffer[0] = (byte)(length >> 16);
            sectorBuffer[1] = (byte)(length >> 8);
            sectorBuffer[2] = (byte)length;
            sectorBuffer[3] = (byte)(sector >> 16);
            sectorBuffer[4] = (byte)(sector >> 8);
            sectorBuffer[5] = (byte)sector;
            indexFile.seek((long)(index * 6));
            indexFile.writeInternal(sectorBuffer, 0, 6, (byte)-58);
            int written = 0;
            int chunk = 0;

            while (written < length) {
               int nextSector = 0;
               if (overwrite) {
                  dataFile.seek((long)(520 * sector));

                  try {
                     dataFile.readInternal(sectorBuffer, 0, 8, -901187324);
                  } catch (EOFException e) {
                     return false;
                  }

                  int fileId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                  int part = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                  nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                  int tag = sectorBuffer[7] & 255;
                  if (fileId != index || chunk != part || tag != storeId * 1073865575) {
                     return false;
                  }

                  if (nextSector < 0 || (long) nextSector > dataFile.getLengthChecked(313762960) / 520L) {
                     return false;
                  }
               }

               if (nextSector == 0) {
                  overwrite = false;

                  // Takes the first sector past the rounded-up end of the data file, skipping 0
                  // and the sector being written now.
                  for (nextSector = (int)((dataFile.getLengthChecked(-2046928017) + 519L) / 520L); nextSector == 0 || nextSector == sector; ++nextSector) {
                  }
               }

               if (length - written <= 512) {
                  nextSector = 0;
               }

               sectorBuffer[0] = (byte)(index >> 8);
               sectorBuffer[1] = (byte)index;
               sectorBuffer[2] = (byte)(chunk >> 8);
               sectorBuffer[3] = (byte)chunk;
               sectorBuffer[4] = (byte)(nextSector >> 16);
               sectorBuffer[5] = (byte)(nextSector >> 8);
               sectorBuffer[6] = (byte)nextSector;
               sectorBuffer[7] = (byte)(storeId * 1073865575);
               dataFile.seek((long)(sector * 520));
               dataFile.writeInternal(sectorBuffer, 0, 8, (byte)-50);
               int count = length - written;
               if (count > 512) {
                  count = 512;
               }

               dataFile.writeInternal(data, written, count, (byte)-70);
               written += count;
               sector = nextSector;
               ++chunk;
            }

            return true;
         } catch (IOException e) {
            return false;
         }
      }
   }

   /**
    * Identical walk to readBlock: returns the file's bytes, or null on any failed check or I/O
    * error.
    */
   public byte[] readRecord(int index) {
      synchronized (dataFile) {
         try {
            if (indexFile.getLengthChecked(-1598565646) < (long)(6 + index * 6)) {
               return null;
            }

            indexFile.seek((long)(index * 6));
            indexFile.readInternal(sectorBuffer, 0, 6, -1501209527);
            int size = (sectorBuffer[2] & 255) + ((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16);
            int sector = (sectorBuffer[5] & 255) + ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8);
            if (size < 0 || size > maxSize * -1638102009) {
               return null;
            }

            if (sector <= 0 || (long)sector > dataFile.getLengthChecked(-614623030) / 520L) {
               return null;
            }

            byte[] data = new byte[size];
            int offset = 0;
            int chunk = 0;

            while (offset < size) {
               if (0 == sector) {
                  return null;
               }

               dataFile.seek((long)(sector * 520));
               int count = size - offset;
               if (count > 512) {
                  count = 512;
               }

               dataFile.readInternal(sectorBuffer, 0, count + 8, -1548996046);
               int fileId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
               int part = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
               int nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
               int tag = sectorBuffer[7] & 255;
               if (fileId != index || part != chunk || tag != storeId * 1073865575) {
                  return null;
               }

               if (nextSector < 0 || (long)nextSector > dataFile.getLengthChecked(347983393) / 520L) {
                  return null;
               }

               for (int i = 0; i < count; ++i) {
                  data[offset++] = sectorBuffer[i + 8];
               }

               sector = nextSector;
               ++chunk;
            }

            return data;
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Identical walk to readBlock and readRecord, with the same null results.
    */
   public byte[] readEntry(int index) {
      synchronized (dataFile) {
         try {
            if (indexFile.getLengthChecked(-378997465) < (long)(6 + index * 6)) {
               return null;
            }

            indexFile.seek((long)(index * 6));
            indexFile.readInternal(sectorBuffer, 0, 6, -1419277915);
            int size = (sectorBuffer[2] & 255) + ((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16);
            int sector = (sectorBuffer[5] & 255) + ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8);
            if (size < 0 || size > maxSize * -1638102009) {
               return null;
            }

            if (sector <= 0 || (long)sector > dataFile.getLengthChecked(-658439666) / 520L) {
               return null;
            }

            byte[] data = new byte[size];
            int offset = 0;
            int chunk = 0;

            while (offset < size) {
               if (0 == sector) {
                  return null;
               }

               dataFile.seek((long)(sector * 520));
               int count = size - offset;
               if (count > 512) {
                  count = 512;
               }

               dataFile.readInternal(sectorBuffer, 0, count + 8, -1636100646);
               int fileId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
               int part = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
               int nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
               int tag = sectorBuffer[7] & 255;
               if (fileId != index || part != chunk || tag != storeId * 1073865575) {
                  return null;
               }

               if (nextSector < 0 || (long)nextSector > dataFile.getLengthChecked(381805145) / 520L) {
                  return null;
               }

               for (int i = 0; i < count; ++i) {
                  data[offset++] = sectorBuffer[i + 8];
               }

               sector = nextSector;
               ++chunk;
            }

            return data;
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Same as writeFile: validate the length, try to overwrite, then append if that returns false.
    */
   public boolean saveFile(int index, byte[] data, int length) {
      boolean written;
      synchronized(dataFile) {
         if (length < 0 || length > maxSize * -1638102009) {
            throw new IllegalArgumentException();
         }

         written = writeSectors(index, data, length, true, (byte)-87);
         if (!written) {
            written = writeSectors(index, data, length, false, (byte)-51);
         }
      }

      return written;
   }

   /**
    * The fields start out with placeholder values and are then overwritten. id and maxSize are
    * kept multiplied by constants, matching the multipliers the methods apply when reading them.
    */
   public FileStore(int id, BufferedFileAccess dataFile, BufferedFileAccess indexFile, int maxSize) {
      try {
         this.dataFile = null;
         this.indexFile = null;
         this.maxSize = -1128765224;
         this.storeId = 703301719 * id;
         this.dataFile = dataFile;
         this.indexFile = indexFile;
         this.maxSize = maxSize * -1222827593;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ef.<init>(" + ')');
      }
   }

   /**
    * Another copy of the one-pass write used by writeRecord: it returns true once every chunk and
    * the index entry are written, and false otherwise.
    */
   boolean writeData(int index, byte[] data, int length, boolean overwrite) {
      synchronized (dataFile) {
         try {
            int sector;
            if (overwrite) {
               if (indexFile.getLengthChecked(1217703119) < (long)(6 + 6 * index)) {
                  return false;
               }

               indexFile.seek((long)(6 * index));
               indexFile.readInternal(sectorBuffer, 0, 6, -1950679945);
               sector = (sectorBuffer[5] & 255) + ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8);
               if (sector <= 0 || dataFile.getLengthChecked(1046702354) / 520L < (long)sector) {
                  return false;
               }
            } else {
               sector = (int)((dataFile.getLengthChecked(530876666) + 520L - 1L) / 520L);
               if (0 == sector) {
                  sector = 1;
               }
            }

            sectorBuffer[0] = (byte)(length >> 16);
            sectorBuffer[1] = (byte)(length >> 8);
            sectorBuffer[2] = (byte)length;
            sectorBuffer[3] = (byte)(sector >> 16);
            sectorBuffer[4] = (byte)(sector >> 8);
            sectorBuffer[5] = (byte)sector;
            indexFile.seek((long)(index * 6));
            indexFile.writeInternal(sectorBuffer, 0, 6, (byte)-3);
            int written = 0;
            int chunk = 0;

            while (written < length) {
               int nextSector = 0;
               if (overwrite) {
                  dataFile.seek((long)(520 * sector));

                  try {
                     dataFile.readInternal(sectorBuffer, 0, 8, -1303872372);
                  } catch (EOFException e) {
                     return false;
                  }

                  int fileId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                  int part = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                  nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                  int tag = sectorBuffer[7] & 255;
                  if (fileId != index || chunk != part || tag != storeId * 1073865575) {
                     return false;
                  }

                  if (nextSector < 0 || dataFile.getLengthChecked(-1497798779) / 520L < (long)nextSector) {
                     return false;
                  }
               }

               if (nextSector == 0) {
                  overwrite = false;

                  // Picks the next free sector past the end of the data file, skipping 0 and the
                  // current sector.
                  for (nextSector = (int)((dataFile.getLengthChecked(-1583408540) + 520L - 1L) / 520L); nextSector == 0 || nextSector == sector; ++nextSector) {
                  }
               }

               if (length - written <= 512) {
                  nextSector = 0;
               }

               sectorBuffer[0] = (byte)(index >> 8);
               sectorBuffer[1] = (byte)index;
               sectorBuffer[2] = (byte)(chunk >> 8);
               sectorBuffer[3] = (byte)chunk;
               sectorBuffer[4] = (byte)(nextSector >> 16);
               sectorBuffer[5] = (byte)(nextSector >> 8);
               sectorBuffer[6] = (byte)nextSector;
               sectorBuffer[7] = (byte)(1073865575 * storeId);
               dataFile.seek((long)(sector * 520));
               dataFile.writeInternal(sectorBuffer, 0, 8, (byte)-78);
               int count = length - written;
               if (count > 512) {
                  count = 512;
               }

               dataFile.writeInternal(data, written, count, (byte)-114);
               written += count;
               sector = nextSector;
               ++chunk;
            }

            return true;
         } catch (IOException e) {
            return false;
         }
      }
   }

   /**
    * Tests bit 20 of flags. For example, 0x100000 gives true and 0xFFFFF gives false. When the bit
    * is set, a mode other than 2602 throws IllegalStateException instead.
    */
   public static boolean isFlagSet(int flags, short mode) {
      try {
         boolean v;
         if (0 != (flags >> 20 & 1)) {
            if (mode != 2602) {
               throw new IllegalStateException();
            }

            v = true;
         } else {
            v = false;
         }

         return v;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ef.x(" + ')');
      }
   }
}
