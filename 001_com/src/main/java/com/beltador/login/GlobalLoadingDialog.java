/*
 * Shows a loading dialog whose image spins around its own centre while visible. show() starts a
 * fresh endless rotation before displaying, and dismiss() stops it before closing.
 */
package com.beltador.login;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.beltador.login.util.ResourceHelper;
import com.dalmeto.sdk.util.dialog.XDialog;

public class GlobalLoadingDialog extends XDialog {

    private ImageView mLoadingIV;

    public GlobalLoadingDialog(Context context) {
        super(context, R.style.GlobalTransparentDialog);

        setWindowLayout(-2, -2);
        setContentView(ResourceHelper.getLayout(context, "pc_global_loading"));
        // Back presses and outside taps cannot close it, so only a dismiss() call hides it.
        setCancelable(false);
        mLoadingIV = findViewById(ResourceHelper.getId(context, "loading_iv"));
    }

    @Override
    public void show() {
        // Pivots of 0.5 relative to self turn the image in place, one full turn per 1500 ms.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());

        mLoadingIV.startAnimation(animation);

        super.show();
    }

    @Override
    public void dismiss() {
        if (mLoadingIV != null) {
            mLoadingIV.clearAnimation();
        }
        super.dismiss();
    }
}
