/*
 * A horizontal layout that finds its cancel and confirm text views once inflated and exposes
 * setters for their text, text color and click listener.
 */
package com.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.splits.installer.R;

public class DlgTwoBtn extends LinearLayout {

    private TextView cancelView;
    private TextView sureView;


    /**
     * Takes an attribute set so the layout can be inflated from XML.
     */
    public DlgTwoBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child views exist only after inflation, so calling any setter before this runs hits null
     * fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cancelView = findViewById(R.id.dlg_two_btn_cancel);
        sureView = findViewById(R.id.dlg_two_btn_sure);
    }


    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    public void setSureText(CharSequence text) {
        sureView.setText(text);
    }

    public void setCancelColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setSureColor(int color) {
        sureView.setTextColor(color);
    }

    public void setCancelClick(OnClickListener l) {
        cancelView.setOnClickListener(l);
    }

    public void setSureClick(OnClickListener l) {
        sureView.setOnClickListener(l);
    }
}
