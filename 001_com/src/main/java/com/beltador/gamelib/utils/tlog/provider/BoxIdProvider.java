/*
 * Exposes the SmRiskControl provider token as the box id. init runs the risk-control setup through
 * DALREMEX.execute, stores the token, and dispatches it to TLogIdManager under "box" only when
 * isBoxId accepts it. Readers get null until that stored value is non-null.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.provider.Settings;
import android.text.TextUtils;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.risk.smodel.SmRiskControl;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.api.TLogIdManager;

public class BoxIdProvider extends FieldProvider.Provider<String> {

    private static volatile String sBoxId;

    @Override
    public String get() {
        return getId();
    }

    public static void init() {
        DALREMEX.execute(() -> {
            SmRiskControl control = SmRiskControl.getInstance();
            control.init(DALREMEX.getInstance().getApplication());
            sBoxId = control.getProviderToken();
            if (isBoxId(sBoxId)) {
                TLogIdManager.getInstance().dispatch("box", sBoxId);
            }
        });
    }

    public static String getId() {
        return getIdImmediately();
    }

    public static String getIdImmediately() {
        if (sBoxId == null) {
            return null;
        }
        String result = SmRiskControl.getInstance().getProviderToken();
        // After init, each call reads the token again instead of returning sBoxId. A token that
        // does not start with b or B yields the text "null": for example, "b9f" is returned
        // unchanged, while "x9f" becomes "null".
        return isBoxId(result) ? result : "null";
    }

    public static boolean hasEnv() {
        return SmRiskControl.getInstance().hasRiskEnv();
    }

    public static boolean isBoxId(String id) {
        // Empty or null ids are rejected before charAt is reached, so the check cannot throw on
        // them.
        return !TextUtils.isEmpty(id) && (id.charAt(0) == 'b' || id.charAt(0) == 'B');
    }

    private static String fakeId() {
        return Settings.Global.getString(DALREMEX.getInstance().getApplication().getContentResolver(), "boxid");
    }
}
