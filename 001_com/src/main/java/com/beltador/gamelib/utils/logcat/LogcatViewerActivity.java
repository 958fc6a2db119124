package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.os.Bundle;

import com.beltador.log.widget.LogcatView;

/** Shows the lines the log reader has kept, with level and text filters. */
public class LogcatViewerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new LogcatView(this));
    }
}
