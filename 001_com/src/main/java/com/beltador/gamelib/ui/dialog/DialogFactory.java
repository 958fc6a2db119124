/*
 * Builds the dialog a fragment shows for a given activity.
 */
package com.beltador.gamelib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

public interface DialogFactory {
    Dialog create(Activity activity);
}
