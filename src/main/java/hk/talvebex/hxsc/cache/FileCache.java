/*
 * Tracks the files of one cache folder for ACache: where each key lives, when each file was last
 * used, and running totals of file count and bytes. A background thread seeds those totals and
 * timestamps from the folder when the object is built. ACache then adjusts the counters after each
 * write and calls evictOldest to free space, while touch refreshes a file's timestamp on every
 * read. The timestamp map is the only source evictOldest uses to pick which file to delete.
 */
package hk.talvebex.hxsc.cache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class FileCache {
    protected File cacheDir;

    /**
     * Maps each file to its last-use stamp; it is a synchronized map because both the seeding
     * thread and callers write to it.
     */
    final Map<File, Long> lastModifiedTimes;


    final long sizeLimit;

    final int countLimit;


    final AtomicLong totalSize;

    final AtomicInteger fileCount;
    final ACache owner;

    FileCache(ACache owner, File cacheDir) {
        this.owner = owner;
        lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        this.cacheDir = cacheDir;
        // About 50 MB; the count limit is effectively unbounded.
        sizeLimit = 50000000L; // default
        countLimit = Integer.MAX_VALUE; // default
        totalSize = new AtomicLong();
        fileCount = new AtomicInteger();
        // Runs after the constructor returns, so the totals read zero until the scan ends; set
        // then replaces them with the scanned values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                int count = 0;
                File[] cachedFiles = cacheDir.listFiles();
                if (cachedFiles != null) {
                    for (File cachedFile : cachedFiles) {
                        size += cachedFile.length();
                        count += 1;
                        lastModifiedTimes.put(cachedFile, cachedFile.lastModified());
                    }
                    totalSize.set(size);
                    fileCount.set(count);
                }
            }
        }).start();
    }

    /**
     * Attempts to evict the least recently used file from the cache.
     *
     * @return The number of bytes freed.
     */
    final long evictOldest() {
        long oldestFileSize = -1;
        if (!lastModifiedTimes.isEmpty()) {
            Set<Map.Entry<File, Long>> entries = lastModifiedTimes.entrySet();
            File oldestCachedFile = null;
            // Iterating a synchronized map's entry set needs the map's own lock; on a tie, the
            // first entry met is kept.
            synchronized (lastModifiedTimes) {
                Long timeOldest = null;
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestCachedFile == null) {
                        oldestCachedFile = entry.getKey();
                        timeOldest = entry.getValue();
                    } else {
                        Long lastValueLong = entry.getValue();
                        if (lastValueLong < timeOldest) {
                            oldestCachedFile = entry.getKey();
                            timeOldest = lastValueLong;
                        }
                    }
                }
            }
            // The size is read before deleting, and the map entry is dropped only if the delete
            // succeeds.
            oldestFileSize = oldestCachedFile.length();
            if (oldestCachedFile.delete()) {
                lastModifiedTimes.remove(oldestCachedFile);
            }
        } else {
            // Nothing is tracked, so no bytes are freed.
            oldestFileSize = 0;
        }
        return oldestFileSize;
    }

    /**
     * Marks the file for the given key as just used.
     *
     * @return The file for the given key. May not exist.
     */
    final File touch(String key) {
        File cachedFile = getFile(key);
        Long currentTime = System.currentTimeMillis();
        // Also stamps files that do not exist; setLastModified then has no effect, but the map
        // still gains an entry.
        cachedFile.setLastModified(currentTime);
        lastModifiedTimes.put(cachedFile, currentTime);

        return cachedFile;
    }

    public final void clear() {
        // In-memory state is reset before the files are deleted; delete failures are ignored.
        lastModifiedTimes.clear();
        totalSize.set(0);
        fileCount.set(0);
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * @return The file for the given key. May not exist.
     */
    final File getFile(String key) {
        // The file name is the key's hashCode in decimal, so "a" maps to file "97", and keys with
        // equal hash codes share one file.
        return new File(cacheDir,
                "" + key.hashCode());
    }
}
