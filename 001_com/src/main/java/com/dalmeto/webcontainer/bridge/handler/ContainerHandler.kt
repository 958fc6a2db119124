/*
 * Routes bridge calls from page script to the IWebContainer host. Getter methods read container
 * state into a JsonObject and return it through buildOnSuccessMessage. Setter and navigation
 * methods pass parsed arguments to the container and return buildEmptySuccessMessage. Arguments
 * are read leniently with the safeAs helpers, so a missing field or one of the wrong type either
 * falls back to a default or skips the container call. A method with no matching branch ends with
 * the empty string.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildEmptyFailedMessage
import com.dalmeto.webcontainer.bridge.buildEmptySuccessMessage
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.IWebContainer
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.model.OpenWebParams
import com.dalmeto.webcontainer.utils.safeAsBoolean
import com.dalmeto.webcontainer.utils.safeAsInt
import com.dalmeto.webcontainer.utils.safeAsJsonArray
import com.dalmeto.webcontainer.utils.safeAsString

class ContainerHandler(private val container: IWebContainer) : IBridgeHandler {

    companion object {
        const val METHOD_CLOSE = "psWebClose"
        const val METHOD_BACK = "psWebBack"
        const val METHOD_REFRESH = "psRefresh"
        const val METHOD_LOGIN_SESSION = "psLoginSession"
        const val METHOD_APP_EXTRA = "psAppExtra"
        const val METHOD_GET_NAV_BAR = "getNavBar"
        const val METHOD_SET_NAV_BAR = "setNavBar"
        const val METHOD_SHOW_NAV_BAR = "showNavBar"
        const val METHOD_HIDE_NAV_BAR = "hideNavBar"
        const val METHOD_SET_LEFT_OPTION = "setLeftOption"
        const val METHOD_SET_RIGHT_OPTION = "setRightOption"
        const val METHOD_SET_DISABLE_PAGE_BACK = "setDisablePageBack"
        const val METHOD_GET_ORIENTATION = "getOrientation"
        const val METHOD_SET_ORIENTATION = "setOrientation"
        const val METHOD_GET_PAGE_INFO = "getPageInfo"
        const val METHOD_SET_PULL_DOWN = "setCanPullDown"
        const val METHOD_GET_SHARE = "psSocialShare"

        const val ORIENTATION_UNKNOWN = 0
        const val ORIENTATION_PORTRAIT = 1
        const val ORIENTATION_LANDSCAPE = 2
    }

    /**
     * Returns the reply text built for this handleId, or the empty string when a branch builds
     * none. One Gson instance is created per call and used only by the extra, session and share
     * branches.
     */
    override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String {
        val gson = Gson()
        when (methodName) {
            METHOD_GET_ORIENTATION -> {
                val orientation = container.getOrientation()
                val data = JsonObject().also {
                    it.addProperty("orientation", orientation)
                }
                return data.buildOnSuccessMessage(handleId)
            }
            METHOD_GET_NAV_BAR -> {
                return container.getNavBarConfig().buildOnSuccessMessage(handleId)
            }
            METHOD_GET_PAGE_INFO -> {
                val data = JsonObject().also {
                    it.addProperty("statusBarHeight", container.getStatusBarHeight())
                    it.addProperty("navBarHeight", container.getNavBarHeight())
                }
                return data.buildOnSuccessMessage(handleId)
            }
            METHOD_SET_DISABLE_PAGE_BACK -> {
                // A missing args object or a missing or unreadable "disable" field yields false,
                // so a bare call passes false to the container.
                val disable = (args as? JsonObject)?.get("disable")?.safeAsBoolean() ?: false
                container.setDisablePageBack(disable)
                return buildEmptySuccessMessage(handleId)
            }
            METHOD_SET_PULL_DOWN -> {
                // Defaults to false in the same way as "disable", so calling with no arguments
                // passes false.
                val canPullDown = (args as? JsonObject)?.get("canPullDown")?.safeAsBoolean() ?: false
                container.setCanPullDown(canPullDown)
                return buildEmptySuccessMessage(handleId)
            }
            // When "list" is absent or not an array, the container is left untouched, but success
            // is still returned.
            METHOD_SET_LEFT_OPTION -> {
                (args as? JsonObject)?.get("list")?.safeAsJsonArray()
                    ?.let { container.setLeftNavOption(it) }
                return buildEmptySuccessMessage(handleId)
            }
            METHOD_SET_RIGHT_OPTION -> {
                (args as? JsonObject)?.get("list")?.safeAsJsonArray()
                    ?.let { container.setRightNavOption(it) }
                return buildEmptySuccessMessage(handleId)
            }
            METHOD_HIDE_NAV_BAR -> {
                container.showNavBar(false)
                return buildEmptySuccessMessage(handleId)
            }
            METHOD_SHOW_NAV_BAR -> {
                container.showNavBar(true)
                return buildEmptySuccessMessage(handleId)
            }
            // If args is not an object, setNavBar is skipped. Otherwise each of the three fields
            // falls back to an empty string independently, so passing only a title sends empty
            // color strings.
            METHOD_SET_NAV_BAR -> {
                (args as? JsonObject)?.let {
                    val title = it.get("title")?.safeAsString() ?: ""
                    val titleColor = it.get("titleColor")?.safeAsString() ?: ""
                    val bgColor = it.get("bgColor")?.safeAsString() ?: ""
                    container.setNavBar(title, titleColor, bgColor)
                }
                return buildEmptySuccessMessage(handleId)
            }
            METHOD_SET_ORIENTATION -> {
                (args as? JsonObject)?.get("orientation")?.safeAsInt()?.let {
                    container.setOrientation(it)
                }
                return buildEmptySuccessMessage(handleId)
            }
            METHOD_APP_EXTRA -> {
                // Gson returns null for null or empty input, so json.extra then throws. That
                // exception, like a parse error, is caught here and turned into the failed
                // message.
                return try {
                    val json = gson.fromJson(container.getLaunchExtraParams(), OpenWebParams::class.java)
                    json.extra.buildOnSuccessMessage(handleId)
                } catch (e: Exception) {
                    buildEmptyFailedMessage(handleId)
                }
            }
            METHOD_LOGIN_SESSION -> {
                // Null or empty input makes params null, and the safe call below then treats
                // isLogin as absent.
                val params = gson.fromJson(container.getExtraParams(), JsonObject::class.java)
                val login = params?.get("isLogin")?.safeAsString()
                // The checks run in order. An isLogin of "0" gives state -1 with the permission
                // text even when a session exists. Otherwise a null getInfo or a null or empty
                // session gives state -1 "not login.". Only a non-empty session string is parsed
                // and returned as the data object itself.
                val data = when {
                    login == "0" -> JsonObject().also {
                        it.addProperty("state", -1)
                        it.addProperty("msg", "You have no permission.")
                    }
                    WebDepend.getInfo?.getLoginSession().isNullOrEmpty() ->
                        JsonObject().also {
                            it.addProperty("state", -1)
                            it.addProperty("msg", "not login.")
                        }
                    else -> gson.fromJson(
                        WebDepend.getInfo?.getLoginSession(),
                        JsonObject::class.java
                    )
                }
                return data.buildOnSuccessMessage(handleId)
            }
            METHOD_BACK -> {
                // back runs later through the WebView's message queue rather than inline. With no
                // WebView it is not called, yet success is still returned.
                webView?.post {
                    container.back()
                }
                return buildEmptySuccessMessage(handleId)
            }
            METHOD_CLOSE -> {
                container.close()
                return buildEmptySuccessMessage(handleId)
            }
            METHOD_REFRESH -> {
                container.refresh()
                return buildEmptySuccessMessage(handleId)
            }
            // The raw args are serialized to a JSON string and handed to share together with
            // handleId. This branch then falls through to the empty-string return.
            METHOD_GET_SHARE -> {
                val params = gson.toJson(args)
                container.share(handleId, params)
            }
        }
        return ""
    }

    /**
     * IBridgeHandler.accept answers true only for names in this list. Order does not matter.
     */
    override fun provideAcceptList(): List<String> = listOf(
        METHOD_CLOSE,
        METHOD_GET_ORIENTATION,
        METHOD_GET_PAGE_INFO,
        METHOD_LOGIN_SESSION,
        METHOD_SHOW_NAV_BAR,
        METHOD_HIDE_NAV_BAR,
        METHOD_SET_NAV_BAR,
        METHOD_GET_NAV_BAR,
        METHOD_SET_PULL_DOWN,
        METHOD_SET_DISABLE_PAGE_BACK,
        METHOD_SET_LEFT_OPTION,
        METHOD_SET_RIGHT_OPTION,
        METHOD_GET_SHARE,
        METHOD_BACK,
        METHOD_REFRESH,
        METHOD_APP_EXTRA
    )

}
