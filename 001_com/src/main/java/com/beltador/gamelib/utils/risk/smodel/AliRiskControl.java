/*
 * Wraps the security device SDK as the ALI risk provider. init starts the SDK asynchronously and
 * records the time when its callback reports code 10000; getProviderToken later reads the SDK
 * session. Both methods first need the SDK class to be loadable and the CPU family to be accepted.
 * Otherwise init does nothing and the token falls back to the base class's empty string. A token
 * request blocks the calling thread until two seconds have passed since that recorded time.
 */
package com.beltador.gamelib.utils.risk.smodel;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.xpu.XpuUtil;

import java.util.concurrent.TimeUnit;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

public class AliRiskControl extends RiskControl {
    private static final String APP_KEY = "YOUR_ALI_RISK_APP_KEY";
    private static final AliRiskControl INSTANCE = new AliRiskControl();
    /**
     * Read once when the class loads and shared by init and getProviderToken.
     */
    private static final int cpuFamily = XpuUtil.getCpuFamily();
    /**
     * Stays -1 until the init callback reports code 10000. volatile so a value written in the
     * callback is seen by the thread asking for the token.
     */
    private volatile long initSuccessTimeStamp = -1;
    // 仅支持 cpu family 1 和 4
    private static final boolean isSupportCurCpuArch = cpuFamily == 1
            || cpuFamily == 4;

    private AliRiskControl() {
        super(Provider.ALI);
    }

    public static AliRiskControl getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        if (!hasRiskEnv()) return;
        if (!isSupportCurCpuArch) {
            PGLog.d("unsupported cpu arch: " + cpuFamily);
            return;
        }
        // The listener fires later, so init returns before the timestamp is set. Any code other
        // than 10000 leaves it at -1.
        SecurityDevice.getInstance().init(context, AliRiskControl.APP_KEY, new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                if (10000 == code) {
                    initSuccessTimeStamp = System.currentTimeMillis();
                }
                PGLog.d("AliRiskControl init:" + code);
            }
        });
    }

    @Override
    public boolean hasRiskEnv() {
        try {
            // Probed by reflection so this class still works when the SDK is not packaged. Each
            // call repeats the lookup and logs.
            Class.forName("net.security.device.api.SecurityDevice");
            PGLog.d("risk: net.security.device.api.SecurityDevice found");
            return true;
        } catch (ClassNotFoundException e) {
            PGLog.d(e.toString());
            return false;
        }
    }

    @Override
    public String getProviderToken() {
        if (!hasRiskEnv()) return super.getProviderToken();
        if (!isSupportCurCpuArch) {
            PGLog.d("unsupported cpu arch: " + cpuFamily);
            return super.getProviderToken();
        }
        // Without a successful init no session is requested at all.
        if (initSuccessTimeStamp < 0) return super.getProviderToken();
        final long delay = TimeUnit.SECONDS.toMillis(2);
        // Example: init succeeded 500 ms ago, so remain is 2000 - 500 = 1500 and the caller sleeps
        // 1.5 s. At 2000 ms or later, remain is 0 or less and there is no wait.
        long remain = delay - (System.currentTimeMillis() - initSuccessTimeStamp);
        if (remain > 0) {
            try {
                //noinspection BusyWait
                Thread.sleep(remain);
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag and goes on to read the session without finishing
                // the wait.
                Thread.currentThread().interrupt();
            }
        }
        SecuritySession session = SecurityDevice.getInstance().getSession();
        if (null != session) {
            // A session with any other code, or a null session, yields the empty base token.
            if (10000 == session.code) {
                return session.session;
            }
            return super.getProviderToken();
        }
        return super.getProviderToken();
    }
}
