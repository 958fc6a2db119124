/*
 * Saving runs saveImage, then a background thread, then saveImageDirect. saveImageDirect gets the
 * bytes from readImage, writes them through MediaStore on Android 10 and later or as a file in the
 * public Pictures folder before that, then calls the callback. saveImage wraps its toast callback
 * with main() so the toast is shown on the main thread. creationTime, readUtf and writeUtf are
 * separate helpers that work on plain paths.
 */
package com.beltador.gamelib.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * File helpers: saving web images to the gallery, file creation time, UTF-8 text files.
 */
public class FileUtil {

    public interface SaveFileCallback {
        void onSuccess(Context context, String path);

        void onFailed(Context context, Throwable throwable);

        /**
         * The same callback, delivered on the main thread.
         */
        default SaveFileCallback main() {
            // The outer callback is captured because inside the anonymous wrapper, this refers to
            // the wrapper itself.
            final SaveFileCallback self = this;
            return new SaveFileCallback() {
                @Override
                public void onSuccess(Context context, String path) {
                    MainThreadUtil.post(() -> self.onSuccess(context, path));
                }

                @Override
                public void onFailed(Context context, Throwable throwable) {
                    MainThreadUtil.post(() -> self.onFailed(context, throwable));
                }
            };
        }
    }

    /**
     * Saves the image (http(s) address or data URL/base64) off the main thread and toasts the outcome.
     */
    public static void saveImage(final Activity activity, final String img) {
        final SaveFileCallback callback = new SaveFileCallback() {
            @Override
            public void onSuccess(Context context, String path) {
                ToastUtils.dzCenterToast(context, context.getString(R.string.dalremex_webview_save_success));
            }

            @Override
            public void onFailed(Context context, Throwable throwable) {
                ToastUtils.dzCenterToast(context, context.getString(R.string.dalremex_webview_save_error));
            }
        }.main();
        // One new thread per call, because readImage may do network I/O, which Android forbids on
        // the main thread.
        new Thread(() -> saveImageDirect(activity, img, callback), "save-image").start();
    }

    /**
     * Saves the image into the shared Pictures collection on the calling thread.
     */
    public static void saveImageDirect(Context context, String img, SaveFileCallback callback) {
        try {
            byte[] bytes = readImage(img);
            // For "data:image/png;base64,..." the text from index 5 up to the ';' gives
            // "image/png". http addresses and bare base64 fall back to "image/jpeg", and a data
            // URL without ';' throws, which ends in onFailed.
            String mime = img.startsWith("data:image/") ? img.substring(5, img.indexOf(';')) : "image/jpeg";
            // The extension is the part after '/', so "image/png" gives IMG_<millis>.png.
            String name = "IMG_" + System.currentTimeMillis() + "." + mime.substring(mime.indexOf('/') + 1);
            String saved;
            // From Android 10 (Q) the image is inserted through MediaStore under RELATIVE_PATH
            // Pictures. Older versions write straight into the public Pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the provider refuses the row; throwing turns that into
                // an onFailed call.
                if (uri == null) {
                    throw new IOException("insert into MediaStore failed");
                }
                try (OutputStream os = resolver.openOutputStream(uri)) {
                    os.write(bytes);
                }
                // The reported path is a content uri here and an absolute file path on older
                // versions.
                saved = uri.toString();
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The result of mkdirs is ignored; if the folder can't be made, FileOutputStream
                // throws and onFailed is called.
                dir.mkdirs();
                File file = new File(dir, name);
                try (OutputStream os = new FileOutputStream(file)) {
                    os.write(bytes);
                }
                saved = file.getAbsolutePath();
            }
            callback.onSuccess(context, saved);
        } catch (Throwable e) {
            callback.onFailed(context, e);
        }
    }

    private static byte[] readImage(String img) throws IOException {
        // Only http and https addresses are fetched; any other text is treated as base64, with or
        // without a data: prefix.
        if (img.startsWith("http://") || img.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(img).openConnection();
            // For an error HTTP status, getInputStream throws an IOException, so the failure
            // propagates to the caller.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                // Disconnecting in finally releases the connection whether reading succeeded or
                // threw.
                connection.disconnect();
            }
        }
        int comma = img.indexOf(',');
        // For "data:image/png;base64,iVBOR..." only the text after the first comma is decoded;
        // text without the data: prefix is decoded whole.
        return Base64.decode(img.startsWith("data:") ? img.substring(comma + 1) : img, Base64.DEFAULT);
    }

    /**
     * Creation time of the file in milliseconds (last modification where the file system keeps none).
     */
    public static long creationTime(String path) {
        File file = new File(path);
        try {
            // If reading the attributes throws, the fallback is lastModified, which is 0 for a
            // missing file.
            return Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();
        } catch (Exception e) {
            return file.lastModified();
        }
    }

    public static String readUtf(String path) throws IOException {
        // Reads the whole file into memory; a missing file throws instead of giving empty text.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static void writeUtf(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // Parent folders are created first so a write into a new folder succeeds; a bare file
            // name has no parent and skips this.
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so the text replaces the old content
        // instead of being appended.
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
