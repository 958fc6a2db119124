/*
 * Bean serialized by fastjson under the shown keys, with app defaulting to "qos" and format to
 * "csv".
 */
package com.beltador.login.tlog;

import com.alibaba.fastjson.annotation.JSONField;

public class TlogParams {
    @JSONField(name = "app") public String app = "qos";
    @JSONField(name = "name") public String name;
    @JSONField(name = "parameters") public Object parameters;
    @JSONField(name = "format") public String format = "csv";
    @JSONField(name = "part_event") public String partEvent;
}
