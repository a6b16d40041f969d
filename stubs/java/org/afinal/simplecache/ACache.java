// Stand-in for ASimpleCache's ACache (org.afinal.simplecache): a small file cache under the app's cache folder.
package org.afinal.simplecache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Each key is one file (named by the SHA-1 of the key) in <cache dir>/ACache. The first line of a file is the time (ms) the
 * entry runs out, 0 for never; the rest is the value.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * Sets no size or count limit, unlike ASimpleCache, which deletes the oldest files once its
     * limits are passed.
     */
    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        write(key, value, 0L);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        write(key, value, System.currentTimeMillis() + saveTimeSeconds * 1000L);
    }

    /** The value, or null when it is missing or has run out. */
    public String getAsString(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        String text;
        try {
            text = new String(read(file), UTF8);
        } catch (IOException e) {
            return null;
        }
        int newline = text.indexOf('\n');
        if (newline < 0) {
            return null;
        }
        long expires;
        try {
            expires = Long.parseLong(text.substring(0, newline));
        } catch (NumberFormatException e) {
            return null;
        }
        if (expires != 0L && System.currentTimeMillis() > expires) {
            file.delete();
            return null;
        }
        return text.substring(newline + 1);
    }

    private void write(String key, String value, long expires) {
        if (value == null) {
            fileFor(key).delete();
            return;
        }
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileFor(key));
            out.write((expires + "\n" + value).getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Files are named by the key's SHA-1 digest, unlike ASimpleCache, which names them by the
     * key's hashCode, so entries written by the library are not found here.
     */
    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(key).getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(dir, Integer.toHexString(String.valueOf(key).hashCode()));
        }
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
