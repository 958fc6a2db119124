/*
 * Holds the request body for log routes, with fastjson JSONField names giving its wire keys. app
 * defaults to qos and format defaults to csv unless a caller sets them.
 */
package com.beltador.compat.tlog;

import com.alibaba.fastjson.annotation.JSONField;

public class TlogParams {
    public static final String FORMAT_CSV = "csv";
    public static final String FORMAT_JSON = "json";
    public static final String APP_QOS = "qos";

    @JSONField(name = "app")
    public String app = APP_QOS;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "part_event")
    public String partEvent;

    @JSONField(name = "format")
    public String format = FORMAT_CSV;

    @JSONField(name = "parameters")
    public Object parameters;
}
