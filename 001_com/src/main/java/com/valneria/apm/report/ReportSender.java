/*
 * MessageCallback that wraps each reported string, together with this sender's fixed key and
 * enabled flag, in a MessageData and passes it to the EngineMessenger singleton.
 */
package com.valneria.apm.report;

import com.valneria.apm.bridge.EngineMessenger;

public class ReportSender implements MessageCallback
{
    private boolean enabled;
    private String key;

    public ReportSender(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public void report(String msg) {
        // A new MessageData is built for every report.
        MessageData messageData = new MessageData(key, msg, enabled);
        EngineMessenger.getInstance().sendMessage(messageData);
    }
}
