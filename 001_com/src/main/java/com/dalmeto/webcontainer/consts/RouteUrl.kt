package com.dalmeto.webcontainer.consts

// 通知 Webview 关闭
const val CLOSE_WEB = "papersdk://view/webview/closed"
// js 通知 webview
const val JS_NOTIFICATION = "papersdk://view/webview/jsNotification"
