/*
 * Replaces the app-private file "apm_standalone_cc_http" with the given bytes, the same file name
 * StandaloneCCLoader opens. run has no body.
 */
package com.valneria.apm.standalonecc;

import android.content.Context;

import com.valneria.apm.bridge.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

public class CCFileWriter implements Runnable {

    public static void storeStandaloneCC(Context context, byte[] data) {
        // Deleting first means a failure to open the new file leaves no older content behind.
        context.deleteFile("apm_standalone_cc_http");

        FileOutputStream out = null;
        try {
            out = context.openFileOutput("apm_standalone_cc_http", Context.MODE_PRIVATE);
            if (out != null) {
                out.write(data);
            }
        } catch (IOException e) {
            // Write errors are logged and swallowed, so a caller cannot tell whether the store
            // succeeded.
            Logger.logError("storeStandaloneCC error: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void run() {
    }
}
