/*
 * Builds and sends custom telemetry events for login and account binding. Each companion helper
 * creates a new CustomEvent through report(block) and fills its status, type, value, code, extra
 * and open ID from a login or bind result. An optional caller block runs last and can change those
 * fields. The event is then sent as a CSV log under the QOS app. EventStatus records the outcome,
 * while EventValue tells the flows apart: 1 or 4 for normal login by account type, 5 for one-key
 * login and 7 for binding.
 */
package com.dalmeto.tlog.kit.event

import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.tlog.kit.TlogApp
import com.dalmeto.tlog.kit.TlogFormat
import com.dalmeto.tlog.kit.TlogReportStrategy
import com.dalmeto.tlog.kit.annotation.MapTo

class CustomEvent : TLogEvent() {

    /**
     * Holds one of the STATUS_ constants below, for example STATUS_REG or STATUS_ERROR.
     */
    var EventStatus: Int? = null
    var EventType: Int? = null
    var EventValue: Int? = null

    /**
     * 自定义的错误码
     */
    @MapTo(field = "eventValue6")
    var code: Int? = null

    /**
     * 扩展字段7
     */
    @MapTo(field = "eventValue7")
    var extra: Any? = null
    var CustomData: Any? = null

    var VopenID: String? = null

    @Transient
    override val reportStrategy = TlogReportStrategy.Default_2

    /**
     * Fills this event as a third-party login of the given account type that failed before the
     * server was asked, with the failure text as extra.
     */
    fun LoginFailedReport(accountType: Int, msg: String?) {
        EventStatus = STATUS_ERROR
        EventType = accountType
        // Same mapping as login: accountType 2 gives 1 and accountType 7 gives 4. This only fills
        // fields, so the caller still has to send the event.
        EventValue = if (accountType == 1 || accountType == 2) 1 else 4
        extra = msg
    }

    companion object {
        const val STATUS_ERROR = -1
        const val STATUS_REG = 1
        const val STATUS_LOGIN = 2
        const val STATUS_DEEP = 3
        const val STATUS_BIND = 4

        // 取消绑定时使用
        const val STATUS_BIND_CANCEL = 99

        /**
         * Every argument is assigned, so omitted optional ones are stored as explicit nulls.
         */
        fun report(eventStatus: Int, eventType: Int, eventValue: Int, code: Int? = null, extra: Any? = null, custom: Any? = null) {
            report {
                this.EventStatus = eventStatus
                this.EventType = eventType
                this.EventValue = eventValue
                this.code = code
                this.extra = extra
                this.CustomData = custom
            }
        }

        @JvmStatic
        fun report(block: CustomEvent.() -> Unit) {
            // Each call builds a new event, so field values never carry over between reports.
            val event = CustomEvent()
            block.invoke(event)
            // Runs after the block so the log carries every field the block set.
            event.sendLog("SDKRouterEventCustom", TlogFormat.CSV, TlogApp.QOS)
        }

        @JvmStatic
        @JvmOverloads
        fun login(result: Result<LoginResult>, accountType: Int, block: (CustomEvent.() ->Unit)? = null) {
            // A cancelled check is dropped entirely, so a user cancelling produces no login event.
            if (result.code == ErrorCode.CHECK_CANCEL.value) return

            report {
                this.EventStatus = when {
                    // A successful result whose data has isNew == 1 counts as a registration and
                    // not a login. If data is null, a success still falls through to STATUS_LOGIN.
                    result.success && result.data?.isNew == 1 -> STATUS_REG
                    result.success -> STATUS_LOGIN
                    else -> STATUS_ERROR
                }
                this.EventType = accountType
                // 账号类型 1、2 上报 1，其余上报 4
                this.EventValue = if (accountType == 1 || accountType == 2) {
                    1
                } else {
                    4
                }
                this.code = result.code
                // On error the whole result is serialised to JSON; otherwise only its info text is
                // sent.
                this.extra = if (result.error) result.json else result.info
                VopenID = result.data?.nid
                // Invoked last so the caller can override any field set above.
                block?.invoke(this)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun login(result: BaseResult<LoginResult>, accountType: Int, block: (CustomEvent.() ->Unit)? = null) {
            // Copies data, code, requestId (into id) and info, then delegates to the Result
            // overload, so the cancel filter and field mapping are shared.
            val res = Result<LoginResult>().also {
                it.data = result.data
                it.code = result.code
                it.id = result.requestId
                it.info = result.info
            }
            login(res, accountType, block)
        }

        /**
         * 上报一键登录的结果
         */
        @JvmStatic
        @JvmOverloads
        fun fastLogin(accountType: Int, result: Result<LoginResult>, block: (CustomEvent.() -> Unit)? = null) {
            // Unlike login, there is no cancel filter, and EventValue is fixed at 5 whatever the
            // account type.
            report {
                this.EventStatus = if (result.success) STATUS_LOGIN else STATUS_ERROR
                this.EventType = accountType
                this.EventValue = 5
                this.code = result.code
                this.extra = if (result.error) result.json else result.info

                VopenID = result.data?.nid
                block?.invoke(this)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun bind(result: Result<LoginResult>, bindType: Int?, block: (CustomEvent.() -> Unit)? = null) {
            // Errored results are skipped before anything is reported.
            if (result.error) {
                return
            }
            report {
                this.EventStatus = if (result.success) STATUS_BIND else STATUS_ERROR
                this.EventType = bindType
                this.EventValue = 7
                VopenID = result.data?.nid
                this.code = result.code
                this.extra = if (result.error) result.json else result.info
                block?.invoke(this)
            }
        }

        /**
         * 上报跳过绑定: the user left the bind step of a login; reported like a cancelled bind.
         */
        @JvmStatic
        fun skipBind(loginResult: LoginResult?) {
            report {
                this.EventStatus = STATUS_BIND_CANCEL
                // With a null loginResult, both the type and the open ID are reported as null, and
                // no code or extra is set.
                this.EventType = loginResult?.accountType
                this.EventValue = 7
                VopenID = loginResult?.nid
            }
        }

        @JvmStatic
        fun bindCancel(result: Result<LoginResult>, bindType: Int? = null, block: (CustomEvent.() -> Unit)? = null) {
            if (result.error) {
                return
            }
            report {
                this.EventStatus = STATUS_BIND_CANCEL
                // An explicit bindType wins; otherwise the account type from the result data is
                // used, for example null and 3 gives 3.
                this.EventType = bindType ?: result.data?.accountType
                this.EventValue = 7
                VopenID = result.data?.nid
                this.code = result.code
                this.extra = if (result.error) result.json else result.info
                block?.invoke(this)
            }
        }
    }
}
