/*
 * Runs blocking network and thread-start work on one background daemon thread. The enqueue methods
 * append a ThreadHandle to a singly linked FIFO under this object's monitor and call notify. The
 * worker removes nodes from head, does the work outside the lock, stores the result in the
 * handle's thread field, and sets state to 1, or to 2 if the work throws. Callers get the handle
 * back at once and poll it. The stop methods set stopped, wake waiters and join the worker;
 * requests still queued are never run. Two static helpers send a packet aimed at a player found by
 * name and decode the NPC update packet.
 */
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

/**
 * The constructor passes this instance as the worker's Runnable. head, tail and stopped are shared
 * between enqueuing threads and the worker, and are only touched while holding this object's
 * monitor.
 */
public class AsyncRequestQueue implements Runnable {
   /**
    * Equals the type code that the worker treats as a URL stream open.
    */
   static final int TYPE_URL = 4;
   static final int RESERVED_VALUE = 18;
   static EntryTable helper;
   static SharedCache sharedCache;
   /**
    * Oldest pending request, which the worker takes next; null when the queue is empty.
    */
   ThreadHandle head;
   /**
    * Newest pending request, where enqueue links the next node. The queue code keeps tail null
    * exactly when head is null.
    */
   ThreadHandle tail;
   /**
    * Once true, every processing loop returns at its next check, before looking at head. Queued
    * requests are therefore dropped rather than drained.
    */
   boolean stopped;
   /**
    * Returned unchanged by each of the session getter methods below.
    */
   Painter session;
   /**
    * Static, so each construction overwrites it. The constructor sets it from the java.vendor
    * system property.
    */
   public static String javaVendor;
   static String javaVersion;
   static int sequenceCounter = 0;
   /**
    * Captured once at construction. Left unassigned if the toolkit lookup throws.
    */
   EventQueue eventQueue;
   /**
    * The thread running run(). Each stop method joins it.
    */
   Thread worker;

