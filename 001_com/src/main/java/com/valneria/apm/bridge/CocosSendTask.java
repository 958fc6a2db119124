/*
 * Runnable that calls a static callback method by reflection with a message's payload, so a Cocos
 * send can be queued on the GL thread or run inline.
 */
package com.valneria.apm.bridge;

import com.valneria.apm.report.MessageData;

import java.lang.reflect.Method;

class CocosSendTask implements Runnable {

    final MessageData message;
    final Method method;
    final EngineMessenger.CocosMessenger messenger;

    CocosSendTask(EngineMessenger.CocosMessenger messenger, Method method,  MessageData message){
        this.messenger = messenger;
        this.method = method;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The null receiver works only because the target is a static method; any failure,
            // including one thrown inside the callback, is logged rather than rethrown.
            this.method.invoke(null, this.message.payload);
        } catch (Exception e) {
            Logger.logException(e, "Send message to cocos failed");
        }
    }
}
