/*
 * Stand-in for Glide's Transformation: changes a decoded resource before it is delivered.
 */
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> {
    T transform(Context context, T resource);
}
