/*
 * Non-cancelable loading dialog whose image spins one full turn every 1.5 seconds while shown.
 * show starts the endless rotation before displaying the dialog, and dismiss clears it first, so
 * the animation runs only while the dialog is up.
 */
package com.dalmeto.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.dalmeto.uikit.R;

public class LoadingDialog extends Dialog {

    private ImageView mLoadingIV;

    public LoadingDialog(Context context) {
        super(context, R.style.PPPCUIKitLoadingDialogStyle);
        setContentView(R.layout.pppc_uikit_dialog_loading);
        setCancelable(false);
        mLoadingIV = findViewById(R.id.loading_iv);
    }

    @Override
    public void show() {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        mLoadingIV.startAnimation(rotateAnimation);

        super.show();
    }

    @Override
    public void dismiss() {
        // Skips clearing when no image view was found.
        if (mLoadingIV != null) {
            mLoadingIV.clearAnimation();
        }
        super.dismiss();
    }
}
