/*
 * Exercises PCProvider.getUriForFile under Robolectric. A file written into the app cache gets a
 * content URI under the given authority, and the content resolver then answers that URI with a
 * MIME type and with name and size columns. A path that climbs out of the app directories is
 * refused.
 */
package com.beltador.gamelib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PCProviderTest {
    private static final String AUTHORITY = "com.bratetia.NikkiGameEN.dalremex.provider";

    @Test
    public void sharesAnAppFileThroughTheManifestProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The space in the name checks both sides: the URI path is percent-encoded as %20, while
        // DISPLAY_NAME gives the plain name back.
        File file = new File(context.getCacheDir(), "share/a b.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }

        Uri uri = PCProvider.getUriForFile(context, AUTHORITY, file);
        // The cache directory is mapped to the path segment "cache", with the file's relative path
        // after it.
        assertEquals("content://" + AUTHORITY + "/cache/share/a%20b.txt", uri.toString());
        assertEquals("text/plain", context.getContentResolver().getType(uri));
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("a b.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // Five bytes, the UTF-8 length of "hello" written above.
            assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void refusesFilesOutsideTheAppDirectories() {
        Context context = RuntimeEnvironment.getApplication();
        // The two ".." segments resolve to a place above the cache directory, so getUriForFile
        // throws IllegalArgumentException.
        File outside = new File(context.getCacheDir(), "../../elsewhere.txt");
        assertThrows(IllegalArgumentException.class, () -> PCProvider.getUriForFile(context, AUTHORITY, outside));
    }
}
