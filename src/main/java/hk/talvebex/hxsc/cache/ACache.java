/*
 * Keeps string and JSON values as files in an "ACache" folder under the app's files directory,
 * with one shared instance per directory and process id. Reads go through FileCache.touch, which
 * marks the entry as recently used. They then go through CacheValidator, which drops entries whose
 * header says they have expired and strips that header from live ones. Writes go through
 * FileCache.getFile and then update FileCache's shared counters and timestamps, evicting the least
 * recently used files while the size or count limit would be exceeded.
 */
package hk.talvebex.hxsc.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ACache {

    /**
     * Keyed by absolute directory path plus a "_pid" suffix, so each process builds its own
     * instance for the same folder.
     */
    private static Map<String, ACache> instances = new HashMap<>();
    public FileCache cache;


    private ACache(File cacheDir) {
        // Fails fast when the folder is absent and cannot be created, so later reads and writes
        // never target a missing directory.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        cache = new FileCache(this, cacheDir);
    }

    public static ACache get(Context ctx) {
        File f = new File(ctx.getFilesDir(), "ACache");
        ACache manager = instances.get(f.getAbsoluteFile() + processSuffix());
        if (manager == null) {
            manager = new ACache(f);
            instances.put(f.getAbsolutePath() + processSuffix(), manager);
        }
        return manager;
    }

    private static String processSuffix() {
        //get process id
        return "_" + android.os.Process.myPid();
    }

    /**
     * get by key; an expired entry is removed and null is returned
     */
    public final String getAsString(String key) {
        BufferedReader reader = null;
        String content = null;
        try {
            // touch also stamps the file and the LRU map with the current time, so a read counts
            // as a use even when no file exists for the key.
            File file = cache.touch(key);
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                String readString = "";
                char[] buffer = new char[1024];
                int length;
                while ((length = reader.read(buffer)) != -1) {
                    readString += new String(buffer, 0, length);
                }
                // Text without a valid header is never treated as expired, so values stored by
                // put, which writes no header, come back whole.
                if (!CacheValidator.isExpired(readString.getBytes())) {
                    content = readString;
                } else {
                    remove(key);
                    return content;
                }
                if (null != content) {
                    if (CacheValidator.isWellFormed(content.getBytes())) {
                        // Drops the header up to and including its first space; for
                        // "0000000001000-60 abc" the result is "abc".
                        content = content.substring(content.indexOf(CacheValidator.SPACE) + 1,
                                content.length());
                    }

                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }


    /**
     * save String data to cache.
     */
    public final void put(String key, String value) {
        // The key's file is overwritten in full; the limits are enforced afterwards in the finally
        // block, even if the write failed.
        File file = cache.getFile(key);
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file), 1024);
            bw.write(value);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // If we're over the limit remove oldest files first
            if (cache.fileCount.get() + 1 > cache.countLimit) {
                while (true) {
                    long recoveredSpace = cache.evictOldest();
                    cache.totalSize.addAndGet(-recoveredSpace);
                    if (cache.fileCount.addAndGet(-1) + 1 <= cache.countLimit) {
                        break;
                    }
                }
            }
            cache.fileCount.addAndGet(1);

            // Read after the write, so this is the number of bytes actually on disk.
            long valueSize = file.length();
            // If we're over the limit remove oldest files until we're good
            while (cache.totalSize.get() + valueSize > cache.sizeLimit) {
                long recoveredSpace = cache.evictOldest();
                cache.totalSize.addAndGet(-recoveredSpace);
            }
            cache.totalSize.addAndGet(valueSize);


            // The stamp goes on both the file and the in-memory map that evictOldest scans.
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            cache.lastModifiedTimes.put(file, currentTime);

        }

    }



    /**
     * save JSONArray data to cache.
     */
    public final void put(String key, JSONArray jsonArray) {
        put(key, jsonArray.toString());
    }



    /**
     * get JSONObject object cached.
     */
    public final JSONObject getAsJSONObject(String key) {
        JSONObject json = null;
        try {

            // Null or empty text means there is no live entry and yields null without parsing.
            String jsonString = getAsString(key);
            if (!TextUtils.isEmpty(jsonString)) {
                json = new JSONObject(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * get JSONArray object cached.
     */
    public final JSONArray getAsJSONArray(String key) {
        String jsonString = getAsString(key);
        JSONArray jsonArray = null;
        try {

            // Any exception while parsing is printed and null is returned.
            jsonArray = new JSONArray(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    public final boolean remove(String key) {
        // Returns File.delete's result, which is false when no file existed for the key.
        return cache.touch(key).delete();
    }

}
