package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Part of the Glide stand-in (see Glide): one url into one ImageView. */
public class RequestBuilder {
    private String url;

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView view) {
        final String source = url;
        if (source == null || source.isEmpty()) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
                // As Glide does, a failed load leaves the view as it is.
            }
        }).start();
    }
}
