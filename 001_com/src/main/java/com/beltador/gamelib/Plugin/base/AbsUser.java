/*
 * Default account behaviour for user plugins: each operation answers the Unity side at once with a
 * fixed BaseResult on its papersdk route, code 0 for the ones treated as done and -9 "not support"
 * for exit and phone authentication. Subclasses override the operations they really implement and
 * add their names to mSupportedMethods, which isSupportMethod checks. reportAge differs: it sends
 * nothing itself and instead runs PCUser's login success path.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsUser implements IUser{

    /**
     * Method names a subclass reports as supported; isSupportMethod compares with String equality,
     * so names must match the caller's strings exactly, case included.
     */
    protected List<String> mSupportedMethods = new ArrayList<>();


    /**
     * Does nothing here; a subclass needing setup before use overrides it.
     */
    @Override
    public void prepared() {

    }

    @Override
    public void login() {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/login", new BaseResult(0,"Default callback"));
    }

    @Override
    public void loginCustom(int flag) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/login", new BaseResult(0,"Default callback"));
    }

    @Override
    public void logout() {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/logout", new BaseResult(0,"Default callback"));
    }

    @Override
    public void submitExtraData(GameData gameData) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/submitdata", new BaseResult(0,"Default callback"));
    }

    @Override
    public void exit() {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/game/exit", new BaseResult(-9,"not support"));
    }

    @Override
    public void bind(int type) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/bind/papertotp", new BaseResult(0,"Default callback"));
    }

    /**
     * Goes straight on to PCUser's login success handling rather than replying on a route.
     */
    @Override
    public void reportAge() {
        PCUser.getInstance().loginSuccessCB();
    }

    @Override
    public void unbind(int type) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/bind/unbindtp", new BaseResult(0,"Default callback"));
    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void takeover(int parameter) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/takeovercode/takeover", new BaseResult(0,"Default callback"));
    }

    /**
     * Scene 0 answers on the automatic check route; any other value, such as 1, answers on the
     * automatic login route; both report -9.
     */
    @Override
    public void phoneAuth(int scene) {
        DALREMEX.getInstance().sendCB2Unity(scene == 0
                        ? "papersdk://api/account/youth/phone/automatic/check"
                        : "papersdk://api/account/youth/phone/automatic/login",
                new BaseResult(-9,"not support"));
    }
    
    @Override
    public void migrate(String from_game_id, String to_game_id, int unites_string) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/migratedata", new BaseResult(0,"Default callback"));
    }

    @Override
    public void guestBindUi(String account) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/bind/guest/ui", new BaseResult(0,"Default callback"));
    }

    @Override
    public void realNameUi(String eventName) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/bind/realname/ui", new BaseResult(0,"Default callback"));
    }

    @Override
    public void onUserAgreementAgreed(boolean isAgreed) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/useragreement", new BaseResult(0,"Default callback"));
    }

    @Override
    public boolean isSupportMethod(String method){
        return mSupportedMethods.contains(method);
    }
    /**
     * The reply route is the url given by the caller, not a fixed constant; productID is not used
     * here.
     */
    @Override
    public void innerAppReview(String url, String productID) {
        DALREMEX.getInstance().sendCB2Unity(url,
                new BaseResult(0,"Default callback"));
    }
}
