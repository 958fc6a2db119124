/*
 * Keeps first-install device identifiers in a private preferences file and rebuilds them as a Data
 * snapshot. Ids arrive from TLogIdManager at PersistenceIdDispatcher, which sets them on the
 * shared Data singleton and hands it to restore. restore writes a value only where the stored one
 * is absent or not a valid id, so the first good value for each key is kept. getData, and so get,
 * reads the file back, drops a stored firstInsBoxID2 that fails BoxIdProvider.isBoxId, and maps
 * the rest through JSON onto a fresh Data. getSp needs the DALREMEX application to exist before
 * any of these run.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.api.TLogIdManager;

import java.util.Map;

public class TlogPersistentProvider extends FieldProvider.Provider<TlogPersistentProvider.Data> {

    /**
     * Opened lazily by getSp and shared by every static method here.
     */
    private static SharedPreferences sp;

    @Override
    public Data get() {
        // Returns a new snapshot read from preferences on each call, not the Data singleton that
        // the dispatcher fills.
        return getData();
    }

    public static void registeridDispatcher() {
        // Registration comes first so that the Android id dispatched next reaches
        // PersistenceIdDispatcher and is stored as firstInsAndroidID if no effective one is stored
        // yet.
        TLogIdManager.getInstance().register(new PersistenceIdDispatcher());

        TLogIdManager.getInstance().dispatch("android", TLogUtil.Device.androidId());
    }

    public static Data getData() {
        Map<String, ?> all = getSp().getAll();
        // 本地保存的firstInsBoxID2不是合法的box id时将其清除
        boolean isBoxIdUpgrade = !BoxIdProvider.isBoxId(String.valueOf(all.get("firstInsBoxID2")));
        if (isBoxIdUpgrade) {
            all.remove("firstInsBoxID2");
            getSp().edit().remove("firstInsBoxID2").commit();
        }

        // Round trip through JSON: the preference keys match the JSONField names on Data, so each
        // stored string lands in its field, and keys with no matching field are ignored by
        // fastjson.
        return JSON.parseObject(JSON.toJSONString(all), Data.class);
    }

    public static synchronized void restore(Data data) {
        // fastjson leaves null fields out by default, so only ids that have been set are compared
        // below.
        Map<String, Object> map = JSON.parseObject(JSON.toJSONString(data), new TypeReference<Map<String, Object>>() {
        }.getType());
        SharedPreferences sp = getSp();
        SharedPreferences.Editor editor = getSp().edit();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            String val = (value == null) ? null : value.toString();

            // The stored value is read before any edit; all puts go to one editor that is
            // committed once at the end.
            String localValue = sp.getString(key, null);

            String BOXID_KEY = "firstInsBoxID2";
            // A stored box id that fails isBoxId is replaced by a new value that passes it. Any
            // key that misses this branch, the box key included, is written only when the stored
            // value fails isEffectiveId and the new one passes it, so an effective stored id is
            // never overwritten.
            if (BOXID_KEY.equals(key)
                    && !BoxIdProvider.isBoxId(localValue)
                    && BoxIdProvider.isBoxId(val)) {
                PGLog.i(String.format("persistence %s=%s", key, val));
                editor.putString(key, val);
            } else if (!FieldProvider.Provider.isEffectiveId(localValue)
                    && FieldProvider.Provider.isEffectiveId(val)) {
                PGLog.i(String.format("persistence %s=%s", key, val));
                editor.putString(key, val);
            }
        }

        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Opened once, on first use. This needs the DALREMEX application to be set by then.
     */
    private static synchronized SharedPreferences getSp() {
        if (sp == null) {
            sp = DALREMEX.getInstance()
                    .getApplication()
                    .getSharedPreferences("tlog_persist", Context.MODE_PRIVATE);
        }
        return sp;
    }


    private static class PersistenceIdDispatcher implements TLogIdManager.IdDispatcher {

        @Override
        public void onIdReceived(String type, String value) {
            System.out.printf("type=%s, value=%s%n", type, value);
            // An empty type is ignored; an unrecognized non-empty type changes no field but still
            // runs persistence.
            if (TextUtils.isEmpty(type)) return;
            // All ids accumulate on the one shared instance, so each persistence call offers every
            // id received so far to restore.
            Data data = Data.getInstance();
            switch (type) {
                case "gaid": // Gaid
                    data.setFirstInsGaid(value);
                    break;
                case "oaid": // Oaid
                    data.setFirstInsOaid(value);
                    break;
                case "firebase":
                    data.setFirstInsFirebaseID(value);
                    break;
                case "box":
                    data.setFirstInsBoxID2(value);
                    break;
                case "android":
                    data.setFirstInsAndroidID(value);
                    break;
                case "appsflyer":
                    data.setFirstInsAFID(value);
                    break;
            }
            data.persistence();
        }
    }

    /**
     * Field names mirror the preference keys. No dispatcher case sets firstInsCAID, so it only
     * carries whatever is already stored when read through getData.
     */
    public static class Data {
        private static final Data DATA = new Data();

        @JSONField(name = "firstInsBoxID2")
        private String firstInsBoxID2;
        @JSONField(name = "firstInsAndroidID")
        private String firstInsAndroidID;
        @JSONField(name = "firstInsFirebaseID")
        private String firstInsFirebaseID;
        @JSONField(name = "firstInsGaid")
        private String firstInsGaid;
        @JSONField(name = "firstInsOaid")
        private String firstInsOaid;
        @JSONField(name = "firstInsCAID")
        private String firstInsCAID;
        @JSONField(name = "firstInsAFID")
        private String firstInsAFID;

        public static Data getInstance() {
            return DATA;
        }

        public String getFirstInsBoxID2() {
            return firstInsBoxID2;
        }

        public Data setFirstInsBoxID2(String firstInsBoxID2) {
            this.firstInsBoxID2 = firstInsBoxID2;
            return this;
        }

        public String getFirstInsFirebaseID() {
            return firstInsFirebaseID;
        }

        public Data setFirstInsFirebaseID(String firstInsFirebaseID) {
            this.firstInsFirebaseID = firstInsFirebaseID;
            return this;
        }

        public String getFirstInsAndroidID() {
            return firstInsAndroidID;
        }

        public Data setFirstInsAndroidID(String firstInsAndroidID) {
            this.firstInsAndroidID = firstInsAndroidID;
            return this;
        }

        public String getFirstInsGaid() {
            return firstInsGaid;
        }

        public Data setFirstInsGaid(String firstInsGaid) {
            this.firstInsGaid = firstInsGaid;
            return this;
        }

        public String getFirstInsOaid() {
            return firstInsOaid;
        }

        public Data setFirstInsOaid(String firstInsOaid) {
            this.firstInsOaid = firstInsOaid;
            return this;
        }

        public String getFirstInsCAID() {
            return firstInsCAID;
        }

        public Data setFirstInsCAID(String firstInsCAID) {
            this.firstInsCAID = firstInsCAID;
            return this;
        }

        public String getFirstInsAFID() {
            return firstInsAFID;
        }

        public Data setFirstInsAFID(String firstInsAFID) {
            this.firstInsAFID = firstInsAFID;
            return this;
        }

        public void persistence() {
            // Goes through the synchronized restore, so concurrent dispatches write one at a time.
            TlogPersistentProvider.restore(this);
        }
    }
}
