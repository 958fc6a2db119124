package com.valneria.apm.scene;

import android.content.Context;

import com.valneria.apm.apm.ApmComponent;
import com.valneria.apm.bridge.Logger;

/** Holds the level (scene) that is open now; null when none is. */
public class SceneManager implements ApmComponent {
    private Context context;
    private String scene;

    public void init(Context context) {
        this.context = context;
    }

    public void setScene(String scene) {
        this.scene = scene;
        Logger.logDebug("scene: " + scene);
    }
}
