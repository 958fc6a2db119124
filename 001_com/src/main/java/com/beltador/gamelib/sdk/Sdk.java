package com.beltador.gamelib.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.beltador.eki_library.log.LogNode;
import com.beltador.eki_library.log.LogUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PluginFactory;
import com.beltador.gamelib.Plugin.PluginManager;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.beltador.gamelib.echotracker.ETInitializer;
import com.beltador.gamelib.internal.DALREMEXOnFetchClientConfigListener;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.RetrofitClientManager;
import com.beltador.gamelib.utils.download.Downloader;
import com.beltador.gamelib.utils.logcat.LogcatUtils;
import com.beltador.gamelib.utils.logcat.SdkLogRecoder;
import com.beltador.gamelib.utils.logger.FileLogListener;
import com.beltador.gamelib.utils.tlog.cache.TlogNetworkConnectionCallback;
import com.beltador.gamelib.utils.tlog.TLogInitial;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.dalmeto.sdk.log.LogWrapper;
import com.dalmeto.sdk.log.XLog;
import com.dalmeto.sdk.util.SdkUtil;

import org.litepal.LitePal;

/**
 * Application-level setup entry points: attachBaseContext, then onCreate, each running at most
 * once.
 */
public class Sdk {

    private static final String TAG = "DALREMEX";

    /**
     * Volatile so isOnCreated and isBaseContextAttached can read the flags without taking the
     * lock.
     */
    private static volatile boolean onCreated;
    private static volatile boolean baseContextAttached;
    private static long sdkTimeMillis;

    /**
     * @return the {@link System#currentTimeMillis()} value recorded when the SDK was created, only meaningful on the same device.
     */
    public static long getSdkTimeMillis() {
        return sdkTimeMillis;
    }

    /**
     * Idempotent under the class lock. The flag is set only after every step succeeds, so an
     * exception leaves it false and a later call runs all steps again.
     */
    public static synchronized void onCreate(Application application){
        if (onCreated) {
            return;
        }
        sdkTimeMillis = System.currentTimeMillis();
        PCPrefer.initialize(application);
        DALREMEX.getInstance().onApplicationCreate(application);
        LitePal.initialize(application);
        Qos.init(application);
        LogcatUtils.writeLocalLog(application);
        Downloader.init(application);
        PluginManager.onApplicationCreate(application);
        TLogInitial.init();
        DALREMEX.getInstance().registerNetworkConnectionCallback(new TlogNetworkConnectionCallback());
        ETInitializer.onAppCreate(application);
        onCreated = true;
    }

    public static void onTerminate(Application cause) {
        DALREMEX.getInstance().onTerminate();
    }

    /**
     * Same once-only rule as onCreate: baseContextAttached is set last, after every step has
     * succeeded.
     */
    public static synchronized void attachBaseContext(Application cause, Context context) {
        if (baseContextAttached) {
            return;
        }
        SdkUtil.init(cause);
        MultiDex.install(cause);
        DALREMEX dalremex = DALREMEX.getInstance();
        dalremex.setApplication(cause);
        dalremex.addOnFetchConfigListener(new DALREMEXOnFetchClientConfigListener());
        dalremex.addOnFetchConfigListener(new DALREMEX.InternalOnFetchClientConfigListener());
        PGLog.setApplication(cause);
        // Debug mode decides whether PGLog is enabled.
        boolean enable = dalremex.isDebugMode(cause);

        PGLog.init(enable, TAG, new FileLogListener());
        // Every PGLog line goes through SdkLogNode first, then ExceptionNode, which prints only
        // the throwable.
        SdkLogNode pgLogNode = new SdkLogNode();
        pgLogNode.setNext(new ExceptionNode());
        PGLog.setLogNode(pgLogNode);

        XLog.init();
        XLog.setLogNode(new SdkLogNodeV2());

        RetrofitClientManager.setupRetrofitClient(cause);
        // Plugin info and resource config are loaded before DALREMEX is told the base context is
        // attached.
        PluginFactory.getInstance().loadPluginInfo(context);
        ResUtils.fetchConfig(context);
        dalremex.onAttachBaseContext(context);
        baseContextAttached = true;
    }

    public static boolean isBaseContextAttached() {
        return baseContextAttached;
    }

    public static boolean isOnCreated() {
        return onCreated;
    }

    /**
     * Example:
     <pre>
     public class GameActivity extends Activity {
        private final ActivityLifecycleListener delegate = delegateListener();

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // init
            delegate.onCreate(this, savedInstanceState);
        }

        @Override
        protected void onNewIntent(Intent intent){
            delegate.onNewIntent(this, intent);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            delegate.onDestroy(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            delegate.onPause(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            delegate.onResume(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            delegate.onStart(this);
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            delegate.onRestart(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            delegate.onStop(this);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            delegate.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
           super.onConfigurationChanged(newConfig);
           delegate.onConfigurationChanged(this, newConfig);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            delegate.onActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        protected void onRestoreInstanceState(Bundle savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
            delegate.onRestoreInstanceState(this, savedInstanceState);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            delegate.onSaveInstanceState(this, outState);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
           delegate.onWindowFocusChanged(this, hasFocus);
         }
    }
    </pre>
     * @return ActivityLifecycleListener
     */
    public static ActivityLifecycleListener delegateListener() {
        // Each call returns a new delegate, but all of them forward to the same DALREMEX listener
        // collection.
        return new ActivityLifecycleDelegate();
    }

    public static ActivityLifecycleListener proxyListener() {
        return ActivityLifecycleInvocationHandler.proxyInstance();
    }

    /**
     * True only when a server config is present and its log switch is exactly 1. Any other value,
     * or no config, gives false.
     */
    private static boolean serverConfigEnablePrintLog(){
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        if(config != null) {
            int logSwitch = config.getLogSwitch();
            if (logSwitch == 1) {
                return true;
            }
        }
        return false;
    }

    public static class SdkLogNodeV2 extends LogWrapper {
        @Override
        public void println(int priority, @SuppressWarnings("NullableProblems") String tag, String msg, Throwable tr) {
            // Every line is recorded, whether or not it is printed to logcat.
            SdkLogRecoder.println(priority, tag, msg, tr);
            if (XLog.shouldPrintLog(priority) || Sdk.serverConfigEnablePrintLog()) {
                // A line can carry a message, a throwable, or both, and each is printed on its
                // own.
                if (msg != null) Log.println(priority, tag, msg);
                if(tr != null) {
                    Log.println(priority, tag, Log.getStackTraceString(tr));
                }
            }
        }
    }

    public static class ExceptionNode implements LogNode { // prints only the stack trace of the throwable

        @Override
        public void println(int priority, @SuppressWarnings("NullableProblems") String tag, String msg, Throwable tr) {
            if(tr != null) {
                Log.println(priority, tag, Log.getStackTraceString(tr));
            }
        }
    }

    public static class SdkLogNode extends PGLog.DeveloperNode {

        @Override
        public void println(int priority, @SuppressWarnings("NullableProblems") String tag, String msg, Throwable tr) {
            // Recorded always; printed only when LogUtil allows the priority or the server log
            // switch is on.
            SdkLogRecoder.println(priority, tag, msg, tr);
            if (LogUtil.printLog(priority) || Sdk.serverConfigEnablePrintLog()) {
                super.println(priority,tag,msg,tr);
            }
        }
    }
}
