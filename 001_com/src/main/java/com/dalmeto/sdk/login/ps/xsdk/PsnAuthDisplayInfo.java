/*
 * Supplies this login option's icon and description as resource ids.
 */
package com.dalmeto.sdk.login.ps.xsdk;

import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.sdk.login.ps.R;

/**
 * <h1>用于其他模块调用显示参数</h1>
 */
public class PsnAuthDisplayInfo extends AuthDisplayInfo {
    @Override
    public int getIcon() {
        return R.drawable.login_icon_psn;
    }

    @Override
    public int getDescription() {
        return R.string.login_psn_description;
    }
}
