/*
 * Contract for a user plugin. PCUser forwards login, loginCustom, logout, extra data, exit,
 * binding, takeover, phone auth, migration, the two UI requests, agreement and review calls to it
 * unchanged. It never calls prepared, reportAge or switchLogin.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.model.bean.GameData;

public interface IUser extends IPlugin {
    void prepared();

    void login();

    void loginCustom(int flag);

    void logout();

    void submitExtraData(GameData gameData);

    void exit();

    void bind(int type);

    void reportAge();

    void unbind(int type);

    void switchLogin();

    void takeover(int parameter);

    void phoneAuth(int scene);

    void migrate(String fromGameId, String toGameId, int unitesString);

    void guestBindUi(String account);

    void realNameUi(String eventName);

    void onUserAgreementAgreed(boolean isAgreed);

    void innerAppReview(String url, String productID);
}
