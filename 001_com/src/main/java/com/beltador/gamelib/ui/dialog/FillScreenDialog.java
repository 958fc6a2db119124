/*
 * A dialog whose window fills the screen and sits at the top, set up in the constructor; by
 * default it uses the NoTitle theme.
 */
package com.beltador.gamelib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;

import com.beltador.gamelib.R;

public class FillScreenDialog extends Dialog {

    public FillScreenDialog(@NonNull Context context) {
        this(context, R.style.NoTitle);
    }

    public FillScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setLayoutFillScreen();
    }

    private void setLayoutFillScreen() {
        Window window = getWindow();
        // -1 is MATCH_PARENT, so both width and height take the full size of the parent.
        window.setLayout(-1, -1);
        window.setGravity(Gravity.TOP);
    }

}
