/*
 * Calls its one listener after the layout has handled a configuration change itself; setListener
 * replaces the listener and null silences it.
 */
package com.beltador.feedbackv2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The root of the diagnosis screen; tells its listener when the configuration (such as the
 * orientation) changes.
 */
public class ConfigChangeCons extends ConstraintLayout {

    private OnConfigChange mListener;

    /**
     * The two constructors cover creation in code and inflation from XML.
     */
    public ConfigChangeCons(Context context) {
        super(context);
    }

    public ConfigChangeCons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnConfigChange listener) {
        mListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The view's own handling runs before the listener is told.
        super.onConfigurationChanged(newConfig);
        if (mListener != null) {
            mListener.change();
        }
    }

    public interface OnConfigChange {
        void change();
    }
}
