/*
 * Stand-in for Glide's RequestBuilder: decodes the model (http(s) URL, file path, file, content or
 * resource uri, resource id) on a background thread, applies the transformations and delivers
 * the result on the main thread. A model that can't be decoded is logged and dropped.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<T> {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();
    private final Context context;
    private final boolean asBitmap;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    private Object model;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> load(Uri model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> load(Integer model) {
        this.model = model;
        return this;
    }

    /** Nothing is cached here, so this only keeps the call form. */
    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        return this;
    }

    /** Nothing is cached here, so this only keeps the call form. */
    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder<T> transform(Transformation<Bitmap> transformation) {
        // Each call adds to the list, and all transformations run in order; in Glide, a later
        // transform(Transformation) replaces the earlier one for bitmaps.
        transformations.add(transformation);
        return this;
    }

    public void into(ImageView view) {
        // Unlike Glide, this neither cancels an earlier load into the same view nor downsamples to
        // the view's size, so a slower earlier load can land last.
        load(bitmap -> view.setImageBitmap(bitmap));
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> Y into(Y target) {
        load(bitmap -> target.onResourceReady(
                (T) (asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap)), null));
        return target;
    }

    private interface Delivery {
        void deliver(Bitmap bitmap);
    }

    private void load(Delivery delivery) {
        final Object source = model;
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(source);
                for (Transformation<Bitmap> transformation : transformations) {
                    if (bitmap != null) {
                        bitmap = transformation.transform(context, bitmap);
                    }
                }
            } catch (Exception e) {
                Log.w("Glide", "load failed: " + source, e);
            }
            // A failed or empty decode only logs and returns; Glide would report the failure to
            // the target instead.
            if (bitmap == null) {
                Log.w("Glide", "nothing decoded from " + source);
                return;
            }
            final Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> delivery.deliver(result));
        });
    }

    private Bitmap decode(Object source) throws Exception {
        if (source instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) source);
        }
        if (source == null || source.toString().isEmpty()) {
            return null;
        }
        Uri uri = source instanceof Uri ? (Uri) source : Uri.parse(source.toString());
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        }
        if (scheme == null) {
            return BitmapFactory.decodeFile(source.toString());
        }
        if ("file".equals(scheme)) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
