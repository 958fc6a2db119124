/*
 * Open ScanLoginListener with no body, so subclasses override only what they need.
 */
package com.dalmeto.sdk.scanlogin

open class SimpleScanLoginListener : ScanLoginListener
