/*
 * Builds the menu in code as a vertical stack of buttons, without a layout resource. Each button
 * runs a Runnable. The first two start other tool activities, Upload log hands LogcatUtils a
 * callback that toasts its message, and Close finishes this activity.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beltador.gamelib.utils.ToastUtils;

/**
 * The log tool's menu, opened by the floating button: the log viewer, the app info and the log
 * upload.
 */
public class DeutolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "Logcat", () -> startActivity(new Intent(this, LogcatViewerActivity.class)));
        addButton(layout, "App info", () -> startActivity(new Intent(this, AppInfoActivity.class)));
        // The toast uses this activity as its context, and the message comes in through the
        // callback given to uploadLog.
        addButton(layout, "Upload log", () -> LogcatUtils.uploadLog(message -> ToastUtils.dzCenterToast(this, message)));
        addButton(layout, "Close", this::finish);
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        // Wrapping the Runnable in a click listener lets each menu entry be written as one lambda.
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }
}
