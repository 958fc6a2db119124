/*
 * Holds one message sent from JavaScript: a handle id, the native method it names, and its JSON
 * arguments.
 */
package com.dalmeto.webcontainer.model

import com.google.gson.JsonElement

/**
 * 用于接收js发送的消息的Model
 */
class JSBridgeModel {
    var handleId: String = ""
    var method: String = ""  //LogicJS调用的native方法
    var args: JsonElement? = null  //参数
}
