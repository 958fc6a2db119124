/*
 * Streams a file as an OkHttp request body, reading it in fixed-size chunks. After each chunk is
 * written to the sink, it reports the running byte count and the file's length to an optional
 * listener. The length comes from the same file.length() call that contentLength uses, so the
 * listener's total matches the advertised body size.
 */
package com.beltador.oss.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file body written in chunks, telling the listener how much is written.
 */
public class BigFileRequestBody extends RequestBody {
    /**
     * Each read asks for up to 65536 bytes. A 200000-byte file usually reads as 65536, 65536,
     * 65536 and 3392 bytes, giving four progress calls.
     */
    private static final int CHUNK = 64 * 1024;
    private final File file;
    private final MediaType contentType;
    private final ProgressListener listener;

    public BigFileRequestBody(File file, MediaType contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // total is read once, before streaming starts, so a file that changes size during the
        // write is still reported against its starting length.
        long total = file.length();
        long current = 0;
        byte[] buffer = new byte[CHUNK];
        // try-with-resources closes the stream whether the loop ends normally or a sink write
        // throws. The exception still reaches the caller.
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                current += read;
                // With no listener the bytes are still written; only the progress calls are
                // skipped.
                if (listener != null) {
                    listener.onProgress(current, total);
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long current, long total);
    }
}
