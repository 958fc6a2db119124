/*
 * Copies one file's bytes into another with plain streams and reports success as a boolean instead
 * of throwing.
 */
package com.dalmeto.feedbackv2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileUtil {

    /**
     * Copies src over dst; false if src is missing or the copy fails.
     */
    static boolean copyFile(File src, File dst) {
        // Also false for a directory.
        if (!src.isFile()) {
            return false;
        }
        // dst is created or truncated, and both streams close on every path.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Reads in 8192-byte chunks, so a 20000-byte file takes three reads before read
            // returns -1.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
