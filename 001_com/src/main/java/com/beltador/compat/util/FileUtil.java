package com.beltador.compat.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Deletes a file, or a directory with all it holds. Returns false when something stays.
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * Writes the bitmap as a JPEG at full quality, replacing any file at that path.
     */
    public static boolean saveBitmapByJPEG(Bitmap bitmap, String path) {
        try (OutputStream os = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
