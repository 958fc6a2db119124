/*
 * Obtains the OAID by trying cert readers in turn: a cert bundled in assets under the package
 * name, a cert file in the app's files dir, and then the remote fetch task. init resets state,
 * starts the remote fetch only if the library needs a cert, and runs the reader loop through
 * DALREMEX.execute. Each attempt gets its own MyIdentifierListener, and all of them sit in one
 * shared static list. Callbacks publish the first effective id through sOaid and TLogIdManager and
 * store it once in PCPrefer. If no reader yields a success code, initDevice is tried with one more
 * listener.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.api.TLogIdManager;
import com.beltador.gamelib.utils.tlog.secure.FetchRemoteCertTask;
import com.dalmeto.oaid.CertReader;
import com.dalmeto.oaid.ErrorCode;
import com.dalmeto.oaid.IdSupplier;
import com.dalmeto.oaid.IdentifierListener;
import com.dalmeto.oaid.Oaid;
import com.dalmeto.oaid.OaidLog;
import com.dalmeto.oaid.cert.AssetsCertReader;
import com.dalmeto.oaid.cert.FileCertReader;
import com.dalmeto.oaid.internal.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * oaid
 */
public class OaidProvider extends FieldProvider.Provider<String> {

    public static final String LATEST_CERT_PEM = "latest.cert.pem";
    /**
     * Recreated on every init. It is executed as a task and is also placed last in the reader
     * chain.
     */
    private static FetchRemoteCertTask fetchRemoteCertTask;

    /**
     * Clears the cached id and the effective id, so new callbacks are not ignored, and starts the
     * remote cert fetch only when the library asks for a cert.
     * It then hands the reader-chain init to DALREMEX.execute.
     */
    public static void init() {
        sOaid = null;
        MyIdentifierListener.effectiveId = null;
        OaidLog.i(String.format("oaid need cert? %s", Oaid.getNeedCert()));

        Application application = DALREMEX.getInstance().getApplication();
        fetchRemoteCertTask = new FetchRemoteCertTask(application);
        //SDK 检查是否需要证书的环境变量
        if (Oaid.getNeedCert()) {
            DALREMEX.execute(fetchRemoteCertTask);//启动获取远程证书的异步任务
        }
        DALREMEX.execute(new Runnable() {
            @Override
            public void run() {
                init(TLogUtil.getContext());
            }
        });
    }

    public static boolean hasEnv() {
        // The version is trimmed first, so a blank version string counts as no environment.
        return !TextUtils.isEmpty(Oaid.getVersion().trim());
    }

    /**
     * 初始化设备的id信息
     *
     */
    private static synchronized void init(Context context) {

        // Stays 0 if every Oaid.init call throws, and is then judged by ErrorCode.isSuccess below.
        int mInitResult = 0;

        File filesDir = context.getFilesDir();
        String fullPath = new File(filesDir, LATEST_CERT_PEM).getAbsolutePath();

        //证书读取器链
        final CertReader[] readers = {
                new AssetsCertReader(String.format("pppc/cert/%s.cert.pem", context.getPackageName())),
                new FileCertReader(fullPath),
                fetchRemoteCertTask
        };

        // Cleared before the loop. This makes onSupportInternal defer its fallback pass, so it
        // never picks from a listener list that is still growing.
        MyIdentifierListener.initFinished = false;
        for (CertReader reader : readers) {
            if (null == reader) {
                continue;
            }

            // The reader is installed globally before each Oaid.init call, so the array order is
            // the order in which readers are tried.
            Oaid.setCertReader(reader);
            final MyIdentifierListener mil = MyIdentifierListener.newInstance();
            try {
                mInitResult = Oaid.init(context.getApplicationContext(), mil);
                PGLog.d("Oaid init msa return: " + ErrorCode.of(mInitResult));
            } catch (Throwable e) {
                PGLog.w("Oaid init error: ", Util.source(e));
            }
            // If Oaid.init threw, mInitResult still holds the previous attempt's code (0 on the
            // first attempt), and that code decides whether to stop.
            ErrorCode code = ErrorCode.of(mInitResult);
            if (code == ErrorCode.INIT_OK_SYNC || code == ErrorCode.INIT_OK_ASYNC) {
                break;
            }
            //当前证书不合法，尝试使用下一个证书
            mil.oaidGranted = true;
        }
        // Set only after the loop, so the fallback pass can run only once every listener from the
        // cert attempts exists.
        MyIdentifierListener.initFinished = true;

        // The initDevice listener joins the same list, so its callback is handled under the same
        // rules as the others.
        if (!ErrorCode.isSuccess(mInitResult)) {
            final MyIdentifierListener idl = MyIdentifierListener.newInstance();
            try {
                mInitResult = Oaid.initDevice(context.getApplicationContext(), idl);
                PGLog.d("Oaid init device return: " + ErrorCode.of(mInitResult));
            } catch (Throwable e) {
                Util.source(e).printStackTrace();
            }
        }

    }


