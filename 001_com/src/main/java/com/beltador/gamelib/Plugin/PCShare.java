package com.beltador.gamelib.Plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.IShare;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.utils.Results;

public class PCShare implements PluginHolder {
    private static final String XHS_PROFILE_URL = "xhsdiscover://user/";
    private static final String DY_PROFILE_URL = "snssdk1128://user/profile/";
    private static final String ERROR_APP_NOT_INSTALLED = "app not installed";
    private static final String ERROR_LAUNCH = "launch page error";
    private static final String ERROR_UID_EMPTY = "uid is empty";
    private static PCShare mInstance;
    private IShare mShare;
    private ShareListener mShareListener;
    /**
     * Pending share awaiting its result; every path that reports it also sets it back to null.
     */
    private ShareData mShareData;
    /**
     * True once a follow page has been launched; the next handleShareBack or handleShareBackWebNew
     * reports it and clears it.
     */
    private boolean following = false;

    /**
     * mShare stays null until init runs, or when the factory returns no plugin for the share key.
     */
    private boolean checkNotNull() {
        if (mShare == null) {
            PGLog.d("share plugin is null");
        }
        return mShare != null;
    }

    public static PCShare getInstance() {
        if (mInstance == null) {
            mInstance = new PCShare();
        }
        return mInstance;
    }

    @Override
    public void init() {
        // Key 4 matches the case in PluginFactory's fallback switch, which returns a default
        // IShare when no class is configured for that id.
        mShare = (IShare) PluginFactory.getInstance().getPlugin(4);
    }

