package com.bumptech.glide;

import android.content.Context;

/**
 * Small working stand-in for Glide (an AAR, not on the class path): loads an image from a url on a
 * background thread and shows it in the target view.
 */
public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
