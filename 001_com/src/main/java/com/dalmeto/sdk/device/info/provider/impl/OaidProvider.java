/*
 * Obtains the OAID through the Oaid library, trying certificate sources in turn until one
 * initialization is accepted. onInitialize() clears the shared state, optionally starts the remote
 * certificate fetch, and runs init() on the SDK executor. init() registers one
 * MyIdentifierListener per attempt. Their callbacks, serialized on the class lock, settle on the
 * first effective id, or, once init has finished and every listener has answered, scan all
 * listeners. The result lands in the static sOaid read by getValue(), is dispatched as OAID, and
 * is written to XPref when no effective OAID is cached there yet.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dalmeto.oaid.CertReader;
import com.dalmeto.oaid.ErrorCode;
import com.dalmeto.oaid.IdSupplier;
import com.dalmeto.oaid.IdentifierListener;
import com.dalmeto.oaid.Oaid;
import com.dalmeto.oaid.OaidLog;
import com.dalmeto.oaid.cert.AssetsCertReader;
import com.dalmeto.oaid.cert.FileCertReader;
import com.dalmeto.oaid.internal.Util;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.remote.FetchRemoteCertTask;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.persis.XPref;

import java.io.File;
import java.util.ArrayList;

/**
 * Provides the OAID.
 */
public class OaidProvider extends AbsProvider<String> {

    /**
     * The name of the module certificate file.
     */
    public static final String LATEST_CERT_PEM = "latest.cert.pem";
    /**
     * The OAID value.
     */
    private static volatile String sOaid;
    /**
     * The task which fetches remote MSA certificate.
     */
    private FetchRemoteCertTask mFetchRemoteCertTask;

    @Override
    public boolean hasEnv() {
        return !TextUtils.isEmpty(Oaid.getVersion().trim());
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // The static values are cleared so a re-initialization does not report the previous OAID
        // before a new callback arrives, and the new callbacks are not ignored.
        sOaid = null;
        MyIdentifierListener.effectiveId = null;
        OaidLog.i(String.format("%s %s", "oaid need cert?", Oaid.getNeedCert()));
        // The task is always created because init() uses it as the last certificate reader, but it
        // is started on the executor only when the library says a certificate is needed.
        mFetchRemoteCertTask = new FetchRemoteCertTask(Apps.getApplication());
        if (Oaid.getNeedCert()) {
            SdkExecutors.getDefaultExecutorService()
                    .execute(mFetchRemoteCertTask);
        }
        SdkExecutors.getDefaultExecutorService()
                .execute(() -> init(Apps.getContext()));
    }

    @Override
    public String getValue() {
        return sOaid;
    }

    /**
     * synchronized keeps two init runs from interleaving their reader loops and the shared
     * initFinished flag.
     */
    private synchronized void init(Context context) {
        File filesDir = context.getFilesDir();
        String certPathname = new File(filesDir, LATEST_CERT_PEM)
                .getAbsolutePath();
        // Readers are tried in order: a certificate bundled in assets under the app's package
        // name, then the latest.cert.pem file in the app's files directory, then the remote fetch
        // task.
        CertReader[] certReaders = new CertReader[]{
                new AssetsCertReader(String.format("pppc/cert/%s.cert.pem",
                        context.getPackageName())),
                new FileCertReader(certPathname),
                mFetchRemoteCertTask,
        };
        int ret = 0;
        // While this is false, callbacks from this run's listeners cannot take the all-answered
        // path in onSupportInternal, because more listeners may still be added.
        MyIdentifierListener.initFinished = false;
        for (CertReader reader : certReaders) {
            if (reader != null) {
                Oaid.setCertReader(reader);
                MyIdentifierListener listener =
                        MyIdentifierListener.newInstance();
                try {
                    // If init throws, ret keeps the code from the previous attempt, or 0 before
                    // the first, and that code decides whether the loop continues.
                    ret = Oaid.init(context.getApplicationContext(), listener);
                    DLog.d("Oaid init msa return: " + ErrorCode.of(ret));
                } catch (Throwable e) {
                    DLog.w("Oaid init error: ", Util.source(e));
                }
                ErrorCode errorCode = ErrorCode.of(ret);
                // Example: the assets reader fails, so its listener is marked answered; the file
                // reader returns INIT_OK_ASYNC and the loop stops, leaving that listener's
                // callback to decide the id.
                if (errorCode == ErrorCode.INIT_OK_SYNC
                        || errorCode == ErrorCode.INIT_OK_ASYNC) {
                    // init succeeded, skip the remaining cert readers
                    break;
                } else {
                    // init failed, so this listener counts as answered
                    listener.oaidGranted = true;
                }
            }
        }

        MyIdentifierListener.initFinished = true;

        // initDevice runs only when no certificate-based attempt succeeded. Its extra listener is
        // created after initFinished is set, so its callback can take the all-answered path at
        // once.
        if (!ErrorCode.isSuccess(ret)) {
            try {
                ret = Oaid.initDevice(context.getApplicationContext(),
                        MyIdentifierListener.newInstance());
                DLog.d("Oaid init device return: " + ErrorCode.of(ret));
            } catch (Throwable e) {
                Util.source(e).printStackTrace();
            }
        }
    }

