package com.valneria.apm.stepevent;

import android.content.Context;

import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.portal.ApmSession;

/**
 * Posts step events (steps of a flow such as login) as native report events, tagged with the
 * session and, once linked, with the caller's own session id.
 */
public class StepEventPortal {
    private final Context context;
    private final ApmSession session;
    private String linkedSession = "";

    public StepEventPortal(Context context, ApmSession session) {
        this.context = context;
        this.session = session;
    }

    public void postStepEvent(String name, int stepId, int status, int code, String msg, String extraKey) {
        long event = TApmNativeHelper.createReportEvent(name);
        TApmNativeHelper.addSS(event, "sessionId", session.getSessionId());
        TApmNativeHelper.addSS(event, "linkedSession", linkedSession);
        TApmNativeHelper.addIL(event, 1, stepId);
        TApmNativeHelper.addIL(event, 2, status);
        TApmNativeHelper.addIL(event, 3, code);
        TApmNativeHelper.addIS(event, 4, msg);
        TApmNativeHelper.addIS(event, 5, extraKey);
        TApmNativeHelper.report(event);
        TApmNativeHelper.destroyReportEvent(event);
    }

    public void linkSession(String sessionId) {
        linkedSession = sessionId == null ? "" : sessionId;
    }
}
