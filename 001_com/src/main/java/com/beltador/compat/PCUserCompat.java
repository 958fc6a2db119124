/*
 * Passes auth login data to the PCUser singleton, using the V2 setter when the built SDK version
 * is 2.1.7 or later and the older setter otherwise.
 */
package com.beltador.compat;

import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.AuthLoginResult;

public class PCUserCompat {
    public static void setAuthLoginData(AuthLoginResult authLoginResult) {
        if (SdkVersion.ge(SdkVersion.V2_1_7))
            PCUser.getInstance().setAuthLoginDataV2(authLoginResult);
        else
            PCUser.getInstance().setAuthLoginData(authLoginResult);
    }
}
