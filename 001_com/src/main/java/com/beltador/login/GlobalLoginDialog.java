/*
 * A legacy login dialog that starts a third-party sign-in and hands its result to the backend
 * login service. The Google button and the icon slots filled from `array` lead to
 * `thirdPartyAuth`, which may first ask for privacy consent. From there `login` runs the `GFApi`
 * flow, and `thirdPartyLoginAuth` exchanges its result for a `LoginResult`. The close button, a
 * failed sign-in and a rejected `LoginEntity` report back on the youth login route. The loading
 * indicator shown in `login` stays up until the user cancels, the sign-in fails or the backend
 * callback arrives. Call `setArray` before `show`, because `show` reads `array` to lay out the
 * icon slots.
 */
package com.beltador.login;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.login.LoginCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.LoginEntity;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.login.tlog.LoginStatistics;
import com.beltador.login.tlog.LoginType;
import com.beltador.login.tlog.PageInfo;
import com.beltador.login.util.IconUtilKt;
import com.beltador.login.util.LoginHelper;
import com.beltador.login.util.ResourceHelper;
import com.beltador.login.xsdk.LoginOvCompat;
import com.beltador.oversea.GFApi;
import com.beltador.oversea.ILoginListener;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.login.common.LoginBridge;
import com.dalmeto.sdk.risk.ErrorCode;

@Deprecated
@PageInfo(name = "first_loginpage")
public class GlobalLoginDialog extends BaseDialog {

    /**
     * Login type codes shown in the icon slots, in slot order; the default fills three of the four
     * slots.
     */
    private int[] array = {2,5,7};