   /**
    * Same dequeue-and-execute loop as run() but without the outer error wrapper. If another thread
    * calls it, that thread competes with the worker for the same queue. Removal happens under the
    * monitor, so each node is still taken by only one thread.
    */
   public final void processRequestsSafe() {
      while(true) {
         ThreadHandle request;
         synchronized (this) {
            // Checks stopped before head, so a stop request wins even while work is queued.
            // Looping around wait() means a spurious wakeup or a notify with nothing queued just
            // re-checks.
            while(true) {
               if(this.stopped) {
                  return;
               }

               if(this.head != null) {
                  request = this.head;
                  this.head = this.head.next;
                  // Clearing tail when the last node leaves keeps enqueue from linking a new node
                  // onto a detached one. Enqueue would then see tail == null and reset both ends.
                  if(this.head == null) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  // wait() releases the monitor so enqueuers can append. Interrupts are ignored
                  // and the loop simply re-checks.
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         // The work runs after the synchronized block, so a slow DNS lookup or connect does not
         // block threads that are enqueuing.
         try {
            // Recovers the request type by multiplying the stored index by this constant. It must
            // stay paired with the constant enqueue uses, or requests land in the wrong branch or
            // in none.
            int type = 1262975525 * request.index;
            if(type == 1) {
               // Type 1: resolves the host name carried in lock and connects to the port carried
               // in count. The connected Socket becomes the result.
               request.thread = new Socket(InetAddress.getByName((String)request.lock), request.count);
            } else {
               Thread thread;
               if(type == 2) {
                  thread = new Thread((Runnable)request.lock);
                  thread.setDaemon(true);
                  thread.start();
                  // The priority is applied after start(). A value outside
                  // Thread.MIN_PRIORITY..MAX_PRIORITY makes setPriority throw, so state becomes 2
                  // even though the task is already running.
                  thread.setPriority(request.count);
                  request.thread = thread;
               } else if(type == 4) {
                  // Type 4: opens the URL carried in lock. The worker wraps the stream but keeps
                  // no reference to it beyond the handle.
                  request.thread = new DataInputStream(((URL)request.lock).openStream());
               } else if(3 == type) {
                  request.thread = InetAddress.getByName(String.valueOf(request.count >> 24 & 255) + "." + (request.count >> 16 & 255) + "." + (request.count >> 8 & 255) + "." + (request.count & 255)).getHostName();
               }
            }

            // Reached for any type value, including one matching no branch. In that case thread is
            // left unchanged but state still becomes 1.
            request.state = 1;
         } catch (ThreadDeath death) {
            // ThreadDeath is rethrown so a stopped thread really ends; the broad catch below would
            // otherwise swallow it.
            throw death;
         } catch (Throwable error) {
            // Any other failure leaves thread unchanged. Examples are an unknown host, an
            // IOException, or a ClassCastException from a payload of the wrong type.
            request.state = 2;
         }
      }
   }

   AsyncRequestQueue() {
      try {
         this.head = null;
         this.tail = null;
         this.stopped = false;
         // Defaults used if reading the properties throws. An absent property instead makes
         // getProperty return null, and that null replaces the default.
         javaVendor = "Unknown";
         javaVersion = "1.1";

         try {
            javaVendor = System.getProperty("java.vendor");
            javaVersion = System.getProperty("java.version");
         } catch (Exception ignored) {
            ;
         }

         try {
            this.eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
         } catch (Throwable ignored) {
            ;
         }

         // The worker is started last, so it sees a fully initialised, empty queue.
         this.stopped = false;
         this.worker = new Thread(this);
         // 10 is Thread.MAX_PRIORITY. As a daemon, the worker does not keep the JVM alive.
         this.worker.setPriority(10);
         this.worker.setDaemon(true);
         this.worker.start();
      } catch (RuntimeException error) {
         // A RuntimeException is passed to SpriteArchive.wrapError together with a tag string, and
         // whatever that returns is thrown.
         throw SpriteArchive.wrapError(error, "ei.<init>(" + ')');
      }
   }

   /**
    * Same append as enqueue without the error wrapper; extra is ignored. It returns immediately,
    * and the caller polls the handle's state to learn when thread holds the result.
    */
   final ThreadHandle enqueueNodeE(int type, int count, int extra, Object payload) {
      ThreadHandle request = new ThreadHandle();
      // Stores the type through a multiplier. The worker reads it back through the paired
      // constant.
      request.index = -396488275 * type;
      request.count = count;
      request.lock = payload;
      synchronized (this) {
         if(this.tail != null) {
            this.tail.next = request;
            this.tail = request;
         } else {
            this.head = request;
            this.tail = request;
         }

         // notify wakes one waiting thread, which is enough because only one node was added. That
         // thread cannot proceed until this synchronized block exits.
         this.notify();
         return request;
      }
   }

   /**
    * Another copy of the worker loop, with identical dequeue order, stop handling and state codes.
    */
   public final void processRequestsLoop() {
      while(true) {
         ThreadHandle request;
         synchronized (this) {
            while(true) {
               if(this.stopped) {
                  return;
               }

               if(this.head != null) {
                  request = this.head;
                  this.head = this.head.next;
                  if(this.head == null) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = 1262975525 * request.index;
            if(type == 1) {
               request.thread = new Socket(InetAddress.getByName((String)request.lock), request.count);
            } else {
               Thread thread;
               if(type == 2) {
                  thread = new Thread((Runnable)request.lock);
                  thread.setDaemon(true);
                  thread.start();
                  thread.setPriority(request.count);
                  request.thread = thread;
               } else if(type == 4) {
                  request.thread = new DataInputStream(((URL)request.lock).openStream());
               } else if(3 == type) {
                  request.thread = InetAddress.getByName(String.valueOf(request.count >> 24 & 255) + "." + (request.count >> 16 & 255) + "." + (request.count >> 8 & 255) + "." + (request.count & 255)).getHostName();
               }
            }

            request.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable error) {
            request.state = 2;
         }
      }
   }

   /**
    * Another copy of the worker loop, with identical dequeue order, stop handling and state codes.
    */
   public final void processRequestsMasked() {
      while(true) {
         ThreadHandle request;
         synchronized (this) {
            while(true) {
               if(this.stopped) {
                  return;
               }

               if(this.head != null) {
                  request = this.head;
                  this.head = this.head.next;
                  if(this.head == null) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = 1262975525 * request.index;
            if(type == 1) {
               request.thread = new Socket(InetAddress.getByName((String)request.lock), request.count);
            } else {
               Thread thread;
               if(type == 2) {
                  thread = new Thread((Runnable)request.lock);
                  thread.setDaemon(true);
                  thread.start();
                  thread.setPriority(request.count);
                  request.thread = thread;
               } else if(type == 4) {
                  request.thread = new DataInputStream(((URL)request.lock).openStream());
               } else if(3 == type) {
                  request.thread = InetAddress.getByName(String.valueOf(request.count >> 24 & 255) + "." + (request.count >> 16 & 255) + "." + (request.count >> 8 & 255) + "." + (request.count & 255)).getHostName();
               }
            }

            request.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable error) {
            request.state = 2;
         }
      }
   }

   /**
    * Queues a type 1 request: host goes in lock and port in count, and the worker creates the
    * Socket. extra is ignored.
    */
   public final ThreadHandle enqueueHostLookup(String host, int port, int extra) {
      try {
         return this.enqueue(1, port, 0, host, (short)17948);
      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.m(" + ')');
      }
   }

   /**
    * Duplicate of the unwrapped append. The request type is passed in directly.
    */
   final ThreadHandle enqueueNodeD(int type, int count, int extra, Object payload) {
      ThreadHandle request = new ThreadHandle();
      request.index = -396488275 * type;
      request.count = count;
      request.lock = payload;
      synchronized (this) {
         if(this.tail != null) {
            this.tail.next = request;
            this.tail = request;
         } else {
            this.head = request;
            this.tail = request;
         }

         this.notify();
         return request;
      }
   }

   /**
    * Finds the first visible player, other than the local one, whose name equals targetName
    * ignoring case, and writes one packet for that player's index. action picks the opcode: 1
    * sends 241, 4 sends 221, 6 sends 91 and 7 sends 8. check must be 1124628168, otherwise
    * IllegalStateException is thrown before anything is written.
    */
   static void applyFriendAction(int action, String targetName, int check) {
      try {
         // The number of entityTags entries to scan comes from EntitySyncDecoder.pendingIndex read
         // through this multiplier. Each entry is an index into client.players.
         int count = EntitySyncDecoder.pendingIndex * -278384711;
         int[] indices = EntitySyncDecoder.entityTags;
         boolean found = false;

         for(int i = 0; i < count; ++i) {
            if(check != 1124628168) {
               throw new IllegalStateException();
            }

            Player player = client.players[indices[i]];
            if(player != null) {
               if(check != 1124628168) {
                  return;
               }

               // Skipping hostInstance means the local player never matches its own name. A null
               // name is skipped before equalsIgnoreCase, so "Bob" matches "bob" without a null
               // dereference.
               if(IntArrayCacheEntry.hostInstance != player && null != player.name && player.name.equalsIgnoreCase(targetName)) {
                  if(check != 1124628168) {
                     throw new IllegalStateException();
                  }

                  if(action == 1) {
                     if(check != 1124628168) {
                        throw new IllegalStateException();
                     }

                     // Opcode 241, then a zero byte, then the matched player index as a short. The
                     // other actions vary the opcode and the order and encoding of the same two
                     // fields.
                     client.outBuffer.writeOpcode(241, -1845935584);
                     client.outBuffer.writeByteA(0, 908366882);
                     client.outBuffer.writeShort(indices[i], (byte)14);
                  } else if(4 == action) {
                     if(check != 1124628168) {
                        throw new IllegalStateException();
                     }

                     client.outBuffer.writeOpcode(221, 313075985);
                     client.outBuffer.writeByteA(0, 908366882);
                     client.outBuffer.writeShort(indices[i], (byte)99);
                  } else if(6 == action) {
                     if(check != 1124628168) {
                        throw new IllegalStateException();
                     }

                     client.outBuffer.writeOpcode(91, 1663215920);
                     client.outBuffer.writeShort(indices[i], (byte)5);
                     client.outBuffer.writeByteNeg(0, (byte)-9);
                  } else if(7 == action) {
                     if(check != 1124628168) {
                        throw new IllegalStateException();
                     }

                     client.outBuffer.writeOpcode(8, -1000903848);
                     client.outBuffer.writeShort(indices[i], (byte)14);
                     client.outBuffer.writeByteS(0, -283996451);
                  }

                  // Set for any matching player, even when action is not 1, 4, 6 or 7. Those
                  // actions then send nothing and also show no message.
                  found = true;
                  break;
               }
            }
         }

         if(!found) {
            if(check != 1124628168) {
               throw new IllegalStateException();
            }

            // Only reached when no visible player matched. It posts a type 4 message built from
            // Camera.notFoundPrefix followed by the name.
            Definition.invokeSafe(4, "", Camera.notFoundPrefix + targetName, 641550415);
         }

      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.bi(" + ')');
      }
   }

   /**
    * Queues a type 3 request: address is the packed IPv4 value, and the worker stores the resolved
    * host name string in thread.
    */
   public final ThreadHandle enqueueIpLookupChecked(int address, byte check) {
      try {
         return this.enqueue(3, address, 0, null, (short)27173);
      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.s(" + ')');
      }
   }

   // Reads the NPC update packet: movement of known NPCs, newly added NPCs, then their update blocks.
   static final void decodePlayerSync(boolean largeView, int check) {
      try {
         // Both per-packet lists start empty. The removal and update lists below are appended
         // using these scaled counters, each read back through its own multiplier.
         client.removedNpcCount = 0;
         client.npcUpdateCount = 0;
         // Bit-level reading lasts until endBitAccess. After that, the update blocks are read
         // byte-wise.
         client.inBuffer.startBitAccess((byte)24);
         // The 8-bit count, 0 to 255, of previously known NPCs the packet still describes, in the
         // same order as npcIndices.
         int knownCount = client.inBuffer.readBits(8, -28072849);
         int index;
         int npcIndex;
         if(knownCount < client.npcCount * -216822061) {
            if(check == -481896001) {
               throw new IllegalStateException();
            }

            // Local entries past knownCount were dropped by the server, so they go on the removal
            // list.
            for(index = knownCount; index < -216822061 * client.npcCount; ++index) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               client.removedNpcIndices[(client.removedNpcCount -= 733493693) * -46516629 - 1] = client.npcIndices[index];
            }
         }

         if(knownCount > -216822061 * client.npcCount) {
            if(check == -481896001) {
               throw new IllegalStateException();
            }

            // The server cannot describe more NPCs than the client knows. The empty-message
            // exception reaches the wrapper at the end.
            throw new RuntimeException("");
         }

         // npcIndices is rebuilt in place. Each read index writes at most one entry, so writes
         // never overtake the slot being read.
         client.npcCount = 0;

         for(index = 0; index < knownCount; ++index) {
            if(check == -481896001) {
               return;
            }

            npcIndex = client.npcIndices[index];
            Npc npc = client.npcs[npcIndex];
            // A 0 bit means the NPC stays unchanged and is kept. Stamping lastUpdateCycle protects
            // it from the removal pass.
            if(client.inBuffer.readBits(1, -1479706615) == 0) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               client.npcIndices[(client.npcCount += 180091227) * -216822061 - 1] = npcIndex;
               npc.lastUpdateCycle = client.cycle * -1158878187;
            } else {
               // 2-bit movement type. 0 keeps the NPC and queues an update block. 1 reads one
               // 3-bit step, 2 reads two steps, and each of those then reads a bit saying whether
               // an update block follows. 3 removes the NPC.
               int moveType = client.inBuffer.readBits(2, -1962422172);
               if(0 == moveType) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  client.npcIndices[(client.npcCount += 180091227) * -216822061 - 1] = npcIndex;
                  npc.lastUpdateCycle = -1158878187 * client.cycle;
                  client.npcUpdateIndices[(client.npcUpdateCount += 698560505) * -479567287 - 1] = npcIndex;
               } else if(moveType == 1) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  client.npcIndices[(client.npcCount += 180091227) * -216822061 - 1] = npcIndex;
                  npc.lastUpdateCycle = -1158878187 * client.cycle;
                  npc.queueStep(client.inBuffer.readBits(3, 1679094427), (byte)1, -1177655431);
                  if(client.inBuffer.readBits(1, 332275839) == 1) {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     client.npcUpdateIndices[(client.npcUpdateCount += 698560505) * -479567287 - 1] = npcIndex;
                  }
               } else if(moveType == 2) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  client.npcIndices[(client.npcCount += 180091227) * -216822061 - 1] = npcIndex;
                  npc.lastUpdateCycle = -1158878187 * client.cycle;
                  npc.queueStep(client.inBuffer.readBits(3, -1741739233), (byte)2, -1177759591);
                  npc.queueStep(client.inBuffer.readBits(3, -1525735368), (byte)2, 2006634976);
                  if(client.inBuffer.readBits(1, 194373429) == 1) {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     client.npcUpdateIndices[(client.npcUpdateCount += 698560505) * -479567287 - 1] = npcIndex;
                  }
               } else if(3 == moveType) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  // Type 3 NPCs are not re-added to npcIndices, so they are cleared later unless
                  // the same packet adds them again.
                  client.removedNpcIndices[(client.removedNpcCount -= 733493693) * -46516629 - 1] = npcIndex;
               }
            }
         }

         while(true) {
            // With fewer than 27 bits left before packetSize, the rest is padding and adding
            // stops.
            if(client.inBuffer.bitsRemaining(client.packetSize * 1078507685, -1069487815) < 27) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               break;
            }

            index = client.inBuffer.readBits(15, -267697341);
            // A 15-bit index of 32767, all ones, ends the list of added NPCs.
            if(index != 32767) {
               boolean created = false;
               // The slot is allocated only if empty. created marks that the orientation below
               // must be initialised.
               if(client.npcs[index] == null) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  client.npcs[index] = new Npc();
                  created = true;
               }

               Npc added = client.npcs[index];
               client.npcIndices[(client.npcCount += 180091227) * -216822061 - 1] = index;
               added.lastUpdateCycle = -1158878187 * client.cycle;
               int deltaY;
               // In large view the deltas are signed 8-bit values from -128 to 127; otherwise they
               // are 5-bit values from -16 to 15. For example, 5-bit 30 becomes 30 - 32 = -2 and
               // 8-bit 200 becomes -56. The Y delta is read before the direction and the X delta,
               // and this order must match the packet.
               if(largeView) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  deltaY = client.inBuffer.readBits(8, 1573108013);
                  if(deltaY > 127) {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     deltaY -= 256;
                  }
               } else {
                  deltaY = client.inBuffer.readBits(5, -642414425);
                  if(deltaY > 15) {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     deltaY -= 32;
                  }
               }

               // The 3-bit field indexes directionOrientations, which gives the facing value.
               int direction = client.directionOrientations[client.inBuffer.readBits(3, -1908440692)];
               if(created) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  // Only a newly created NPC takes this initial facing, written to flagBits and
                  // reserveCount by one chained assignment.
                  added.reserveCount = (added.flagBits = -1166668625 * direction) * -2005900087;
               }

               int deltaX;
               if(largeView) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  deltaX = client.inBuffer.readBits(8, -1870971187);
                  if(deltaX > 127) {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     deltaX -= 256;
                  }
               } else {
                  deltaX = client.inBuffer.readBits(5, 2134145440);
                  if(deltaX > 15) {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     deltaX -= 32;
                  }
               }

               // 14-bit definition id, followed in order by the teleport bit and the update-block
               // bit.
               LocDefinition2 definition = added.definition = AssetLoader.getDefinition(client.inBuffer.readBits(14, 1124726926), -741393114);
               int teleportFlag = client.inBuffer.readBits(1, -835299568);
               if(client.inBuffer.readBits(1, 1210434372) == 1) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  client.npcUpdateIndices[(client.npcUpdateCount += 698560505) * -479567287 - 1] = index;
               }

               added.timeoutA = definition.width * -1011381475;
               added.uptimeTicks = definition.lightDiffuse * 2010656085;
               // A definition whose value here decodes to zero clears flagBits, even the facing
               // set just above.
               if(added.uptimeTicks * 323017815 == 0) {
                  added.flagBits = 0;
               }

               added.delayA = 257101953 * definition.offsetA;
               added.delayB = -1869786949 * definition.offsetB;
               added.delayC = definition.offsetC * -960120917;
               added.delayD = 4441831 * definition.offsetD;
               added.timeoutB = -50694751 * definition.sizeX;
               added.timeoutC = definition.sizeY * 1130947149;
               added.timeoutD = definition.height * 1146409609;
               // The deltas are relative to the local player's position held in hostInstance's
               // stacks. The resulting absolute position is passed to moveTo with the teleport
               // flag.
               int x = IntArrayCacheEntry.hostInstance.readStack[0] + deltaX;
               int y = IntArrayCacheEntry.hostInstance.writeStack[0] + deltaY;
               boolean teleport = false;
               if(teleportFlag == 1) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  teleport = true;
               }

               added.moveTo(x, y, teleport, 1761466268);
               continue;
            }

