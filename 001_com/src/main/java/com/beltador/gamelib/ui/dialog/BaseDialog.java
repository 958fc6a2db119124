/*
 * Wraps Android's Dialog, passing the context and theme resource id straight to its constructor.
 */
package com.beltador.gamelib.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
