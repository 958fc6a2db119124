/*
 * Routes a MessageData callback to whichever game engine is present in the app. At class load one
 * instance is chosen by probing for engine classes in the order Cocos, Unity, Unreal. If none is
 * found it falls back to the base class, which invokes the static callback directly on the
 * caller's thread. Cocos can hop to its GL thread, Unity goes through UnitySendMessage, and the
 * Unreal variant keeps the base class's direct call.
 */
package com.valneria.apm.bridge;

import android.app.Activity;
import android.content.Context;

import com.valneria.apm.report.MessageData;

import java.lang.reflect.Method;

public class EngineMessenger {

    /**
     * Built during static initialisation, so engine detection runs once and getInstance never
     * returns null.
     */
    private static EngineMessenger instance = createInstance();

    private EngineMessenger(){

    }

    static public EngineMessenger getInstance() {
        return instance;
    }

    private static EngineMessenger createInstance() {
        EngineMessenger messenger = null;
        // When more than one engine class is on the classpath, the first match in this order wins.
        messenger = CocosMessenger.createInstance();
        if(messenger != null){
            return messenger;
        }
        messenger = UnityMessenger.createInstance();
        if(messenger != null){
            return messenger;
        }
        messenger = UnrealMessenger.createInstance();
        if(messenger != null){
            return messenger;
        }
        return new EngineMessenger();
    }

    /**
     *  Handler message without engine, invokes the target method directly
     */
    public void sendMessage(MessageData messageData) {
        // Invalid messages are dropped silently; the rule lives in MessageData.isValid.
        if(!MessageData.isValid(messageData)){
            return;
        }

        try {
            // The callback must be a public static method on MessageData.callbackClass taking one
            // String, and the payload is its only argument.
            MessageData.callbackClass.getMethod(messageData.methodName, String.class).invoke(null, messageData.payload);
        } catch (Exception e) {
            Logger.logException(e, "Send message failed");
        }
    }

    /**
     *  Handler message with cocos
     */
    static class CocosMessenger extends EngineMessenger {

        /**
         * Null when the Cocos activity class cannot be loaded; createInstance then declines, so no
         * instance ever holds it null.
         */
        private final static Class cocosActivityClass;
        /**
         * Cached activity, filled lazily by getActivity the first time Cocos reports one.
         */
        private Activity activity = null;

        static {
            Class cocosActivityClass1;
            try {
                cocosActivityClass1 = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            } catch (ClassNotFoundException e) {
                cocosActivityClass1 = null;
            }
            cocosActivityClass = cocosActivityClass1;
        }

        private CocosMessenger() {
            super();
        }

        static EngineMessenger createInstance(){
            if(cocosActivityClass == null){
                return null;
            }
            return new CocosMessenger();
        }

        @Override
        public void sendMessage(MessageData message) {
            if(!MessageData.isValid(message)){
                return;
            }

            try {
                Method targetMethod = MessageData.callbackClass.getMethod(message.methodName,
                        String.class);
                Runnable task = new CocosSendTask(this, targetMethod, message);
                // With runOnGlThread the task is posted through the activity's runOnGLThread and
                // runs later on the engine's GL thread; otherwise it runs now on the caller's
                // thread.
                if(message.runOnGlThread) {
                    // If no activity can be found this is null, so the reflective call below
                    // throws and the failure is logged.
                    Activity activity = this.activity == null ? getActivity() : this.activity;
                    Method runMethod = cocosActivityClass.getMethod("runOnGLThread", Runnable.class);
                    runMethod.invoke(activity, task);
                }else{
                    task.run();
                }
            } catch (Exception e) {
                Logger.logException(e, "Send message to cocos failed");
            }
        }

        public Activity getActivity(){
            if(this.activity != null) {
                return this.activity;
            }
            try{
                Method method = cocosActivityClass.getMethod("getContext");
                // getContext is called as a static method; a context that is not an Activity
                // leaves the cache empty, so the next call tries again.
                Context context = (Context) method.invoke(null);
                if(context instanceof Activity) {
                    this.activity = (Activity) context;
                }
            }catch (Exception e){
                Logger.logError("Get Activity failed");
            }
            return this.activity;
        }
    }

    /**
     *  Handler message with unity
     */
    private static class UnityMessenger extends EngineMessenger {

        /**
         * Null when UnityPlayer cannot be loaded, in which case createInstance returns null and
         * detection moves on to Unreal.
         */
        private final static Class unityPlayerClass;

        private UnityMessenger() {
            super();
        }

        static {
            Class unityPlayerClass1;
            try {
                unityPlayerClass1 = Class.forName("com.unity3d.player.UnityPlayer");
            } catch (ClassNotFoundException e) {
                unityPlayerClass1 = null;
            }
            unityPlayerClass = unityPlayerClass1;
        }

        static EngineMessenger createInstance(){
            if(unityPlayerClass == null){
                return null;
            }
            return new UnityMessenger();
        }

        @Override
        public void sendMessage(MessageData message) {
            if (!MessageData.isValid(message)) {
                return;
            }

            try {
                Method method = unityPlayerClass.getMethod("UnitySendMessage",
                        String.class, String.class, String.class);
                // The message is sent to a fixed game object name, and Unity calls the method
                // named by methodName on it with the payload as its string argument.
                method.invoke(null,
                        "UnityTApmCallBackGameObejct",
                        message.methodName,
                        message.payload
                );
            } catch (Exception e) {
                Logger.logException(e, "Send message to unity failed");
            }
        }
    }

    /**
     * Has no sendMessage override, so when Unreal is detected messages take the base class's
     * direct reflective call.
     */
    private static class UnrealMessenger extends EngineMessenger {

        private final static Class gameActivityClass;

        private UnrealMessenger() {
            super();
        }

        static {
            Class gameActivityClass1;
            try {
                gameActivityClass1 = Class.forName("com.evrivel.ue4.GameActivity");
            } catch (ClassNotFoundException e) {
                gameActivityClass1 = null;
            }
            gameActivityClass = gameActivityClass1;
        }

        static EngineMessenger createInstance(){
            if(gameActivityClass == null){
                return null;
            }
            return new UnrealMessenger();
        }
    }

}
