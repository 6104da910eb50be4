package com.privevia.assemble.serialcache;

import com.privevia.assemble.context.AppContext;
import com.privevia.assemble.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps objects by key, each written with Java serialization to a file in the app's files dir.
 */
public class SerialCacheManager {

    private static final SerialCacheManager INSTANCE = new SerialCacheManager();

    public static SerialCacheManager getInstance() {
        return INSTANCE;
    }

    private File file(String key) {
        File dir = new File(AppContext.get().getFilesDir(), "serialcache");
        dir.mkdirs();
        return new File(dir, key);
    }

    /** Writes the value under the key; false when it could not be written. */
    public synchronized boolean put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            Logger.error("SerialCacheManager put " + key + ": " + e);
            return false;
        }
    }

    /** The value stored under the key, or null when there is none or it cannot be read. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (T) in.readObject();
        } catch (Exception e) {
            Logger.error("SerialCacheManager get " + key + ": " + e);
            return null;
        }
    }
}
