/*
 * Stand-in for Glide (an AAR, which Maven leaves off the class path): a small image loader that
 * decodes a URL, file, content uri or resource into a bitmap off the main thread and hands it to
 * an ImageView or a target on the main thread. No caches.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
