/*
 * Shows a NetworkDiagnosisView in a dialog that takes a fixed fraction of the screen. The view's
 * back control and the hardware back key both dismiss it. Its default theme is
 * DalreMex_Dialog_Diagnosis.
 */
package com.beltador.gamelib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.beltador.gamelib.R;
import com.beltador.gamelib.ui.view.NetworkDiagnosisView;

public class NetworkDiagnosisDialog extends BaseDialog{

    public NetworkDiagnosisDialog(@NonNull Context context) {
        super(context, R.style.DalreMex_Dialog_Diagnosis);
    }

    public NetworkDiagnosisDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkDiagnosisView view = new NetworkDiagnosisView(getContext());
        setContentView(view);
        Window wm = getWindow();
        if (wm != null) {
            DisplayMetrics metrix = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = wm.getAttributes();

            // The size comes from the display metrics at creation time and is truncated to an int;
            // a 1080 by 2340 screen gives 898 by 1591 pixels.
            lp.width = (int) (metrix.widthPixels * 0.832);
            lp.height = (int) (metrix.heightPixels * 0.6799999999999999);
            wm.setAttributes(lp);
        }

        // back is a field of the view created above, so the listener can only be attached after
        // that view exists.
        view.back.setOnClickListener(v -> dismiss());
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // This checks the event's own key code, not the keyCode argument, and returns true so the
        // back press is consumed after dismissing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
