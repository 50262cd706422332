// Stand-in for the JSave library's JSave: a persistent key-value store, one file per key under the app's files dir.
package javy.lib.jsave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Values are Java-serialized to "<key>.ser"; a Bitmap is kept as PNG in "<key>.png" and decoded
 * again by get. Putting null removes the key.
 */
public class JSave {
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "jsave");
        dir.mkdirs();
    }

    public static <T> T get(String key) {
        return get(key, null);
    }

    /** Returns def when the key is absent or its file cannot be read. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String key, T def) {
        try {
            File ser = file(key, ".ser");
            if (ser.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(ser))) {
                    return (T) in.readObject();
                }
            }
            File png = file(key, ".png");
            if (png.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
                if (bitmap != null) {
                    return (T) bitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /** Returns false when the value is neither Serializable nor a Bitmap, or cannot be written. */
    public static synchronized boolean put(String key, Object value) {
        File ser = file(key, ".ser");
        File png = file(key, ".png");
        if (value == null) {
            ser.delete();
            png.delete();
            return !ser.exists() && !png.exists();
        }
        if (!(value instanceof Bitmap) && !(value instanceof Serializable)) {
            return false;
        }
        File target = value instanceof Bitmap ? png : ser;
        File tmp = new File(target.getPath() + ".tmp");
        boolean written;
        try (OutputStream out = new FileOutputStream(tmp)) {
            if (value instanceof Bitmap) {
                written = ((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                ObjectOutputStream objects = new ObjectOutputStream(out);
                objects.writeObject(value);
                objects.flush();
                written = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            written = false;
        }
        if (!written) {
            tmp.delete();
            return false;
        }
        (target == png ? ser : png).delete();
        return tmp.renameTo(target);
    }

    public static synchronized void delete(String key) {
        file(key, ".ser").delete();
        file(key, ".png").delete();
    }

    private static File file(String key, String suffix) {
        if (dir == null) {
            throw new IllegalStateException("JSave.init(Context) has not been called");
        }
        return new File(dir, Uri.encode(key) + suffix);
    }
}
