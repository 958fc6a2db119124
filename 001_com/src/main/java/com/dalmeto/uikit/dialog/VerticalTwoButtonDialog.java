/*
 * Dialog with a title, body text and a main button stacked above a secondary one, using a
 * locale-aware context scaled to a 390-unit width. The secondary view starts hidden and appears
 * only once setMinorClickListener gives it text and a listener. Cancelability is fixed at
 * construction.
 */
package com.dalmeto.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.util.ui.DesignContext;
import com.dalmeto.sdk.util.ui.WidthAdapter;
import com.dalmeto.uikit.R;

/**
 * 两个按钮的对话框，按钮上下摆放
 */
public class VerticalTwoButtonDialog extends Dialog {

    private Button mConfirmBtn;
    private TextView mTvMinor;

    public VerticalTwoButtonDialog(Context context, boolean dialogCancelable, String title, String content) {
        super(new DesignContext(I18n.createLocaleContext(context), new WidthAdapter(390)), R.style.PPPCUIKitBaseDialogStyle);
        setCancelable(dialogCancelable);
        setContentView(R.layout.pppc_uikit_vertical_two_button_dialog);

        TextView tvConfirmTitle = findViewById(R.id.pppc_tv_confirm_dialog_title);
        tvConfirmTitle.setText(title);

        TextView tvConfirmContent = findViewById(R.id.pppc_tv_confirm_dialog_content);
        tvConfirmContent.setText(content);

        mConfirmBtn = findViewById(R.id.pppc_btn_main);
        mTvMinor = findViewById(R.id.pppc_btn_minor);
        // Hidden by default, so a dialog with no minor action shows a single button.
        mTvMinor.setVisibility(View.GONE);
    }

    public void setMainClickListener(String mainBtnTxt, View.OnClickListener onOkListener) {
        mConfirmBtn.setText(mainBtnTxt);
        mConfirmBtn.setOnClickListener(onOkListener);
    }

    public void setMinorClickListener(String mainBtnTxt, View.OnClickListener onCancelListener) {
        mTvMinor.setText(mainBtnTxt);
        mTvMinor.setOnClickListener(onCancelListener);
        mTvMinor.setVisibility(View.VISIBLE);
    }


    /**
     * Fires only when the dialog is cancelled, for example by back press when cancelable, not when
     * a button listener dismisses it.
     */
    public void setOnCancelCallbackListener(DialogInterface.OnCancelListener cancelCallbackListener) {
        setOnCancelListener(cancelCallbackListener);
    }
}
