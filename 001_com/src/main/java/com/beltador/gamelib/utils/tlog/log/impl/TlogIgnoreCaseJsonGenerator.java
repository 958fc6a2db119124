/*
 * Serializes a TLogReport to a JSON string: it runs the report's private init method by
 * reflection, writes each annotated field under a key passed through StringUtils.lower, and merges
 * in the entries of any Builder's parameters map. A null field value falls back to FieldProvider,
 * then to a type default, then to an empty string. The event name is written first and again at
 * the end.
 */
package com.beltador.gamelib.utils.tlog.log.impl;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.ReflectUtil;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

public class TlogIgnoreCaseJsonGenerator implements ITLogGenerator {

    private static final String PART_EVENT = "part_event";

    @Override
    public String create(TLogReport tLogReport) {
        try {
            // If init cannot be found or fails, the error is only logged and serialization goes
            // on.
            final Method initMethod = TLogReport.class.getDeclaredMethod("init");
            initMethod.setAccessible(true);
            initMethod.invoke(tLogReport);
        } catch (Throwable e) {
            PGLog.d(e.toString());
        }

        final Collection<Field> fields = TLogJson.getAnnotatedFields(tLogReport);
        // The ordered flag keeps insertion order, so part_event stays the first key.
        final JSONObject json = new JSONObject(true);
        json.put(PART_EVENT, tLogReport.name);
        //解析基本参数
        for (Field field : fields) {
            Object value = null;
            try {
                field.setAccessible(true);
                value = field.get(tLogReport);
            } catch (IllegalAccessException e) {
            }
            if (value == null) {
                value = FieldProvider.Provider.inquire(field);
            }
            if (value == null) {
                value = ReflectUtil.defaultValue(field.getType());
            }
            if (value == null) {
                value = "";
            }
            // Fields whose keys match after StringUtils.lower share one entry, and the later field
            // wins.
            json.put(StringUtils.lower(field.getName()), value);
        }
        final Field[] reportFields = TLogReport.class.getDeclaredFields();
        for (Field reportField : reportFields) {
            if (reportField.getType() == TLogReport.Builder.class) {
                reportField.setAccessible(true);
                try {
                    final Object builder = reportField.get(tLogReport);
                    final Field parameters = TLogReport.Builder.class.getDeclaredField("parameters");
                    parameters.setAccessible(true);
                    //noinspection unchecked
                    final Map<String, Object> paramMap = (Map<String, Object>) parameters.get(builder);
                    for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                        // Parameters run after the fields, so a parameter overwrites a field with
                        // the same key.
                        json.put(StringUtils.lower(entry.getKey()), entry.getValue());
                    }
                } catch (Throwable e) {
                    PGLog.d(e.toString());
                }
            }
        }
        // Writing the name again restores it if a parameter replaced it. Its position stays first.
        json.put(PART_EVENT, tLogReport.name);
        String reportJson = json.toJSONString();
        PGLog.d(reportJson);
        return reportJson;
    }
}