            if(check == -481896001) {
               throw new IllegalStateException();
            }

            break;
         }

         // Returns the buffer to byte reading. The update blocks follow in the order NPCs were
         // flagged.
         client.inBuffer.endBitAccess(2000084721);

         // One mask byte per flagged NPC. The blocks are read in the fixed order 16, 4, 64, 32,
         // 128, 1, 2, 8, so any change must keep the reader aligned with the sender.
         for(index = 0; index < -479567287 * client.npcUpdateCount; ++index) {
            if(check == -481896001) {
               throw new IllegalStateException();
            }

            npcIndex = client.npcUpdateIndices[index];
            Npc updated = client.npcs[npcIndex];
            int mask = client.inBuffer.readUnsignedByte(1271326389);
            if((mask & 16) != 0) {
               if(check == -481896001) {
                  return;
               }

               // Mask 16 swaps the definition and recopies its fields as for an added NPC. The
               // zero check that clears flagBits is not repeated here.
               updated.definition = AssetLoader.getDefinition(client.inBuffer.readUnsignedShort(-1055939021), -252629910);
               updated.timeoutA = -1011381475 * updated.definition.width;
               updated.uptimeTicks = updated.definition.lightDiffuse * 2010656085;
               updated.delayA = 257101953 * updated.definition.offsetA;
               updated.delayB = updated.definition.offsetB * -1869786949;
               updated.delayC = -960120917 * updated.definition.offsetC;
               updated.delayD = 4441831 * updated.definition.offsetD;
               updated.timeoutB = -50694751 * updated.definition.sizeX;
               updated.timeoutC = updated.definition.sizeY * 1130947149;
               updated.timeoutD = updated.definition.height * 1146409609;
            }

            if(0 != (mask & 4)) {
               if(check == -481896001) {
                  return;
               }

               updated.heartbeatTimer = client.inBuffer.readUnsignedShortLE(1340369887) * 1627611671;
               // 65535 read from the wire is treated as a sentinel and replaced with the fixed
               // value below.
               if(65535 == updated.heartbeatTimer * 1867380135) {
                  if(check == -481896001) {
                     return;
                  }

                  updated.heartbeatTimer = -1627611671;
               }
            }

            if(0 != (mask & 64)) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               updated.idleTimer = client.inBuffer.readUnsignedShort((byte)76) * -1637278765;
               // The high 16 bits of the int become graphicHeight. The low 16 bits are added to
               // the current cycle to form markLimit. readIndex is set only when that stored
               // limit, read back, exceeds the current cycle.
               int packed = client.inBuffer.readInt(1911760397);
               updated.graphicHeight = 13292881 * (packed >> 16);
               updated.markLimit = (1181374005 * (client.cycle * 92517887 + (packed & '\uffff')));
               updated.readIndex = 0;
               updated.markIndex = 0;
               if(-461714403 * updated.markLimit > client.cycle * 92517887) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  updated.readIndex = 1842172079;
               }

               if(65535 == -659884965 * updated.idleTimer) {
                  updated.idleTimer = 1637278765;
               }
            }

            animationUpdate: {
               if(0 != (mask & 32)) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  // 0xFFFF is mapped to -1, meaning no animation.
                  int animationId = client.inBuffer.readUnsignedShortA((byte)8);
                  if(animationId == '\uffff') {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     animationId = -1;
                  }

                  int delay = client.inBuffer.readUnsignedByteA((short)-17111);
                  // The same animation is already playing. Its sequence's replay mode decides the
                  // outcome: 1 restarts the counters with the new delay, 2 resets only nackCount.
                  // The block is then left without replacing anything.
                  if(updated.writeIndex * 2010283559 == animationId) {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     if(-1 != animationId) {
                        if(check == -481896001) {
                           throw new IllegalStateException();
                        }

                        int replayMode = Npc.getSequence(animationId, -772433371).offsetValue * -1760175847;
                        if(1 == replayMode) {
                           if(check == -481896001) {
                              throw new IllegalStateException();
                           }

                           updated.recvCounter = 0;
                           updated.sizeLimit = 0;
                           updated.ackCount = -2037102189 * delay;
                           updated.nackCount = 0;
                        }

                        if(2 == replayMode) {
                           if(check == -481896001) {
                              throw new IllegalStateException();
                           }

                           updated.nackCount = 0;
                        }
                        break animationUpdate;
                     }
                  }

                  if(-1 != animationId) {
                     if(check == -481896001) {
                        throw new IllegalStateException();
                     }

                     if(-1 != updated.writeIndex * 2010283559) {
                        if(check == -481896001) {
                           throw new IllegalStateException();
                        }

                        // A different animation replaces a playing one only if its heightScale is
                        // not lower; equal values replace.
                        if(Npc.getSequence(animationId, -1693624126).heightScale * 323536307 < Npc.getSequence(updated.writeIndex * 2010283559, -762922364).heightScale * 323536307) {
                           break animationUpdate;
                        }

                        if(check == -481896001) {
                           throw new IllegalStateException();
                        }
                     }
                  }

                  // The new animation starts fresh: counters zeroed, delay stored, and
                  // writePosition reset from readPosition.
                  updated.writeIndex = 355537303 * animationId;
                  updated.recvCounter = 0;
                  updated.sizeLimit = 0;
                  updated.ackCount = -2037102189 * delay;
                  updated.nackCount = 0;
                  updated.writePosition = updated.readPosition * 1195020139;
               }
            }

            if(0 != (mask & 128)) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               // Mask 128 adds a hit from two bytes, restarts the health bar relative to the
               // current cycle, and then reads health and maximum health.
               updated.addHit(client.inBuffer.readUnsignedByteA((short)21794), client.inBuffer.readUnsignedByteNeg(1731706995), client.cycle * 92517887, 438655168);
               updated.healthBarCycle = 865006628 + -843757947 * client.cycle;
               updated.health = client.inBuffer.readUnsignedShortLE(1662986359) * 150772637;
               updated.maxHealth = client.inBuffer.readUnsignedShortA((byte)8) * 406168339;
            }

            if((mask & 1) != 0) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               // Mask 1 carries the same fields as mask 128 but uses different byte encodings, so
               // the two readers are not interchangeable.
               updated.addHit(client.inBuffer.readUnsignedByteNeg(-1022027640), client.inBuffer.readUnsignedByteNeg(1963243446), client.cycle * 92517887, 1925344115);
               updated.healthBarCycle = -843757947 * client.cycle + 865006628;
               updated.health = client.inBuffer.readUnsignedShortA((byte)8) * 150772637;
               updated.maxHealth = client.inBuffer.readUnsignedShort(250319328) * 406168339;
            }

            if(0 != (mask & 2)) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               // Mask 2 reads the text shown above the NPC and sets how long it is displayed.
               updated.overheadText = client.inBuffer.readString((byte)0);
               updated.overheadCycles = -910455284;
            }

            if((mask & 8) != 0) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               int faceX = client.inBuffer.readUnsignedShort(-1978735243);
               int faceY = client.inBuffer.readUnsignedShortLE(1453621028);
               // The target tile is converted to the same fine units as the NPC position, 64 per
               // tile step, and the difference from the NPC is taken.
               int deltaX = -1071095075 * updated.retryCount - 64 * (faceX - 241426479 * AssetLoader.baseX - 241426479 * AssetLoader.baseX);
               int deltaY = updated.bufferOffset * 1042197395 - 64 * (faceY - SettingLevel.pendingTotal * -1969721939 - -1969721939 * SettingLevel.pendingTotal);
               if(0 == deltaX) {
                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }

                  if(deltaY == 0) {
                     // When the target is the NPC's own spot there is no angle to compute. Mask 8
                     // is the last block, so continue skips nothing else.
                     continue;
                  }

                  if(check == -481896001) {
                     throw new IllegalStateException();
                  }
               }

               // The & 2047 wraps the scaled angle into 0 to 2047. For example, atan2(-1, 0) is
               // -pi/2, which scales and truncates to -511, and -511 & 2047 is 1537.
               updated.sequenceA = ((int)(Math.atan2((double)deltaX, (double)deltaY) * 325.949D) & 2047) * -1580902259;
            }
         }

         for(index = 0; index < -46516629 * client.removedNpcCount; ++index) {
            if(check == -481896001) {
               throw new IllegalStateException();
            }

            npcIndex = client.removedNpcIndices[index];
            // NPCs stamped with this cycle were re-added in the same packet, so their objects are
            // kept.
            if(-528819517 * client.npcs[npcIndex].lastUpdateCycle != 92517887 * client.cycle) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               client.npcs[npcIndex].definition = null;
               client.npcs[npcIndex] = null;
            }
         }

         // Every byte of the packet must be consumed. A mismatch throws an exception whose message
         // holds the position and the packet size.
         if(780546663 * client.inBuffer.position != 1078507685 * client.packetSize) {
            if(check == -481896001) {
               throw new IllegalStateException();
            }

            throw new RuntimeException(780546663 * client.inBuffer.position + ClientHelpers.comma + client.packetSize * 1078507685);
         }

         // A final check that every listed index still refers to an NPC object.
         for(index = 0; index < client.npcCount * -216822061; ++index) {
            if(check == -481896001) {
               return;
            }

            if(client.npcs[client.npcIndices[index]] == null) {
               if(check == -481896001) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException(index + ClientHelpers.comma + client.npcCount * -216822061);
            }
         }

      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.bl(" + ')');
      }
   }

   /**
    * Returns session without locking, the same value as every other session getter.
    */
   public final Painter getActiveSession() {
    return this.session;
   }

   public final Painter getSessionChecked(int check) {
      try {
         return this.session;
      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.k(" + ')');
      }
   }

   /**
    * Queues a type 3 reverse lookup for the packed address in count.
    */
   public final ThreadHandle enqueueIpLookupB(int address) {
      return this.enqueue(3, address, 0, (Object)null, (short)15619);
   }

   /**
    * Queues a type 4 URL open. The DataInputStream appears in thread once state is 1.
    */
   public final ThreadHandle enqueueUrlStreamChecked(URL url, int check) {
      try {
         return this.enqueue(4, 0, 0, url, (short)8824);
      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.r(" + ')');
      }
   }

   /**
    * Wakes the worker and any thread inside a processRequests loop, then waits for the worker to
    * end. If a request is in progress, join waits until it finishes. Called from the worker
    * itself, join would never return. An interrupt during join is swallowed, so this may return
    * early.
    */
   final void stopWorkerChecked(short check) {
      try {
         synchronized (this) {
            this.stopped = true;
            this.notifyAll();
         }

         try {
            this.worker.join();
         } catch (InterruptedException ignored) {
            ;
         }

      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.d(" + ')');
      }
   }

   /**
    * Another unwrapped copy of the worker loop; stop and queue rules are the same as in run().
    */
   public final void processRequests() {
      while(true) {
         ThreadHandle request;
         synchronized (this) {
            while(true) {
               if(this.stopped) {
                  return;
               }

               if(this.head != null) {
                  request = this.head;
                  this.head = this.head.next;
                  if(this.head == null) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = 1262975525 * request.index;
            if(type == 1) {
               request.thread = new Socket(InetAddress.getByName((String)request.lock), request.count);
            } else {
               Thread thread;
               if(type == 2) {
                  thread = new Thread((Runnable)request.lock);
                  thread.setDaemon(true);
                  thread.start();
                  thread.setPriority(request.count);
                  request.thread = thread;
               } else if(type == 4) {
                  request.thread = new DataInputStream(((URL)request.lock).openStream());
               } else if(3 == type) {
                  request.thread = InetAddress.getByName(String.valueOf(request.count >> 24 & 255) + "." + (request.count >> 16 & 255) + "." + (request.count >> 8 & 255) + "." + (request.count & 255)).getHostName();
               }
            }

            request.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable error) {
            request.state = 2;
         }
      }
   }

   /**
    * Queues a type 4 URL open with the same handle semantics as enqueueUrlStreamChecked.
    */
   public final ThreadHandle enqueueUrlStream(URL url) {
      return this.enqueue(4, 0, 0, url, (short)22719);
   }

   public final ThreadHandle enqueueUrlStreamAlt(URL url) {
      return this.enqueue(4, 0, 0, url, (short)31991);
   }

   /**
    * Same stop sequence as stopWorkerChecked without the error wrapper.
    */
   final void stopWorker() {
      synchronized (this) {
         this.stopped = true;
         this.notifyAll();
      }

      try {
         this.worker.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }

   public final Painter getLinkedSession() {
    return this.session;
   }

   /**
    * Same stop sequence: set the flag under the monitor, notifyAll, then join.
    */
   final void halt() {
      synchronized (this) {
         this.stopped = true;
         this.notifyAll();
      }

      try {
         this.worker.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }

   /**
    * Queues a type 1 connect request: host goes in lock and port in count.
    */
   public final ThreadHandle enqueueHostLookupAlt(String host, int port) {
    return this.enqueue(1, port, 0, host, (short)23465);
   }

   /**
    * Queues a type 2 request: the worker starts task on a new daemon thread at the given priority
    * and stores that Thread in the handle.
    */
   public final ThreadHandle enqueueRunnableB(Runnable task, int priority) {
    return this.enqueue(2, priority, 0, task, (short)14986);
   }

   /**
    * Duplicate of the unwrapped append. Callers choose the type code directly.
    */
   final ThreadHandle enqueueNodeB(int type, int count, int extra, Object payload) {
      ThreadHandle request = new ThreadHandle();
      request.index = -396488275 * type;
      request.count = count;
      request.lock = payload;
      synchronized (this) {
         if(this.tail != null) {
            this.tail.next = request;
            this.tail = request;
         } else {
            this.head = request;
            this.tail = request;
         }

         this.notify();
         return request;
      }
   }

   public final ThreadHandle enqueueRunnableAlt(Runnable task, int priority) {
    return this.enqueue(2, priority, 0, task, (short)30039);
   }

   public final ThreadHandle enqueueRunnable(Runnable task, int priority) {
    return this.enqueue(2, priority, 0, task, (short)5608);
   }

   public final ThreadHandle enqueueUrlStreamC(URL url) {
    return this.enqueue(4, 0, 0, url, (short)10141);
   }

   /**
    * Same stop sequence. Setting stopped before notifyAll ensures woken waiters see it on their
    * first check.
    */
   final void terminate() {
      synchronized (this) {
         this.stopped = true;
         this.notifyAll();
      }

      try {
         this.worker.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }

   /**
    * Same stop sequence as the other stop methods.
    */
   final void shutdown() {
      synchronized (this) {
         this.stopped = true;
         this.notifyAll();
      }

      try {
         this.worker.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }

   // Appends a request to the queue and wakes the worker thread.
   final ThreadHandle enqueue(int type, int count, int extra, Object payload, short check) {
      try {
         ThreadHandle request = new ThreadHandle();
         // Type, count and payload are only written before the node is published under the
         // monitor. The worker reads them after taking the lock, so it sees them fully set.
         request.index = -396488275 * type;
         request.count = count;
         request.lock = payload;
         synchronized (this) {
            // With an empty queue both ends point at the new node; otherwise it is linked after
            // tail. FIFO order is preserved either way.
            if(this.tail != null) {
               this.tail.next = request;
               this.tail = request;
            } else {
               this.head = request;
               this.tail = request;
            }

            this.notify();
            return request;
         }
      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.n(" + ')');
      }
   }

   /**
    * Queues a type 3 reverse lookup for the packed address in count.
    */
   public final ThreadHandle enqueueIpLookup(int address) {
    return this.enqueue(3, address, 0, (Object)null, (short)29293);
   }

   /**
    * Duplicate of the unwrapped append with notify.
    */
   final ThreadHandle enqueueNodeC(int type, int count, int extra, Object payload) {
      ThreadHandle request = new ThreadHandle();
      request.index = -396488275 * type;
      request.count = count;
      request.lock = payload;
      synchronized (this) {
         if(this.tail != null) {
            this.tail.next = request;
            this.tail = request;
         } else {
            this.head = request;
            this.tail = request;
         }

         this.notify();
         return request;
      }
   }

   /**
    * Queues a type 2 thread start. extra is ignored, and errors from enqueue are rethrown through
    * wrapError.
    */
   public final ThreadHandle enqueueThreadStart(Runnable task, int priority, int extra) {
      try {
         return this.enqueue(2, priority, 0, task, (short)7829);
      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.g(" + ')');
      }
   }

   /**
    * Duplicate of the unwrapped append with notify.
    */
   final ThreadHandle enqueueNodeAlt(int type, int count, int extra, Object payload) {
      ThreadHandle request = new ThreadHandle();
      request.index = -396488275 * type;
      request.count = count;
      request.lock = payload;
      synchronized (this) {
         if(this.tail != null) {
            this.tail.next = request;
            this.tail = request;
         } else {
            this.head = request;
            this.tail = request;
         }

         this.notify();
         return request;
      }
   }

   /**
    * Another unwrapped copy of the worker loop with the same dispatch on type codes 1 to 4.
    */
   public final void processRequestsAlt() {
      while(true) {
         ThreadHandle request;
         synchronized (this) {
            while(true) {
               if(this.stopped) {
                  return;
               }

               if(this.head != null) {
                  request = this.head;
                  this.head = this.head.next;
                  if(this.head == null) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = 1262975525 * request.index;
            if(type == 1) {
               request.thread = new Socket(InetAddress.getByName((String)request.lock), request.count);
            } else {
               Thread thread;
               if(type == 2) {
                  thread = new Thread((Runnable)request.lock);
                  thread.setDaemon(true);
                  thread.start();
                  thread.setPriority(request.count);
                  request.thread = thread;
               } else if(type == 4) {
                  request.thread = new DataInputStream(((URL)request.lock).openStream());
               } else if(3 == type) {
                  request.thread = InetAddress.getByName(String.valueOf(request.count >> 24 & 255) + "." + (request.count >> 16 & 255) + "." + (request.count >> 8 & 255) + "." + (request.count & 255)).getHostName();
               }
            }

            request.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable error) {
            request.state = 2;
         }
      }
   }

    public final Painter getCurrentSession() {
        return this.session;
    }

   public final Painter getPrimarySession() {
    return this.session;
   }

   public final Painter getDefaultSession() {
    return this.session;
   }

   // Worker loop: performs queued requests in order until stopped; state 1 marks success, 2 failure.
   @Override
public final void run() {
      // The outer wrapper only sees RuntimeExceptions that escape the inner catches. Since the
      // inner catch takes every Throwable except ThreadDeath, failures of individual requests
      // never end the worker.
      try {
         while(true) {
            ThreadHandle request;
            synchronized (this) {
               while(true) {
                  if(this.stopped) {
                     return;
                  }

                  if(this.head != null) {
                     request = this.head;
                     this.head = this.head.next;
                     if(this.head == null) {
                        this.tail = null;
                     }
                     break;
                  }

                  try {
                     this.wait();
                  } catch (InterruptedException ignored) {
                     ;
                  }
               }
            }

            try {
               // The multiplier must stay paired with the one enqueue applies; otherwise a request
               // matches no branch, stays unhandled, and is still marked state 1.
               int type = 1262975525 * request.index;
               if(type == 1) {
                  request.thread = new Socket(InetAddress.getByName((String)request.lock), request.count);
               } else {
                  Thread thread;
                  if(type == 2) {
                     thread = new Thread((Runnable)request.lock);
                     thread.setDaemon(true);
                     thread.start();
                     thread.setPriority(request.count);
                     request.thread = thread;
                  } else if(type == 4) {
                     request.thread = new DataInputStream(((URL)request.lock).openStream());
                  } else if(3 == type) {
                     request.thread = InetAddress.getByName(String.valueOf(request.count >> 24 & 255) + "." + (request.count >> 16 & 255) + "." + (request.count >> 8 & 255) + "." + (request.count & 255)).getHostName();
                  }
               }

               request.state = 1;
            } catch (ThreadDeath death) {
               throw death;
            } catch (Throwable error) {
               request.state = 2;
            }
         }
      } catch (RuntimeException error) {
         throw SpriteArchive.wrapError(error, "ei.run(" + ')');
      }
   }

   /**
    * Queues a type 3 reverse lookup for the packed address in count.
    */
   public final ThreadHandle enqueueIpLookupC(int address) {
      return this.enqueue(3, address, 0, (Object)null, (short)6218);
   }
	static ResourceGroup statusHolder;
}
