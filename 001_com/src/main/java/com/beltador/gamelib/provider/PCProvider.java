/*
 * Maps files to content uris and back so other apps can read them. getUriForFile picks the deepest
 * root that holds a file and names the uri after that root's key. getFileForUri reverses this,
 * canonicalizes the result and refuses any path that leaves its root. query, openFile and delete
 * all resolve through getFileForUri, while insert and update throw. The roots are rebuilt from the
 * context on every call.
 */
package com.beltador.gamelib.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shares the app's own files with other apps through content:// uris, as
 * content://&lt;authority&gt;/&lt;root&gt;/&lt;path under that root&gt;. The roots are the app's
 * files, cache, external files and external cache directories, and the external storage.
 */
public class PCProvider extends ContentProvider {

    /**
     * Each key is a uri's first path segment; the external directories can be null when storage is
     * unavailable, and both callers handle that.
     */
    private static Map<String, File> roots(Context context) {
        Map<String, File> roots = new LinkedHashMap<>();
        roots.put("files", context.getFilesDir());
        roots.put("cache", context.getCacheDir());
        roots.put("external_files", context.getExternalFilesDir(null));
        roots.put("external_cache", context.getExternalCacheDir());
        // The share picture's directory, Android/data/<package>/cache under it (SHARE_PATH_STORAGE).
        roots.put("external", Environment.getExternalStorageDirectory());
        return roots;
    }

    /** The uri under authority for a file in one of the roots; a file outside them is refused. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Canonical paths resolve symlinks and dot segments, so the prefix test below compares
        // real locations.
        String path = canonical(file).getPath();
        String bestName = null;
        String bestRoot = null;
        for (Map.Entry<String, File> root : roots(context).entrySet()) {
            if (root.getValue() == null) {
                continue;
            }
            String rootPath = canonical(root.getValue()).getPath();
            // The separator check stops /data/files2 from matching the root /data/files. The
            // length check keeps the longest root, so a file under the external files directory
            // maps to external_files, not external.
            if ((path.equals(rootPath) || path.startsWith(rootPath + File.separator))
                    && (bestRoot == null || rootPath.length() > bestRoot.length())) {
                bestName = root.getKey();
                bestRoot = rootPath;
            }
        }
        if (bestName == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        // For root /r and file /r/a/b this gives a/b. For a file equal to its root, min keeps the
        // index in range and the relative path is empty.
        String relative = path.substring(Math.min(path.length(), bestRoot.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(bestName) + '/' + Uri.encode(relative, "/")).build();
    }

    private File getFileForUri(Uri uri) throws FileNotFoundException {
        String path = uri.getPath();
        if (path == null) {
            throw new FileNotFoundException("no path: " + uri);
        }
        // For the path /cache/img/a.png the root name is cache and the rest is img/a.png; a uri
        // holding only a root name resolves to that root itself.
        path = path.startsWith("/") ? path.substring(1) : path;
        int split = path.indexOf('/');
        String name = split < 0 ? path : path.substring(0, split);
        File root = roots(getContext()).get(name);
        if (root == null) {
            throw new FileNotFoundException("Unable to find configured root for " + uri);
        }
        File rootFile = canonical(root);
        File file = canonical(new File(rootFile, split < 0 ? "" : path.substring(split + 1)));
        // This runs after canonicalizing, so a rest such as ../../x that climbs out of the root is
        // refused.
        if (!file.getPath().equals(rootFile.getPath()) && !file.getPath().startsWith(rootFile.getPath() + File.separator)) {
            throw new FileNotFoundException("Resolved path jumped beyond configured root: " + uri);
        }
        return file;
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            // Falls back to the absolute path when the filesystem cannot resolve the file, so the
            // prefix checks still have a path to compare.
            return file.getAbsoluteFile();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = getFileForUri(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // Without a projection both columns are returned; any other requested column stays null in
        // the single row.
        String[] columns = projection == null ? new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE} : projection;
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        // For a.PNG the extension png is looked up; no dot or an unknown extension falls back to
        // octet-stream.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (!TextUtils.isEmpty(mime)) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The platform parses mode strings such as r or rw; a uri outside the roots fails before
        // anything is opened.
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // Returns 1 only when the file was removed; a bad uri and a failed delete both give 0.
            return getFileForUri(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
