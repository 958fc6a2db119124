/*
 * Saves an image passed from the web page to the device album and reports a numeric status back to
 * the page. It first reads the current state of the media-images permission. If the permission is
 * refused and can no longer be asked for, the page gets the denied status at once. If it is
 * granted, the save runs on the io executor; otherwise the permission is requested and the save
 * runs only after a grant. All paths share one data map, so each path overwrites "status" before
 * sending.
 */
package com.beltador.gamelib.ui.webview.js.command;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.PermissionInfo;
import com.beltador.gamelib.permission.IGetPermissionInfoCallback;
import com.beltador.gamelib.permission.IPermissionGrantCallback;
import com.beltador.gamelib.permission.PermissionInfoUtils;
import com.beltador.gamelib.permission.PermissionProcessor;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.Results;

import java.util.HashMap;
import java.util.Map;

public class SaveImageCommand extends BaseJsCommand {
    /**
     * These three values are the only ones written to "status": the page reads 0 as saved, -1 as
     * save failed and -2 as permission denied.
     */
    public final static int AlbumSaveStateSuccess = 0;          //保存成功
    public final static int AlbumSaveStateError = -1;           //保存失败
    public final static int AlbumSavePermissionDenied = -2;     //权限被禁止

    /**
     * Saves the image given in the "img" argument to the album, asking for the media permission if needed.
     */
    @Override
    public void execute(Context context, IJsBridge jsBridge, JsParameter jsParameter) {
        // The args are parsed as a JSON object, and "img" is read as a plain Object that is turned
        // into a string only for the save call.
        Object img = JSON.parseObject(jsParameter.getArgs()).get("img");

        JSCallbackBean callbackBean = new JSCallbackBean(jsParameter.getId());
        Map<String, Object> data = new HashMap<>();
        // Status starts at success, but every path below writes its own value before any send.
        // This matters because the bean holds this same map and is sent as it stands.
        data.put("status", AlbumSaveStateSuccess);
        callbackBean.setData(data);
        PermissionInfoUtils.getPermissionInfo(Manifest.permission.READ_MEDIA_IMAGES, new IGetPermissionInfoCallback() {
            @Override
            public void result(PermissionInfo permissionInfo) {
                // Denied means not granted and not askable, so the user cannot be prompted. A
                // permission that is not granted but can still be asked for goes to the request
                // branch instead.
                boolean denied = !permissionInfo.isGranted() && !permissionInfo.isAsk();
                if (denied) {
                    data.put("status", AlbumSavePermissionDenied);
                    jsBridge.sendToWeb(callbackBean);
                    return;
                }

                // Both outcomes of the save go through this one callback, which the
                // already-granted and the just-granted branches share.
                FileUtil.SaveFileCallback callback = (new FileUtil.SaveFileCallback() {
                    @Override
                    public void onSuccess(Context context, String s) {
                        //保存成功
                        data.put("status", AlbumSaveStateSuccess);
                        jsBridge.sendToWeb(Results.success(callbackBean));
                    }

                    @Override
                    public void onFailed(Context context, Throwable throwable) {
                        //保存失败
                        data.put("status", AlbumSaveStateError);
                        jsBridge.sendToWeb(Results.error(callbackBean, throwable));
                    }
                }).main();
                if (permissionInfo.isGranted()) {
                    PGLog.d("SaveImageCommand: permission is already granted");
                    io(() -> {
                        FileUtil.saveImageDirect(context, String.valueOf(img), callback);
                    });
                } else {
                    PGLog.d("SaveImageCommand: requestPermission");
                    PermissionProcessor.requestPermission(Manifest.permission.READ_MEDIA_IMAGES, new IPermissionGrantCallback() {
                        @Override
                        public void result(int i) {
                            // Any result other than PERMISSION_GRANTED counts as a refusal. It is
                            // reported with status -2 and the permission name in the error.
                            if (i != PackageManager.PERMISSION_GRANTED) {
                                data.put("status", AlbumSavePermissionDenied);
                                jsBridge.sendToWeb(Results.error(callbackBean, Manifest.permission.READ_MEDIA_IMAGES + " denied"));
                                return;
                            }
                            io(() -> {
                                FileUtil.saveImageDirect(context, String.valueOf(img), callback);
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Scans the parallel permissions and grantResults arrays for the named permission and returns
     * whether its result at the same index is PERMISSION_GRANTED. If the name is absent or the
     * arrays are empty, it returns false.
     */
    private boolean isPermissionGranted(String permission, String[] permissions, int[] grantResults) {
        boolean granted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(permission)) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                break;
            }
        }
        return granted;
    }
}
