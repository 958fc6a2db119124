/*
 * Callbacks a share plugin raises for the init outcome, share success or failure by share type,
 * and report events.
 */
package com.dalremex.share.core.inter;

public interface IPluginShareCallBack {
    void onInitSuccess();

    void onInitFailed(int code, String msg);

    void onShareSuccess(int shareType, String p);

    void onShareFailed(int shareType, String p);

    void onReport(int ptype, String key, String p1, String p2, String uid, String copywriting_hash);
}
