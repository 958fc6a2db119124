/*
 * Resolves the camp id once and caches it. It first looks for the "campid" entry in the channel
 * info MultiChannel reads from the installed APK file. If that is absent, it falls back to the
 * "camp_id" config value with an empty-string default.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.mulchannel.MultiChannel;

import java.util.Map;

public class CampIdProvider extends FieldProvider.Provider<String> {

    private static String campId;

    @Override
    public String get() {
        return getId();
    }

    /**
     * synchronized, so concurrent first calls read the package only once. A null result is not
     * cached and is looked up again on the next call.
     */
    public static synchronized String getId() {
        if (campId == null) {
            campId = readCampId(DALREMEX.getInstance().getApplication());
        }
        return campId;
    }

    private static String readCampId(Context context) {
        String campId = fromWallePackaging(context);
        if (campId != null) {
            return campId;
        }
        return ResUtils.getConfig(context, "camp_id", "");
    }

    private static String fromWallePackaging(Context context) {
        try {
            Map map = MultiChannel.getChannelInfo(context.getApplicationInfo().publicSourceDir, true);
            if (map != null) {
                return (String) map.get("campid");
            }
        } catch (Exception e) {
            PGLog.w(e);
        }
        return null;
    }
}
