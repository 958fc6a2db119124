/*
 * Declares what a hosting screen offers to bridge handlers: nav bar and status bar control, back,
 * close and refresh, showing and hiding, orientation, nav options, pull-down and back blocking,
 * extra parameters, pushing commands to the page and forwarding activity results. WebViewJsBridge
 * hands an implementation to ContainerHandler.
 */
package com.dalmeto.webcontainer.bridge

import android.content.Intent
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * web container abstract
 */
interface IWebContainer {
    fun setNavBar(title: String, titleColor: String, bgColor: String)
    fun showNavBar(isShow: Boolean)
    fun getNavBarHeight(): Int
    fun getStatusBarHeight(): Int
    fun back()
    fun close()
    fun refresh()
    fun share(handleId: String, args: String)
    fun show()
    fun hide()
    fun setOrientation(orientation: Int)
    fun getOrientation(): Int
    fun setLeftNavOption(jsonArray: JsonArray)
    fun setRightNavOption(jsonArray: JsonArray)
    fun getNavBarConfig(): JsonObject
    fun setCanPullDown(enable: Boolean)
    fun setDisablePageBack(disable: Boolean)
    fun getExtraParams(): String
    fun getLaunchExtraParams(): String
    fun sendToWeb(command: String)
    fun onAcceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
