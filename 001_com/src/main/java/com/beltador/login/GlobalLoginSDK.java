/*
 * Static entry points for the global login flow: picking the first dialog, logging out, holding
 * the UI config and a persisted login flag. `startLogin` opens the history dialog when a local
 * account exists and the paper dialog otherwise, on the current top activity. `logout` clears each
 * login layer in turn, ending by wiping the user service's stored login info. `setLogin`,
 * `setLogout` and `isLogin` share one boolean preference, which reads false until it is first set.
 */
package com.beltador.login;

import android.app.Activity;

import com.torneto.pcsdktp.db.LoginHistoryDao;
import com.torneto.pcsdktp.history.GlobalLoginHistoryDialog;
import com.beltador.compat.login.LoginCompat;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.login.config.UiConfig;
import com.beltador.oversea.GFApi;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity;
import com.dalmeto.sdk.util.persis.XPref;

public class GlobalLoginSDK {

    public static void startLogin(){
        showLoginDialog();
    }

    private static void showLoginDialog() {
        // The top activity, not the SDK activity, hosts the dialog.
        Activity activity = PcActivityManager.getTopActivity();
        if (LoginHistoryDao.hasLocalAccount()) {
            new GlobalLoginHistoryDialog(activity).show();
        } else {
            GlobalPaperDialog paperDialog = new GlobalPaperDialog(activity);
            paperDialog.show();
        }
    }

    public static void logout(){
        // The steps run in order: auth state and the saved login flag are cleared, the compat flag is set false, the
        // overseas SDK logs out with no listener, then the compat layer and the backend login info
        // are reset.
        ILoginAuth.Companion.authOut();
        setLogout();
        LoginCompat.setLogin(false);
        GFApi.logout(DALREMEX.getInstance().getActivity(), null);
        LoginCompat.logout();

        IUserService service = LoginServiceManager.getUserService();
        service.clearLoginInfo();
    }

    public static void setUiConfig(UiConfigEntity uiConfig){
        // This writes to the shared `UiConfig` singleton, the same object `getUiConfig` returns.
        UiConfig.INSTANCE.setConfig(uiConfig);
    }

    public static UiConfig getUiConfig(){
        return UiConfig.INSTANCE;
    }

    public static void setLogout() {
        XPref.INSTANCE.set(PCPrefer.LOCAL_ACCOUNT_INFO,false);
    }

    public static void setLogin(){
        XPref.INSTANCE.set(PCPrefer.LOCAL_ACCOUNT_INFO,true);
    }

    public static boolean isLogin() {
        return XPref.INSTANCE.getBoolean(PCPrefer.LOCAL_ACCOUNT_INFO,false);
    }
}
