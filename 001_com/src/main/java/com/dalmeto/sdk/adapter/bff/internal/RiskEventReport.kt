/*
 * Reports a record as a RiskActionEvent, serialized by fastjson with its JSONField names.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.echotracker.DataTracker

internal fun RcHandleData.report() {
    DataTracker.track("RiskActionEvent", JSON.toJSONString(this))
}
