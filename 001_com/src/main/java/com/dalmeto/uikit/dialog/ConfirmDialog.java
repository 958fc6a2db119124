/*
 * Non-cancelable confirmation dialog with a title, body text and one confirm button. It is built
 * on a locale-aware context scaled to a 390-unit design width. Callers attach the button's action
 * with setOnOkListener after construction. Nothing here dismisses the dialog, so closing it is up
 * to that listener.
 */
package com.dalmeto.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.util.ui.DesignContext;
import com.dalmeto.sdk.util.ui.WidthAdapter;
import com.dalmeto.uikit.R;

/**
 * 二次确认对话框
 * 支持多语言
 */
public class ConfirmDialog extends Dialog {

    private Button mConfirmBtn;

    public ConfirmDialog(Context context, String title, String content, String confirmBtnTxt) {
        super(new DesignContext(I18n.createLocaleContext(context),
                new WidthAdapter(390)), R.style.PPPCUIKitBaseDialogStyle);
        setCancelable(false);
        setContentView(R.layout.pppc_uikit_confirm_dialog);

        TextView tvConfirmTitle = findViewById(R.id.tv_confirm_dialog_title);
        tvConfirmTitle.setText(title);

        TextView tvConfirmContent = findViewById(R.id.tv_confirm_dialog_content);
        tvConfirmContent.setText(content);

        mConfirmBtn = findViewById(R.id.btn_confirm_dialog_confirm);
        // A null or empty label keeps the layout's default button text.
        if (!TextUtils.isEmpty(confirmBtnTxt)) {
            mConfirmBtn.setText(confirmBtnTxt);
        }
    }

    public void setOnOkListener(View.OnClickListener onOkListener) {
        mConfirmBtn.setOnClickListener(onOkListener);
    }
}
