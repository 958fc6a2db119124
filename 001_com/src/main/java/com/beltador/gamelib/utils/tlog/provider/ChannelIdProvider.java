/*
 * Resolves the channel id once and caches it. It prefers the "channel" entry that MultiChannel
 * reads from the installed APK file, and otherwise uses the "CHANNEL_ID" config value, defaulting
 * to "_default_".
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.mulchannel.MultiChannel;

import java.util.Map;

public class ChannelIdProvider extends FieldProvider.Provider<String> {

    private static String channelId;

    @Override
    public String get() {
        return getId();
    }

    /**
     * synchronized, so the package is read at most once while the cached value is non-null.
     */
    public static synchronized String getId() {
        if (channelId == null) {
            channelId = readChannel(DALREMEX.getInstance().getApplication());
        }
        return channelId;
    }

    /**
     * Public and uncached, so each call here reads the package again; for example, with no channel
     * entry and no config, it returns "_default_".
     */
    public static String readChannel(Context context) {
        String channel = fromWallePackaging(context);
        if (channel != null) {
            return channel;
        }
        return ResUtils.getConfig(context, "CHANNEL_ID", "_default_");
    }

    private static String fromWallePackaging(Context context) {
        try {
            Map map = MultiChannel.getChannelInfo(context.getApplicationInfo().publicSourceDir, true);
            if (map != null) {
                return (String) map.get("channel");
            }
        } catch (Exception e) {
            PGLog.w(e);
        }
        return null;
    }
}
