/**
 * Runs one background worker over a shared queue of file-store requests. Each enqueue method
 * appends a request. If the encoded pendingCount reads zero, it also starts a worker through
 * PlayerSyncHandler.playerOps, and it then resets the count. The worker peeks the head of the
 * queue and handles it by state. For state 0 it writes the data to the store and unlinks the
 * request. For state 1 it reads the file and appends the request to completedRequests. The drain
 * methods hand completed reads to their callbacks on the caller's thread. The pendingRequests
 * monitor guards both lists, and countLock guards the count.
 */
public class LoadWorker implements Runnable {

    // Encoded count of queued work; decoded by multiplying with 1495300121
    public static int pendingCount = 0x0;

    public static final int statusCodeA = 229;

    /**
     * Holds requests whose read has finished, waiting to be delivered. It is only touched while
     * holding the pendingRequests monitor, never its own, so one lock orders every move between
     * the two lists.
     */
    static LinkedNodeList completedRequests = new LinkedNodeList();

    /**
     * Every read and write of pendingCount happens under this monitor. notifyAll on it signals
     * that a worker has stopped and set the count to zero.
     */
    public static Object countLock = new Object();

    public static final int statusCodeB = 57;

    /**
     * Work queue shared by the enqueue methods, the fetch scans and the worker loops. Its monitor
     * also guards completedRequests.
     */
    static LinkedNodeList pendingRequests = new LinkedNodeList();

    public static final int statusCodeC = 0xaf;

    static int auxCounter;

    public static final int statusCodeD = 209;

    // Hands finished reads to their callbacks
    public static void purgeQueue() {
        // Polls one request per pass under the lock and releases the lock before calling the
        // callback, so a callback can enqueue more work without holding the queue monitor. Returns
        // once completedRequests is empty; if it is empty on entry, nothing is called.
        for (; ; ) {
            final PendingRequest request;
            synchronized (pendingRequests) {
                request = (PendingRequest) completedRequests.pollFirst();
            }
            if (null == request) {
                return;
            }
            // The fourth argument is false here, while the fetch methods pass true when they hand
            // data over directly.
            request.callback.onResponse(request.store, (int) request.expiration, request.data, false, (short) -7715);
        }
    }

