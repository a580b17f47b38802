/*
 * Working replacement for SimpleDiskCache: bitmaps (as PNG) and strings kept on disk in a
 * com.jakewharton.disklrucache.DiskLruCache, so they survive across instances. Keys are hashed to
 * the names DiskLruCache allows.
 */
package cz.fhucho.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleDiskCache {
    private final DiskLruCache cache;

    private SimpleDiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static SimpleDiskCache open(File dir, int appVersion, long maxSize) throws IOException {
        return new SimpleDiskCache(DiskLruCache.open(dir, appVersion, 1, maxSize));
    }

    public void put(String key, Bitmap bitmap) throws IOException {
        DiskLruCache.Editor editor = edit(key);
        boolean written = false;
        try (OutputStream out = editor.newOutputStream(0)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            finish(editor, written);
        }
        if (!written) {
            throw new IOException("Bitmap not written for " + key);
        }
    }

    public void put(String key, String value) throws IOException {
        DiskLruCache.Editor editor = edit(key);
        boolean written = false;
        try {
            editor.set(0, value);
            written = true;
        } finally {
            finish(editor, written);
        }
    }

    /**
     * Returns null when the key is not in the cache.
     */
    public BitmapEntry getBitmap(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(toDiskKey(key));
        if (snapshot == null) {
            return null;
        }
        try (InputStream in = snapshot.getInputStream(0)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapEntry(bitmap);
        } finally {
            snapshot.close();
        }
    }

    /**
     * Returns null when the key is not in the cache.
     */
    public StringEntry getString(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(toDiskKey(key));
        if (snapshot == null) {
            return null;
        }
        try {
            return new StringEntry(snapshot.getString(0));
        } finally {
            snapshot.close();
        }
    }

    public boolean contains(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(toDiskKey(key));
        if (snapshot == null) {
            return false;
        }
        snapshot.close();
        return true;
    }

    /**
     * Closes the cache and deletes all its files; the instance cannot be used afterwards.
     */
    public void delete() throws IOException {
        cache.delete();
    }

    private DiskLruCache.Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(toDiskKey(key));
        if (editor == null) {
            throw new IOException("Entry is being edited: " + key);
        }
        return editor;
    }

    private void finish(DiskLruCache.Editor editor, boolean written) throws IOException {
        if (written) {
            editor.commit();
            cache.flush();
        } else {
            editor.abort();
        }
    }

    /**
     * MD5 of the key in lower-case hex: 32 characters from [a-f0-9].
     */
    private static String toDiskKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class BitmapEntry {
        private final Bitmap bitmap;

        BitmapEntry(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public static class StringEntry {
        private final String string;

        StringEntry(String string) {
            this.string = string;
        }

        public String getString() {
            return string;
        }
    }
}