    /**
     * newInstance() and onSupport() both hold the class lock, so the unsynchronized ArrayList and
     * the shared statics are never changed concurrently by these methods.
     */
    static class MyIdentifierListener implements IdentifierListener {

        static volatile boolean initFinished;
        private static final ArrayList<MyIdentifierListener> listeners =
                new ArrayList<>();
        private static volatile String effectiveId;

        private volatile String oaid;
        private volatile boolean oaidGranted;

        public static synchronized MyIdentifierListener newInstance() {
            MyIdentifierListener listener = new MyIdentifierListener();
            listeners.add(listener);
            return listener;
        }

        @Override
        public void onSupport(boolean isSupported, IdSupplier idSupplier) {
            synchronized (MyIdentifierListener.class) {
                onSupportInternal(isSupported, idSupplier);
            }
        }

        private void onSupportInternal(boolean isSupported,
                                       IdSupplier idSupplier) {
            String oaid = idSupplier.getOAID();
            oaidGranted = true;
            this.oaid = oaid;
            // A non-null effectiveId means an earlier callback already won; this one is recorded
            // but not dispatched.
            if (effectiveId != null) {
                DLog.d("oaid granted:" + sOaid + ", ignore this " +
                        "callback:" + oaid);
                return;
            }

            if (Utils.isEffectiveId(oaid)) {
                effectiveId = oaid;
                sOaid = oaid;
                dispatchId(oaid);
                DLog.d("===================onSupport oaid:" + sOaid);
            } else if (initFinished && effectiveId == null) {
                // once every listener has answered, take the first effective id
                boolean all = true;
                for (MyIdentifierListener listener : listeners) {
                    all &= listener.oaidGranted;
                }
                // Example: listener A failed init and was marked answered, and listener B reports
                // a non-effective id; both are now answered, so the scan runs.
                if (!all) {
                    return;
                }
                String finalId = null;
                for (MyIdentifierListener listener : listeners) {
                    if (Utils.isEffectiveId(listener.oaid)) {
                        finalId = listener.oaid;
                        sOaid = Utils.formattedId(finalId);
                        dispatchId(listener.oaid);
                        break;
                    }
                }
                sOaid = Utils.formattedId(finalId);
                DLog.d("===================onSupport oaid:" + oaid);
            }
        }

        /**
         * sOaid is assigned before each call, so code that reads getValue() while DEVICE_ID
         * initializes sees the new value. The dispatched OAID is sOaid, while the argument only
         * decides caching.
         */
        private static void dispatchId(String oaid) {
            ProviderManager.getInstance().getProviderByType(IdType.DEVICE_ID).initialize();
            ProviderManager.getInstance().dispatchId(IdType.OAID, sOaid);
            String oaidFromCache = XPref.getOaid();
            if (!Utils.isEffectiveId(oaidFromCache)
                    && Utils.isEffectiveId(oaid)) {
                DLog.d("oaid save: " + oaid);
                XPref.setOaid(oaid);
            }
        }
    }
}
