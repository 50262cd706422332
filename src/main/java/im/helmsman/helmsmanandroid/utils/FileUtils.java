package im.helmsman.helmsmanandroid.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {

    /**
     * Root of the device's built-in shared storage, e.g. /storage/emulated/0.
     */
    public static String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Gzips every file of the folder that is not yet a ".gz" into "name.gz" and deletes the
     * original, so each log is sent once. An archive left from an earlier run gets the new data
     * appended as a further gzip member. A file that fails is kept as it is.
     */
    public static void zipFileList(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (!file.isFile() || file.getName().endsWith(".gz")) continue;
            File archive = new File(file.getPath() + ".gz");
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new GZIPOutputStream(new FileOutputStream(archive, true))) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            file.delete();
        }
    }
}
