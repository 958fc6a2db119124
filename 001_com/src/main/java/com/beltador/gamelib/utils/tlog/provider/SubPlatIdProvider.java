/*
 * Resolves the sub-platform id once and caches it. It reads subPlatId from the channel info
 * embedded in the installed APK and falls back to the U8_Sub_Channel int config when that value is
 * missing or not a number.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.mulchannel.MultiChannel;

import java.util.Map;

public class SubPlatIdProvider extends FieldProvider.Provider<Integer> {
    @Override
    public Integer get() {
        return getId();
    }

    private static Integer channelId;

    /**
     * Synchronized so that concurrent first calls read the APK only once. After that the cached
     * value is returned.
     */
    public synchronized static Integer getId() {
        if (null == channelId) {
            channelId = readSubPlatId(DALREMEX.getInstance().getApplication());
        }
        return channelId;
    }

    public static int readSubPlatId(Context context) {
        String cid = fromWallePackaging(context);
        if (cid == null) {
            return ResUtils.getIntConfig(context, "U8_Sub_Channel");
        }
        try {
            return Integer.parseInt(cid);
        } catch (NumberFormatException e) {
            PGLog.w(e);
            return ResUtils.getIntConfig(context, "U8_Sub_Channel");
        }
    }

    private static String fromWallePackaging(Context context) {
        try {
            // Reads the APK at publicSourceDir. An exception, a null map and a missing key all
            // yield null, which sends readSubPlatId to the config.
            Map<String, ?> channelInfo = MultiChannel.getChannelInfo(context.getApplicationInfo().publicSourceDir, true);
            if (channelInfo == null) {
                return null;
            }
            Object id = channelInfo.get("subPlatId");
            if (id == null) {
                return null;
            }
            return id.toString();
        } catch (Exception e) {
            PGLog.w(e);
        }
        return null;
    }
}
