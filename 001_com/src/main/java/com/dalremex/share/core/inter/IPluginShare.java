package com.dalremex.share.core.inter;

import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.model.XShareData;

/**
 * Share plugin contract. Every method returns void, so results cannot come back as return values;
 * the callback interface carries the init and share events.
 */
public interface IPluginShare {
    /**
     * Takes the callback that reports init success or failure, share results and report events.
     */
    void init(IPluginShareCallBack onCallBack, ShareInitParams initParams);

    /**
     * 分享
     *
     * @param data 分享需要的参数信息
     */
    void share(XShareData data);

    /**
     * 分享
     *
     * @param data 分享需要的参数信息
     */
    void share(ShareData data);

    /**
     * 用于判断对应渠道端是否安装
     *
     * @param channel 分享渠道码
     */
    void appInstall(String channel, String callId);

    /**
     * 用于关注对应渠道平台
     *
     * @param channel 渠道码
     */
    void follow(String channel);

    /**
     * 用于打开app
     *
     * @param channel 分享渠道码
     */
    void openApp(String channel);
}