    /**
     * Set either by the first effective callback or by the fallback pass. The fallback pass can
     * set it to formattedId(null).
     */
    private static volatile String sOaid = null;

    public static String getOaid() {
        return sOaid;
    }

    public static boolean isEffectiveId(String oaid) {
        return FieldProvider.Provider.isEffectiveId(oaid);
    }

    @Override
    public String get() {
        return getOaid();
    }


    static class MyIdentifierListener implements IdentifierListener {

        /**
         * Shared by all listeners, and true only after the reader loop in init(Context) has ended.
         */
        static volatile boolean initFinished = false;
        /**
         * Per listener. It is set when this listener's callback arrives or when its init attempt
         * failed.
         */
        private volatile boolean oaidGranted = false;
        private volatile String oaid;
        public static synchronized MyIdentifierListener newInstance() {
            MyIdentifierListener idl = new MyIdentifierListener();
            listeners.add(idl);
            return idl;
        }

        /**
         * Holds every listener handed out by newInstance; the fallback pass walks it. Additions
         * happen under the class lock, which onSupport also takes.
         */
        private static final ArrayList<MyIdentifierListener> listeners = new ArrayList<>();

        ////////////////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////callback implements/////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////

        private static volatile String effectiveId = null;

        @Override
        public void onSupport(boolean b, IdSupplier idSupplier) {
            // The class-level lock serialises callbacks from all listeners with newInstance, so
            // effectiveId, sOaid and the list change consistently.
            synchronized (MyIdentifierListener.class) {
                onSupportInternal(b, idSupplier);
            }
        }

        private void onSupportInternal(boolean b, IdSupplier idSupplier) {
            // The listener records its raw id and marks itself granted before any early return, so
            // a later fallback pass can still use this id.
            final String id = idSupplier.getOAID();
            oaidGranted=true;
            this.oaid=id;
            if (null != effectiveId) {//唯一 id 已经得到
                PGLog.d("oaid granted:" + sOaid + ", ignore this callback:" + id);
                return;
            }
            //优先使用本次回调返回的有效结果
            if (isEffectiveId(id)) {
                effectiveId = id;
                sOaid = effectiveId;
                dispatchId(id);
                PGLog.d("===================onSupport oaid:" + sOaid);
                return;
            }

            // Until the reader loop ends, the fallback is left to a callback that arrives after
            // initFinished is set.
            if (!initFinished || null != effectiveId) {
                return;
            }
            //本次结果无效时，待所有监听都已回调，再从其他监听的结果中选取
            boolean allGranted = true;
            for (MyIdentifierListener listener : listeners) {
                allGranted &= listener.oaidGranted;
            }
            if (!allGranted) {
                return;
            }
            // Example: listener A holds an ineffective id and listener B holds effective id b, and
            // both are granted. The loop picks b, sets sOaid and dispatches b.
            String result = null;
            for (MyIdentifierListener listener : listeners) {
                if (isEffectiveId(listener.oaid)) {
                    result = listener.oaid;
                    sOaid = formattedId(result);
                    dispatchId(result);
                    break;
                }
            }

            // Runs whether the loop matched or not. With a match it re-applies formattedId to the
            // same id; with no match sOaid becomes formattedId(null).
            sOaid = formattedId(result);
            PGLog.d("===================onSupport oaid:" + id);
        }

        /**
         * Dispatches the current sOaid rather than the argument, so callers set sOaid first. The
         * id is saved to PCPrefer only when no effective id is stored yet and the new one is
         * effective, so the first stored id is kept.
         */
        private static void dispatchId(String id) {
            final TLogIdManager idManager = TLogIdManager.getInstance();
            idManager.dispatch("oaid", sOaid);
            if (isEffectiveId(PCPrefer.getString(PCPrefer.TLOG_OAID, null)) || !isEffectiveId(id)) {
                return;
            }
            PGLog.d("oaid save: " + id);
            PCPrefer.setString(PCPrefer.TLOG_OAID, id);
        }


    }


}
