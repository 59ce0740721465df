package com.yy.android.educommon.cache;

import android.content.Context;

import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps serialized values in files under the app's cache directory, one file per key. Reading a
 * value marks it as used; when the files pass MAX_SIZE the least recently used ones go.
 */
public class SimpleDiskLruCache {

    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static SimpleDiskLruCache instance;

    private final File dir;

    private SimpleDiskLruCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized SimpleDiskLruCache getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleDiskLruCache(new File(context.getCacheDir(), "disk_lru_cache"));
        }
        return instance;
    }

    public boolean contains(String key) {
        return file(key).exists();
    }

    /**
     * Null when the key is missing or its file cannot be read.
     */
    public synchronized Object get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            YLog.error(this, e);
            return null;
        } finally {
            close(in);
        }
    }

    public String getString(String key) {
        return (String) get(key);
    }

    /**
     * The value must be serializable; a failure is logged and leaves the old value.
     */
    public void put(String key, Object value) {
        try {
            write(key, value);
        } catch (IOException e) {
            YLog.error(this, e);
        }
    }

    public void put(String key, String value) throws IOException {
        write(key, value);
    }

    private synchronized void write(String key, Object value) throws IOException {
        dir.mkdirs(); // again after the settings' clear cache has removed it
        File tmp = new File(dir, key + ".tmp");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
        try {
            out.writeObject(value);
        } finally {
            close(out);
        }
        if (!tmp.renameTo(file(key))) {
            tmp.delete();
            throw new IOException("cannot write " + key);
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return Long.compare(lhs.lastModified(), rhs.lastModified());
            }
        });
        for (int i = 0; size > MAX_SIZE && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    private File file(String key) {
        return new File(dir, key);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
