/*
 * Adapts the IShare interface to UniShareSDK: every method forwards its arguments unchanged to the
 * instance returned by UniShareSDK.getInstance().
 */
package com.dalremex.share.core;

import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.Plugin.base.IShare;
import com.beltador.gamelib.model.bean.ShareData;

public class UniShare implements IShare {

    {
        UniShareSDK.getInstance().initSDK();
    }

    @Override
    public void share(ShareData data) {
        UniShareSDK.getInstance().share(data);
    }

    public void share(ShareData shareData, PCShare.ShareListener listener) {
        UniShareSDK.getInstance().webShare(shareData, listener);
    }

    public void follow(int type, String wbPage, String bilibiliId, String weiboUid, String uid) {
        UniShareSDK.getInstance().follow(type, wbPage, bilibiliId, weiboUid, uid);
    }

    public void follow(int type, String wbPage, String bilibiliId, String weiboUid, String uid, String mediaCode, String sceneCode) {
        UniShareSDK.getInstance().follow(type, wbPage, bilibiliId, weiboUid, uid, mediaCode, sceneCode);
    }

    public void openApp(int type, String qqKey) {
        UniShareSDK.getInstance().openApp(type, qqKey);
    }

    public void appInstall(int type) {
        UniShareSDK.getInstance().appInstall(type);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports support for any method name, including null, without checking it.
        return true;
    }

}