    public GlobalLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(){
        super.initView();

        setContentView(ResourceHelper.getLayout(mContext,"pc_global_login"));

        // Cancelling sends code -2 on the youth login route before the dialog closes, so the
        // caller is not left waiting for a result.
        findViewById(ResourceHelper.getId(mContext,"close_cons")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginOvCompat.callback("papersdk://api/account/youth/login", new BaseResult(-2, "cancel"));
                LoginStatistics.reportClick(getPageName(),"close");
                if (SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("Login", "fail","cancel",0,4);
                }

                toast("pc_global_login_cancel");
                dismiss();
            }
        });

        findViewById(ResourceHelper.getId(mContext,"google_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdPartyAuth(6);
            }
        });
    }

    /**
     * Builds the statistics button name from the type name, adding "_login" to every name except
     * "paper". When the protocols are unchecked it logs a forgot_check_policy reason and asks for
     * consent before logging in. Declining consent only records agree_type 0 and leaves the dialog
     * open. Because `show` marks the protocols as checked, the consent path runs only if that
     * state is cleared afterwards.
     */
    private void thirdPartyAuth(int loginType) {
        LoginType type = LoginType.of(loginType);
        String btnName = type.name;
        if (!btnName.equals("paper")) {
            btnName += "_login";
        }
        if (mAgreementProcessor.isProtocolsChecked()) {
            LoginStatistics.reportClick(getPageName(), btnName);
        } else {
            LoginStatistics.reportClick(getPageName(), btnName, "extra", LoginStatistics.jsonString("reason", "forgot_check_policy"));
        }

        if (!mAgreementProcessor.isProtocolsChecked()) {
            LoginPrivacyConfirmDialog confirmDialog = new LoginPrivacyConfirmDialog(this.mContext);
            // The lambda needs an effectively final copy, since `btnName` is reassigned above.
            String name = btnName;
            confirmDialog.setOnPrivacyAgreeCallback(() -> {
                confirmDialog.dismiss();
                mAgreementProcessor.setProtocolsChecked(true);
                login(loginType, name);
                LoginStatistics.reportClick(getPageName(), "check_agree", "extra", LoginStatistics.jsonString("agree_type", "1"));
            });
            confirmDialog.setOnPrivacyDenyCallback(() -> {
                LoginStatistics.reportClick(getPageName(), "check_agree", "extra", LoginStatistics.jsonString("agree_type", "0"));
            });
            confirmDialog.show();
        } else {
            login(loginType, btnName);
        }
    }

    /**
     * `name` is the statistics button name, so cancel and failure reports are tied to the button
     * that started the flow.
     */
    private void login(int loginType, String name) {
        showLoading();
        GFApi.login(DALREMEX.getInstance().getActivity(), loginType, new ILoginListener() {
            @Override
            public void onLoginSuccess(String s) {
                PGLog.d("auth success = "+s);
                JSONObject data = JSON.parseObject(s);

                // The raw auth JSON is kept as `extra` and forwarded unchanged to the backend,
                // next to the parsed userId.
                LoginEntity bean = new LoginEntity();
                bean.setExtra(s);
                bean.setUserId(data.getString("userId"));

                // The token and account type are set only on newer SDK versions, so on older ones
                // they keep whatever default `LoginEntity` gives them.
                if (SdkVersion.ge("1.7.7")) {
                    bean.setToken(data.getString("token"));
                }

                if(SdkVersion.gt("1.8.9")){
                    bean.setAccountType(loginType);
                }
                thirdPartyLoginAuth(bean);
            }

            @Override
            public void onLoginCancel() {
                PGLog.d("auth cancel");
                // On cancel the dialog stays open so another method can be picked; only the
                // loading indicator is removed.
                dismissLoading();
                toast("pc_global_login_cancel");
                LoginStatistics.reportClick(getPageName(), name, "extra", LoginStatistics.jsonString("reason", "cancel"));
            }

            @Override
            public void onLoginFailed(String s) {
                PGLog.d("auth failed = "+s);
                dismissLoading();
                // On failure the dialog closes and the error string is passed on with code -1.
                dismiss();
                LoginOvCompat.callback("papersdk://api/account/youth/login", new BaseResult(-1, s));
                LoginStatistics.reportClick(getPageName(), name, "extra", LoginStatistics.jsonString("reason", s));

                if(SdkVersion.gt("1.8.9")){
                    PCAnalyse.getInstance().routerReport("Login", "fail",s,loginType,4);
                }
            }

            @Override
            public void onLoginStateChanged(String s) {

            }
        });
    }

    /**
     * Shows one login slot and wires its click. Type 0 marks an empty slot padded by `setArray`
     * and leaves the view untouched. The "last" badge appears only when the slot's type equals the
     * last account type. Type 2 replaces this dialog with `GlobalPaperDialog` (after consent if
     * needed). Types 5, 7 and 11 go through `thirdPartyAuth`. Any other value shows an icon with
     * no click handler.
     */
    private void setIcon(ImageView loginType,TextView lastType,int type,int lastLogintype){
        if(type == 0){
            return;
        }
        loginType.setVisibility(View.VISIBLE);
        lastType.setVisibility(type == lastLogintype ? View.VISIBLE : View.GONE);
        IconUtilKt.setAccountIcon(loginType,type);
        switch (type){
            case 2:
                loginType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAgreementProcessor.isProtocolsChecked()) {
                            LoginStatistics.reportClick(getPageName(), "paper");
                        } else {
                            LoginStatistics.reportClick(getPageName(), "paper", "extra", LoginStatistics.jsonString("reason", "forgot_check_policy"));
                        }

                        if (!mAgreementProcessor.isProtocolsChecked()) {
                            LoginPrivacyConfirmDialog confirmDialog = new LoginPrivacyConfirmDialog(mContext);
                            confirmDialog.setOnPrivacyAgreeCallback(() -> {
                                confirmDialog.dismiss();
                                mAgreementProcessor.setProtocolsChecked(true);
                                new GlobalPaperDialog(mContext).show();
                                dismiss();
                                LoginStatistics.reportClick(getPageName(), "check_agree", "extra", LoginStatistics.jsonString("agree_type", "1"));
                            });
                            confirmDialog.setOnPrivacyDenyCallback(() -> {
                                LoginStatistics.reportClick(getPageName(), "check_agree", "extra", LoginStatistics.jsonString("agree_type", "0"));
                            });
                            confirmDialog.show();
                        } else {
                            new GlobalPaperDialog(mContext).show();
                            dismiss();
                        }
                    }
                });
                break;
            case 5:
                loginType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thirdPartyAuth(5);
                    }
                });
                break;
            case 7:
                loginType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thirdPartyAuth(7);
                    }
                });
                break;
            case 11:
                loginType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thirdPartyAuth(11);
                    }
                });
                break;
        }
    }

    /**
     * A non-zero ret skips the backend and forwards the whole entity as JSON on the youth login
     * route. Otherwise the auth data is sent with the assembled region and device push info.
     * Failure means a non-zero code or null data. In that case the dialog stays open, the server
     * info is shown as a toast, and a fail event is recorded unless the code is
     * `ErrorCode.CHECK_CANCEL`.
     */
    private void thirdPartyLoginAuth(LoginEntity bean){
        if (bean.getRet() != 0) {
            LoginOvCompat.callback( "papersdk://api/account/youth/login", JSON.toJSONString(bean));
            return;
        }

        IUserService service = LoginServiceManager.getUserService();
        service.thirdLogin(bean.getExtra(), bean.getUserId(), bean.getToken(), bean.getAccountType(),
                DALREMEX.getInstance().getAssembledRegion(), LoginBridge.getDevicePush(), new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>>() {
                    @Override
                    public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult> loginResultBaseResult) {
                        dismissLoading();
                        if (loginResultBaseResult.getCode() != 0 || loginResultBaseResult.getData() == null) {
                            ToastUtils.dzCenterToast(mContext, loginResultBaseResult.getInfo());

                            if(ErrorCode.CHECK_CANCEL.getValue() != loginResultBaseResult.getCode() && SdkVersion.gt("1.8.9")){
                                PCAnalyse.getInstance().routerReport("Login", "fail",String.valueOf(loginResultBaseResult.getCode()),bean.getAccountType(),4);
                            }

                        } else {
                            dismiss();
                            LoginResult data = loginResultBaseResult.getData();
                            // The backend result is stamped with the account type from the entity
                            // before `LoginHelper.loginSuccess` receives it.
                            data.setAccountType(bean.getAccountType());
                            LoginHelper.loginSuccess(mContext,data);

                            if(SdkVersion.gt("1.8.9")){
                                // `isNew == 1` files the event under the "Regitser" label instead
                                // of "Login".
                                PCAnalyse.getInstance().routerReport(data.getIsNew() == 1 ? "Regitser" : "Login", "success","",bean.getAccountType(),4);
                            }

                        }
                    }
                });
    }

    /**
     * A null or empty input keeps the default. Otherwise it keeps, in order, only the codes 2, 5,
     * 7 and 11, stops after four, and pads with 0. For example, {6, 2, 3, 11} becomes {2, 11, 0,
     * 0}. Code 6 is always dropped here because Google has its own button. It returns this dialog
     * for chaining.
     */
    public GlobalLoginDialog setArray(int[] array) { // google always show
        if (array == null || array.length <= 0) {
            return this;
        }

        this.array = new int[4];
        int index = 0;
        for (int i : array) {
            if (index > 3) {
                break;
            }
            if (i == 2 || i == 5 || i == 7 || i == 11) {
                this.array[index++] = i;
            }
        }
        return this;
    }

    @Override
    public void show(){

        int[] a = new int[array.length+1];
        a[0] = 6;
        System.arraycopy(array, 0,a, 1, array.length);

        // Protocols start out checked on every show, so the buttons log in directly unless that
        // state is later cleared.
        mAgreementProcessor.setProtocolsChecked(true);
        super.show();

        // The views are looked up after `super.show()`, so the layout has to be in place by then.
        ImageView type1 = findViewById(ResourceHelper.getId(mContext,"login_type_1"));
        ImageView type2 = findViewById(ResourceHelper.getId(mContext,"login_type_2"));
        ImageView type3 = findViewById(ResourceHelper.getId(mContext,"login_type_3"));
        ImageView type4 = findViewById(ResourceHelper.getId(mContext,"login_type_4"));

        TextView googleLast = findViewById(ResourceHelper.getId(mContext,"google_last"));
        TextView type1Last = findViewById(ResourceHelper.getId(mContext,"type1_last"));
        TextView type2Last  = findViewById(ResourceHelper.getId(mContext,"type2_last"));
        TextView type3Last = findViewById(ResourceHelper.getId(mContext,"type3_last"));
        TextView type4Last = findViewById(ResourceHelper.getId(mContext,"type4_last"));
        AuthLoginResult authResult = LoginCompat.getAuthLoginResult();
        // -1 matches no login type, so when there is no stored auth result every "last" badge
        // stays hidden.
        int lastType = -1;
        if(authResult != null ){
            lastType = authResult.getAccounttype();
        }

        googleLast.setVisibility(lastType != 6 ? View.GONE : View.VISIBLE);

        // Entry i drives slot i+1. With the three-entry default, slot 4 keeps its layout state.
        for (int i = 0;i < array.length;i++){
            switch (i){
                case 0:
                    setIcon(type1,type1Last,array[i],lastType);
                    break;
                case 1:
                    setIcon(type2,type2Last,array[i],lastType);
                    break;
                case 2:
                    setIcon(type3,type3Last,array[i],lastType);
                    break;
                case 3:
                    setIcon(type4,type4Last,array[i],lastType);
                    break;
            }
        }
    }

}
