/*
 * Stand-in for Glide's RequestManager: starts a request for a bitmap or a drawable.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Unlike Glide's, it follows no lifecycle, so requests are never paused or cleared when the
 * activity stops.
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, true);
    }

    /** Only the first frame is decoded. */
    public RequestBuilder<Drawable> asGif() {
        return new RequestBuilder<>(context, false);
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    public RequestBuilder<Drawable> load(Uri model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    public RequestBuilder<Drawable> load(Integer model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }
}
