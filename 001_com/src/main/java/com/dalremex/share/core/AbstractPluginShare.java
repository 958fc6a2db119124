/*
 * Provides a base IPluginShare whose init and share methods do nothing. Its follow, openApp and
 * appInstall methods each parse a JSON string with fastjson, read typed fields through
 * ParseTypeUtils, and pass them to the UniShareSDK instance. A subclass such as the router can
 * hand raw request JSON straight to these three methods.
 */
package com.dalremex.share.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShare;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;

/**
 * @description  参数解析
 */

abstract public class AbstractPluginShare implements IPluginShare {

    /**
     * Left empty, so init and both share overloads below do nothing unless a subclass overrides
     * them.
     */
    @Override
    public void init(IPluginShareCallBack IPluginShareCallBack, ShareInitParams shareInitParams) {

    }

    @Override
    public void share(ShareData shareData) {

    }

    @Override
    public void share(XShareData shareData) {

    }

    /**
     * 关注
     * @param args json字符串
     */
    @Override
    public void follow(String args) {
        JSONObject jsonObj = JSONObject.parseObject(args);
        // Starts at -1 and keeps that value when reading "type" throws, so a missing or malformed
        // type still reaches the follow call; in openApp and appInstall the same exception
        // propagates instead.
        int type = -1;
        try {
            type = ParseTypeUtils.getInt(jsonObj, "type");
        } catch (Exception e) {}
        String wbPage = ParseTypeUtils.getString(jsonObj, "wbPage", true);
        String bilibiliId = ParseTypeUtils.getString(jsonObj, "bilibiliId", true);
        String weiboUid = ParseTypeUtils.getString(jsonObj, "weiboUid", true);
        String uid = ParseTypeUtils.getString(jsonObj, "uid", true);

        // 媒体号 和 场景代码
        String mediaCode = ParseTypeUtils.getString(jsonObj,"mediaChannel", true);
        String sceneCode = ParseTypeUtils.getString(jsonObj,"sceneCode", true);

        UniShareSDK.getInstance().follow(type, wbPage, bilibiliId, weiboUid, uid, mediaCode, sceneCode);

    }

    /**
     * 唤醒App
     * @param args json字符串
     */
    @Override
    public void openApp(String args) {
        JSONObject jsonObj = JSONObject.parseObject(args);
        int type = ParseTypeUtils.getInt(jsonObj, "type");
        String qqKey = ParseTypeUtils.getString(jsonObj, "qqKey", true);
        UniShareSDK.getInstance().openApp(type, qqKey);
    }


    /**
     * 检测应用是否安装
     * @param route 路由
     * @param args json字符串
     */
    @Override
    public void appInstall(String route, String args) {
        JSONObject jsonObj = JSON.parseObject(args);
        int type = ParseTypeUtils.getInt(jsonObj, "type");
        UniShareSDK.getInstance().appInstall(type);
    }



}
