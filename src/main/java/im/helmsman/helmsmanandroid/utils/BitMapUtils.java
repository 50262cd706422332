package im.helmsman.helmsmanandroid.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import im.helmsman.helmsmanandroid.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Album picks for the avatar upload.
 */
public class BitMapUtils {
    /**
     * Longest side, in pixels, that scal keeps at most.
     */
    private static final int MAX_SIDE = 1080;

    public interface PhotoCallBack {
        void onSuccess(String path);

        void onFailure();
    }

    /**
     * Copies the image picked in the album (the Uri of the result Intent, file or content) into
     * the cache folder and hands its path to onSuccess. A null Intent, an unreadable Uri or data
     * that is not a decodable image go to onFailure.
     */
    public static void getPhotoURLByAlbum(Context context, Intent data, PhotoCallBack callBack) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callBack.onFailure();
            return;
        }
        File file = new File(context.getCacheDir(), "album_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            callBack.onFailure();
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0) {
            file.delete();
            callBack.onFailure();
        } else {
            callBack.onSuccess(file.getPath());
        }
    }

    /**
     * A JPEG copy of the image at the Uri's path in the cache folder, shrunk by powers of two
     * until its longest side is at most MAX_SIDE. If the image cannot be read or written, the
     * original file is returned.
     */
    public static File scal(Uri uri) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        File file = new File(MyApplication.getContext().getCacheDir(), "scaled_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}
