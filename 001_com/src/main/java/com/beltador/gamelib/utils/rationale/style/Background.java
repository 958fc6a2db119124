/*
 * Style that sets a drawable resource as the background of the view its inner factory builds.
 */
package com.beltador.gamelib.utils.rationale.style;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.beltador.gamelib.utils.PcActivityManager;

public class Background extends RationaleStyle {
    private int resId;

    public Background(int resId) {
        this.resId = resId;
    }

    @Override
    public View create(Context context) {
        // The inner view is built first, so this background replaces any background set by styles
        // listed after it in applyStyle.
        View view = factory.create(context);
        view.setBackgroundResource(resId);
        return view;
    }

    @Override
    public String toString() {
        Activity activity = PcActivityManager.getTopActivity();
        if (activity != null) {
            String name = activity.getResources().getString(resId);
            return "Background{" +
                    name +
                    "}," + super.toString();
        }
        return "";
    }
}
