/*
 * Adapts the AbsUser plugin interface to GlobalSDK. The constructor registers the supported method
 * names and calls GlobalSDK.init, and each override forwards its call and arguments to the
 * matching GlobalSDK method, while review requests go to PlayStoreReview.
 */
package com.beltador.pcsdktp;

import com.beltador.gamelib.Plugin.base.AbsUser;
import com.beltador.gamelib.model.bean.GameData;
import com.dalmeto.login.common.LoginBridge;
import com.dalmeto.pcsdktp.review.PlayStoreReview;

public class GlobalUser extends AbsUser {
    public GlobalUser() {
        //-----支持的接口方法-----
        mSupportedMethods.add("login");
        // Only these names are listed in mSupportedMethods; submitExtraData, takeover and innerAppReview are
        // overridden but not added here.
        mSupportedMethods.add("loginCustom");
        mSupportedMethods.add("logout");
        mSupportedMethods.add("bind");
        mSupportedMethods.add("unbind");
        //-----支持的接口方法-----

        //DalreMexTp 启动需要初始化
        GlobalSDK.init();


    }

    @Override
    public void login() {
        GlobalSDK.login();
    }

    @Override
    public void loginCustom(int authLevel) {
        GlobalSDK.login(authLevel);
    }

    @Override
    public void logout() {
        GlobalSDK.logout();
        // Logout is also forwarded to LoginBridge, after GlobalSDK.logout returns.
        LoginBridge.logout();
    }

    @Override
    public void bind(int entranceId) {
        GlobalSDK.bind(entranceId);
    }

    @Override
    public void unbind(int entranceId) {
        GlobalSDK.unbind(entranceId);
    }

    @Override
    public void takeover(int accountType) {
        GlobalSDK.takeover(accountType);
    }

    @Override
    public void submitExtraData(GameData data) {
        GlobalSDK.submitExtraData(data);
    }

    @Override
    public void innerAppReview(String route, String params) {
        PlayStoreReview.requestReview(route, params);
    }


}
