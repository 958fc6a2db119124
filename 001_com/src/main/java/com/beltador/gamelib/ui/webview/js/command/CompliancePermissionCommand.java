/*
 * Forwards the web page's arguments to the compliance-permission route. When the route calls back,
 * it parses the string result as a Compliance object and sends it to the page.
 */
package com.beltador.gamelib.ui.webview.js.command;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.model.bean.request.Compliance;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.js.JsParameter;

public class CompliancePermissionCommand extends BaseJsCommand {

    @Override
    public void execute(Context context, IJsBridge jsBridge, JsParameter jsParameter) {
        PCRouter.router("papersdk://api/permission/compliancerequest", jsParameter.getArgs(), (i, s) -> {
            // The reply carries the page's request id so the page can match it to its call.
            JSCallbackBean JSCallbackBean = new JSCallbackBean(jsParameter.getId());
            JSCallbackBean.setData(JSON.parseObject(s, Compliance.class));
            jsBridge.sendToWeb(JSCallbackBean);
        });
    }
}