    /**
     * Called on returning to the app; it reports ret 0 "share back" whatever the other app did.
     * Clearing mShareData makes a repeated call report nothing more for the same share.
     */
    public void handleShareBack() {
        if (mShareData != null) {
            ShareResult result = new ShareResult();
            result.setRet(0);
            result.setMsg("share back");
            result.setShareId(mShareData.getShareId());
            result.setType(mShareData.getType());
            // A web share whose listener is already gone falls back to the normal callback instead
            // of being dropped.
            if (mShareData.isWebShare() && mShareListener != null) {
                handleWebShare(mShareData.getHandleId(), result);
            } else {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", result);
            }
            mShareData = null;
        }

        if (following) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(0, "follow back"));
            following = false;
        }
    }

    /**
     * Same flow as handleShareBack, but it fills originalType and transformType, both with the
     * share type, instead of type.
     */
    public void handleShareBackWebNew() {
        if (mShareData != null) {
            ShareResult result = new ShareResult();
            result.setRet(0);
            result.setMsg("share back");
            result.setShareId(mShareData.getShareId());
            result.setOriginalType(mShareData.getType());
            result.setTransformType(mShareData.getType());
            if (mShareData.isWebShare() && mShareListener != null) {
                handleWebShare(mShareData.getHandleId(), result);
            } else {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", result);
            }
            mShareData = null;
        }

        if (following) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(0, "follow back"));
            following = false;
        }
    }

    /**
     * The data is stored before delegating, so a later share-back can still report its shareId and
     * type.
     */
    public void share(ShareData data) {
        mShareData = data;
        if (checkNotNull()) {
            mShare.share(data);
        } else {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share",
                    Results.defaultError(-9, "not support"));
        }
    }

    /**
     * Returns true only when all three hold: the api is the share URI, a share is pending, and a
     * listener exists. The result JSON is then parsed into a ShareResult by fastjson and handed to
     * the listener. When no listener exists, the pending share is discarded and false tells the
     * caller to send the result normally.
     */
    public boolean intercepted(String api, String result) {
        if (!"papersdk://api/share".equals(api)) {
            return false;
        }
        if (mShareData == null) {
            return false;
        }
        if (mShareListener == null) {
            mShareData = null;
            return false;
        }
        handleWebShare(mShareData.getHandleId(), JSON.parseObject(result, ShareResult.class));
        mShareData = null;
        return true;
    }

    /**
     * data must be non-null, because it is marked as a web share before use. With no plugin, the
     * listener is called at once with a null result.
     */
    public void share(ShareData data, ShareListener listener) {
        mShareData = data;
        mShareData.setWebShare(true);
        mShareListener = listener;
        if (checkNotNull()) {
            mShare.share(data);
        } else {
            handleWebShare(data.getHandleId(), null);
        }
    }

    /**
     * The type picks the profile target: 1 and 2 use a page or app scheme, while 3 and 4 use
     * app-specific profile URIs that must resolve. Every error path sends a BaseResult on
     * share/follow and leaves following unchanged. On success, following is set and the result
     * arrives later through handleShareBack.
     */
    public void follow(int shareType, String wbPage, String biliId, String weiboUid, String userId) {
        switch (shareType) {
            case 1:
                // When the app is absent, wbPage is opened with ACTION_VIEW by whatever handles
                // it.
                if (!isAPPInstalled("com.sina.weibo")) {
                    if (TextUtils.isEmpty(wbPage)) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, "wbPage is empty"));
                        return;
                    }
                    following = true;
                    Uri uri = Uri.parse(wbPage);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                    return;
                }
                following = true;
                Intent intent1 = new Intent();
                ComponentName comp = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setComponent(comp);
                intent1.putExtra("uid", weiboUid);
                DALREMEX.getInstance().getActivity().startActivity(intent1);
                break;
            case 2:
                if (TextUtils.isEmpty(biliId)) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, "BiliId is empty"));
                    return;
                }
                try {
                    following = true;
                    // The id is appended to the app's own scheme prefix when its package is
                    // installed, or otherwise to the web page prefix.
                    Uri uri = Uri.parse((isAPPInstalled("tv.danmaku.bili") ?
                            "bilibili://space/" :
                            "https://space.bilibili.com/") + biliId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                } catch (Exception e) {
                    // Resetting the flag keeps a failed launch from producing a false "follow
                    // back" on the next return.
                    following = false;
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-1, e.getMessage()));
                }
                break;
            case 4:
                if (TextUtils.isEmpty(userId)) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, ERROR_UID_EMPTY));
                    return;
                }
                if (!isAPPInstalled("com.xingin.xhs")) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-3, ERROR_APP_NOT_INSTALLED));
                    return;
                }
                // launchPageByUrl starts nothing unless some activity resolves the URI, so
                // following is set only for a real launch.
                if (launchPageByUrl(XHS_PROFILE_URL + userId)) {
                    following = true;
                } else {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
                }
                break;
            // Mirrors case 4 with a different package and profile prefix.
            case 3:
                if (TextUtils.isEmpty(userId)) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, ERROR_UID_EMPTY));
                    return;
                }
                if (!isAPPInstalled("com.ss.android.ugc.aweme")) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-3, ERROR_APP_NOT_INSTALLED));
                    return;
                }
                if (launchPageByUrl(DY_PROFILE_URL + userId)) {
                    following = true;
                } else {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
                }
                break;
            default:
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, "type error"));
                break;
        }
    }

    /**
     * Opens another app and reports ret 0 on share/wakeup right after startActivity, without
     * waiting for any result. Error codes: -3 for not installed, -4 for bad input or type, -1 for
     * an exception while launching.
     */
    public void openApp(int shareType, String qqKey) {
        PGLog.d("type = " + shareType + "  key = " + qqKey);
        Intent intent;
        switch (shareType) {
            case 1:
                if (!isAPPInstalled("com.tencent.mm")) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-3, "未安装微信"));
                    return;
                }
                intent = DALREMEX.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                DALREMEX.getInstance().getActivity().startActivity(intent);
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(0, ""));
                break;
            case 2:
                if (!isAPPInstalled("com.tencent.mobileqq")) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
                    return;
                }
                intent = DALREMEX.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                DALREMEX.getInstance().getActivity().startActivity(intent);
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(0, ""));
                break;
            case 3:
                if (!isAPPInstalled("com.tencent.mobileqq")) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
                    return;
                }
                if (TextUtils.isEmpty(qqKey)) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-4, "qqKey is null"));
                    return;
                }
                intent = new Intent();
                // qqKey is appended as-is after the already percent-encoded query prefix.
                String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqKey;
                intent.setData(Uri.parse(url));
                try {
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(0, ""));
                    // Both the try and the catch end in break, so case 3 never falls into the
                    // default error.
                    break;
                } catch (Exception e) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-1, e.getMessage()));
                    break;
                }
            default:
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-4, "type error"));
        }
    }

    /**
     * Maps a type to a package name using numbering separate from openApp's: type 0 here matches
     * openApp type 1. The reply is JSON, for example {"ret":0,"response":1} when installed and
     * response 0 when not.
     */
    public void appInstall(int shareType) {
        String pkgName;
        switch (shareType) {
            case 0:
                pkgName = "com.tencent.mm";
                break;
            case 2:
            case 3:
                pkgName = "com.tencent.mobileqq";
                break;
            case 1:
                pkgName = "com.sina.weibo";
                break;
            case 4:
                pkgName = "com.facebook.katana";
                break;
            case 5:
                pkgName = "com.instagram.android";
                break;
            case 6:
                pkgName = "jp.naver.line.android";
                break;
            case 7:
                pkgName = "com.twitter.android";
                break;
            case 8:
                pkgName = "com.xingin.xhs";
                break;
            case 9:
                pkgName = "com.ss.android.ugc.aweme";
                break;
            case 10:
                pkgName = "tv.danmaku.bili";
                break;
            default:
                pkgName = "";
                break;
        }
        // An empty name only comes from the default case, so it marks an unknown type.
        if (TextUtils.isEmpty(pkgName)) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/install", new BaseResult(-4, "type error"));
            return;
        }
        JSONObject response = new JSONObject();
        response.put("ret", 0);
        response.put("response", isAPPInstalled(pkgName) ? 1 : 0);
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/install", response.toJSONString());
    }

    /**
     * Clearing the listener after one call means each registration receives at most one result.
     */
    public void handleWebShare(String handleId, ShareResult result) {
        if (mShareListener != null) {
            mShareListener.result(handleId, result);
            mShareListener = null;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; it is logged and
     * packageInfo stays null, which reads as not installed.
     */
    private boolean isAPPInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = DALREMEX.getInstance().getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PGLog.w(e);
        }
        //未获取到包信息则视为未安装
        return packageInfo != null;
    }

    /**
     * Resolving before startActivity avoids ActivityNotFoundException for an unhandled scheme. The
     * caller learns of that case through the false return instead.
     */
    private boolean launchPageByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        if (DALREMEX.getInstance().getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            DALREMEX.getInstance().getActivity().startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives the handleId of the share and its result, which is null when no share plugin
     * exists.
     */
    public interface ShareListener {
        void result(String handleId, ShareResult result);
    }
}
