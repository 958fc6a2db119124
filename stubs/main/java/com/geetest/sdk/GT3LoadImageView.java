/*
 * Stand-in for the Geetest GT3 captcha SDK (the SDK and its captcha service are not to be had):
 * the loading view shown while the captcha loads.
 */
package com.geetest.sdk;

import android.content.Context;
import android.view.View;

public class GT3LoadImageView extends View {
    public GT3LoadImageView(Context context) {
        super(context);
    }

    public void setLoadViewWidth(int width) {
    }

    public void setLoadViewHeight(int height) {
    }
}
