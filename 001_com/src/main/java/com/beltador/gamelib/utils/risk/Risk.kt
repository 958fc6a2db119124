/*
 * Declares four deprecated functions whose bodies are empty, so calling any of them does nothing
 * and returns immediately.
 */
package com.beltador.gamelib.utils.risk

@Deprecated(message = "migrated to xsdk")
fun riskCtrlConfiguration() {}

@Deprecated(message = "migrated to xsdk")
fun initRiskHandleTlogReport() { }

@Deprecated(message = "migrated to xsdk")
fun handleRisk(response: String) {}

@Deprecated(message = "migrated to xsdk")
fun subscribeMessageInit() {}