    @Override
    public void run() {
        // The inner catch takes any Exception from the loop, such as a failed store call. It logs
        // the exception, zeroes the count and notifies waiters, so the next enqueue starts a fresh
        // worker. The outer catch only wraps a RuntimeException thrown from that handler itself.
        try {
            try {
                while (true) {
                    PendingRequest request;
                    synchronized (pendingRequests) {
                        // Peeks rather than polls. A state-0 request stays in the list, where the
                        // fetch scans can find its data, until putFile has returned and it is
                        // unlinked.
                        request = (PendingRequest) pendingRequests.peekFirst();
                    }
                    if (request != null) {
                        // state 0 writes the data to the store, state 1 reads it back for the callback
                        if (0 == request.state * -821067021) {
                            // Uses data.length, so a request queued with a null array throws here
                            // and ends the worker through the catch below.
                            request.store.putFile((int) request.expiration, request.data, request.data.length, 88261499);
                            synchronized (pendingRequests) {
                                request.unlinkNode();
                            }
                        } else if (1 == -821067021 * request.state) {
                            // The read result replaces the request's data field, so the drain
                            // methods deliver it together with the request's store and fileId.
                            request.data = request.store.readFile((int) request.expiration, 1508620008);
                            synchronized (pendingRequests) {
                                completedRequests.appendNode(request);
                            }
                        }
                        // Checks the decoded count after each handled request. At one or less the
                        // worker stops, zeroing the count and notifying waiters. Otherwise the
                        // count is reset to the same encoded value the enqueue methods store, so a
                        // busy worker's idle countdown starts over.
                        synchronized (countLock) {
                            if (1495300121 * pendingCount <= 1) {
                                pendingCount = 0;
                                countLock.notifyAll();
                                return;
                            }
                            pendingCount = 1177731096;
                        }
                    } else {
                        // An idle round sleeps 100 ms, then subtracts a fixed amount from the
                        // encoded count before checking it. An idle worker therefore exits only
                        // when the decoded count is one or less, which lets it wait briefly for
                        // new work.
                        ScreenMath.sleepMillis(100L);
                        synchronized (countLock) {
                            if (pendingCount * 1495300121 <= 1) {
                                pendingCount = 0;
                                countLock.notifyAll();
                                return;
                            }
                            pendingCount -= 1784374313;
                        }
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.report(null, ex, (byte) 13);
                synchronized (countLock) {
                    // Zeroing the count here matches the normal exit path, so a later enqueue sees
                    // zero and starts another worker.
                    pendingCount = 0;
                    countLock.notifyAll();
                }
                return;
            }
        } catch (RuntimeException error) {
            throw SpriteArchive.wrapError(error, new StringBuilder().append("fs.run(").append(')').toString());
        }
    }

    /**
     * Instances are created only by the enqueue methods, which pass them to enqueueThreadStart.
     */
    LoadWorker() {
        try {
            return;
        } catch (RuntimeException error) {
            throw SpriteArchive.wrapError(error, new StringBuilder().append("fs.<init>(").append(')').toString());
        }
    }

    /**
     * Queues a state-0 request, so the worker writes data to store under fileId. The array is kept
     * by reference, so changing it before the worker writes changes what is stored.
     */
    static void enqueueRead(int fileId, byte[] data, FileStore store) {
        PendingRequest request = new PendingRequest();
        request.state = 0;
        request.expiration = fileId;
        request.data = data;
        request.store = store;
        synchronized (pendingRequests) {
            pendingRequests.appendNode(request);
        }

        // Starts a worker only when the decoded count is zero, meaning no worker is running, and
        // then resets the count. Doing both under countLock keeps the check and the reset atomic
        // against a worker exiting between them.
        synchronized (countLock) {
            if (1495300121 * pendingCount == 0) {
                PlayerSyncHandler.playerOps.enqueueThreadStart(new LoadWorker(), 5, 2001594609);
            }

            pendingCount = 1177731096;
        }
    }

    /**
     * Same as enqueueRead apart from the last argument passed to enqueueThreadStart.
     */
    static void enqueueWrite(int fileId, byte[] data, FileStore store) {
        PendingRequest request = new PendingRequest();
        request.state = 0;
        request.expiration = fileId;
        request.data = data;
        request.store = store;
        synchronized (pendingRequests) {
            pendingRequests.appendNode(request);
        }

        synchronized (countLock) {
            if (1495300121 * pendingCount == 0) {
                PlayerSyncHandler.playerOps.enqueueThreadStart(new LoadWorker(), 5, 2068126677);
            }

            pendingCount = 1177731096;
        }
    }

    /**
     * Delivers a file to callback on the calling thread. It prefers the data of a queued state-0
     * request for the same fileId and store, because that write may not have reached the store
     * yet. Otherwise it reads the store directly.
     */
    static void fetchCached(int fileId, FileStore store, ResourceGroup callback) {
        byte[] data = null;
        synchronized (pendingRequests) {
            // The walk holds the queue monitor, so the worker cannot unlink a request mid-scan.
            // The first match in list order wins, and requests in any other store are skipped even
            // for the same fileId.
            for (PendingRequest request = (PendingRequest) pendingRequests.first(); null != request; request = (PendingRequest) pendingRequests.currentNext()) {
                if (fileId == request.expiration && store == request.store && 0 == 423016201 * request.state) {
                    data = request.data;
                    break;
                }
            }
        }

        // Both branches pass true as the fourth argument, unlike the drain methods.
        if (data != null) {
            callback.onResponse(store, fileId, data, true, (short) -26916);
            return;
        }
        // This store read runs on the caller's thread after the lock is released, so it can
        // overlap with the worker's own store calls.
        callback.onResponse(store, fileId, store.readFile(fileId, 1508620008), true, (short) -6753);
    }

    /**
     * Same scan and fallback as fetchCached, but with a different multiplier on state. A state of
     * 0 still gives a product of 0 under any multiplier, so queued writes still match.
     */
    static void fetchCachedAlt(int fileId, FileStore store, ResourceGroup callback) {
        byte[] data = null;
        synchronized (pendingRequests) {
            for (PendingRequest request = (PendingRequest) pendingRequests.first(); null != request; request = (PendingRequest) pendingRequests.currentNext()) {
                if (fileId == request.expiration && store == request.store && 0 == 184182620 * request.state) {
                    data = request.data;
                    break;
                }
            }
        }

        if (data != null) {
            callback.onResponse(store, fileId, data, true, (short) -7791);
            return;
        }
        callback.onResponse(store, fileId, store.readFile(fileId, 1508620008), true, (short) -28551);
    }

    /**
     * Same drain as purgeQueue, differing only in the last argument passed to onResponse.
     */
    public static void flushAll() {
        for (; ; ) {
            final PendingRequest request;
            synchronized (pendingRequests) {
                request = (PendingRequest) completedRequests.pollFirst();
            }
            if (null == request) {
                return;
            }
            request.callback.onResponse(request.store, (int) request.expiration, request.data, false, (short) -5449);
        }
    }

    /**
     * Same drain as purgeQueue, differing only in the last argument passed to onResponse.
     */
    public static void drainQueue() {
        while (true) {
            final PendingRequest request;
            synchronized (pendingRequests) {
                request = (PendingRequest) completedRequests.pollFirst();
            }
            if (null == request) {
                return;
            }
            request.callback.onResponse(request.store, (int) request.expiration, request.data, false, (short) -9926);
        }
    }

    /**
     * Queues a request that carries a callback and no data. Its state and the worker's multiplier
     * are both odd, so their product is odd and never 0, and the request never takes the write
     * branch that would dereference the null array.
     */
    static void enqueueCallback(int fileId, FileStore store, ResourceGroup callback) {
        PendingRequest request = new PendingRequest();
        request.state = 1371563579;
        request.expiration = fileId;
        request.store = store;
        request.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.appendNode(request);
        }

        // Same start-or-reset step as enqueueRead. The result reaches callback only when one of
        // the drain methods is later called.
        synchronized (countLock) {
            if (0 == 1495300121 * pendingCount) {
                PlayerSyncHandler.playerOps.enqueueThreadStart(new LoadWorker(), 5, 2125927985);
            }

            pendingCount = 1177731096;
        }
    }

    /**
     * Same as fetchCached, but it decodes state with the same multiplier the worker loops use.
     */
    static void fetchOrLoad(int fileId, FileStore store, ResourceGroup callback) {
        byte[] data = null;
        synchronized (pendingRequests) {
            for (PendingRequest request = (PendingRequest) pendingRequests.first(); null != request; request = (PendingRequest) pendingRequests.currentNext()) {
                if (fileId == request.expiration && store == request.store && 0 == -821067021 * request.state) {
                    data = request.data;
                    break;
                }
            }
        }

        if (data != null) {
            callback.onResponse(store, fileId, data, true, (short) -16494);
            return;
        }
        callback.onResponse(store, fileId, store.readFile(fileId, 1508620008), true, (short) -32048);
    }

    /**
     * Same loop as run, executed on the caller's thread. It also zeroes the count and notifies
     * when it finishes, and differs only in the code passed to ErrorLogger.report.
     */
    public void serviceRequests() {
        // On an exception it only logs and returns. Unlike run, it leaves pendingCount unchanged
        // and does not notify waiters on countLock.
        try {
            while (true) {
                PendingRequest request;
                synchronized (pendingRequests) {
                    request = (PendingRequest) pendingRequests.peekFirst();
                }
                if (request != null) {
                    if (0 == request.state * -821067021) {
                        request.store.putFile((int) request.expiration, request.data, request.data.length, 88261499);
                        synchronized (pendingRequests) {
                            request.unlinkNode();
                        }
                    } else if (1 == -821067021 * request.state) {
                        request.data = request.store.readFile((int) request.expiration, 1508620008);
                        synchronized (pendingRequests) {
                            completedRequests.appendNode(request);
                        }
                    }
                    synchronized (countLock) {
                        if (1495300121 * pendingCount <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount = 1177731096;
                    }
                } else {
                    ScreenMath.sleepMillis(100L);
                    synchronized (countLock) {
                        if (pendingCount * 1495300121 <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount -= 1784374313;
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.report(null, ex, (byte) 108);
            return;
        }
    }

    /**
     * Same drain as purgeQueue, differing only in the last argument passed to onResponse.
     */
    public static void clearQueue() {
        for (; ; ) {
            final PendingRequest request;
            synchronized (pendingRequests) {
                request = (PendingRequest) completedRequests.pollFirst();
            }
            if (null == request) {
                return;
            }
            request.callback.onResponse(request.store, (int) request.expiration, request.data, false, (short) -25778);
        }
    }

    /**
     * Same loop as serviceRequests, with its own ErrorLogger.report code.
     */
    public void processPending() {
        try {
            while (true) {
                PendingRequest request;
                synchronized (pendingRequests) {
                    request = (PendingRequest) pendingRequests.peekFirst();
                }
                if (request != null) {
                    if (0 == request.state * -821067021) {
                        request.store.putFile((int) request.expiration, request.data, request.data.length, 88261499);
                        synchronized (pendingRequests) {
                            request.unlinkNode();
                        }
                    } else if (1 == -821067021 * request.state) {
                        request.data = request.store.readFile((int) request.expiration, 1508620008);
                        synchronized (pendingRequests) {
                            completedRequests.appendNode(request);
                        }
                    }
                    synchronized (countLock) {
                        if (1495300121 * pendingCount <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount = 1177731096;
                    }
                } else {
                    ScreenMath.sleepMillis(100L);
                    synchronized (countLock) {
                        if (pendingCount * 1495300121 <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount -= 1784374313;
                    }
                }
            }
        } catch (Exception ex) {
            // As in serviceRequests, this catch leaves pendingCount unchanged and does not notify
            // countLock.
            ErrorLogger.report(null, ex, (byte) 55);
            return;
        }
    }

    /**
     * Same loop as serviceRequests, with its own ErrorLogger.report code.
     */
    public void processRequests() {
        try {
            while (true) {
                PendingRequest request;
                synchronized (pendingRequests) {
                    request = (PendingRequest) pendingRequests.peekFirst();
                }
                if (request != null) {
                    if (0 == request.state * -821067021) {
                        request.store.putFile((int) request.expiration, request.data, request.data.length, 88261499);
                        synchronized (pendingRequests) {
                            request.unlinkNode();
                        }
                    } else if (1 == -821067021 * request.state) {
                        request.data = request.store.readFile((int) request.expiration, 1508620008);
                        synchronized (pendingRequests) {
                            completedRequests.appendNode(request);
                        }
                    }
                    synchronized (countLock) {
                        if (1495300121 * pendingCount <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount = 1177731096;
                    }
                } else {
                    ScreenMath.sleepMillis(100L);
                    synchronized (countLock) {
                        if (pendingCount * 1495300121 <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount -= 1784374313;
                    }
                }
            }
        } catch (Exception ex) {
            // As in serviceRequests, this catch leaves pendingCount unchanged and does not notify
            // countLock.
            ErrorLogger.report(null, ex, (byte) 10);
            return;
        }
    }

    /**
     * Same loop as serviceRequests, with its own ErrorLogger.report code.
     */
    public void runRequests() {
        try {
            while (true) {
                PendingRequest request;
                synchronized (pendingRequests) {
                    request = (PendingRequest) pendingRequests.peekFirst();
                }
                if (request != null) {
                    if (0 == request.state * -821067021) {
                        request.store.putFile((int) request.expiration, request.data, request.data.length, 88261499);
                        synchronized (pendingRequests) {
                            request.unlinkNode();
                        }
                    } else if (1 == -821067021 * request.state) {
                        request.data = request.store.readFile((int) request.expiration, 1508620008);
                        synchronized (pendingRequests) {
                            completedRequests.appendNode(request);
                        }
                    }
                    synchronized (countLock) {
                        if (1495300121 * pendingCount <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount = 1177731096;
                    }
                } else {
                    ScreenMath.sleepMillis(100L);
                    synchronized (countLock) {
                        if (pendingCount * 1495300121 <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount -= 1784374313;
                    }
                }
            }
        } catch (Exception ex) {
            // As in serviceRequests, this catch leaves pendingCount unchanged and does not notify
            // countLock.
            ErrorLogger.report(null, ex, (byte) 124);
            return;
        }
    }

    /**
     * Same loop as serviceRequests, with its own ErrorLogger.report code.
     */
    public void handleRequests() {
        try {
            while (true) {
                PendingRequest request;
                synchronized (pendingRequests) {
                    request = (PendingRequest) pendingRequests.peekFirst();
                }
                if (request != null) {
                    if (0 == request.state * -821067021) {
                        request.store.putFile((int) request.expiration, request.data, request.data.length, 88261499);
                        synchronized (pendingRequests) {
                            request.unlinkNode();
                        }
                    } else if (1 == -821067021 * request.state) {
                        request.data = request.store.readFile((int) request.expiration, 1508620008);
                        synchronized (pendingRequests) {
                            completedRequests.appendNode(request);
                        }
                    }
                    synchronized (countLock) {
                        if (1495300121 * pendingCount <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount = 1177731096;
                    }
                } else {
                    ScreenMath.sleepMillis(100L);
                    synchronized (countLock) {
                        if (pendingCount * 1495300121 <= 1) {
                            pendingCount = 0;
                            countLock.notifyAll();
                            return;
                        }
                        pendingCount -= 1784374313;
                    }
                }
            }
        } catch (Exception ex) {
            // As in serviceRequests, this catch leaves pendingCount unchanged and does not notify
            // countLock.
            ErrorLogger.report(null, ex, (byte) 71);
            return;
        }
    }
	static int workerCount;
}
