/*
 * Stand-in for Glide's CustomTarget: a target that the caller implements.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> implements Target<T> {
    public abstract void onLoadCleared(Drawable placeholder);
}
