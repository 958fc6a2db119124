/*
 * Decides whether the current user may play by combining a server-side age policy with the Play
 * Age Signals result. init builds the BffClient that check later uses, so init must run first.
 * check fetches the policy list under a timeout and picks the entry for this app. It then obtains
 * an AgeSignalsResult, from the real manager or, when params carry a "mock" object, from a
 * FakeAgeSignalsManager, and applies the entry's rule to fill an AgeSignal. A server error or no
 * matching entry leaves canPlay true; otherwise store-call errors, intercepted statuses, missing
 * ages and the minimum age decide it.
 */
package com.dalmeto.usaage

import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.adapter.ClientFactory
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

object AmericanAgePolicy {
    private const val TAG = "[USA_AGE_SIGNAL] "

    /**
     * Assigned only by init; check reads it, including client.builder.appId for entry matching, so
     * calling check before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var client: BffClient
    @JvmStatic
    fun init(_params: Map<String, Any>) {
        // Values are turned into strings and the "region" key is dropped before the map reaches
        // ClientFactory, e.g. {a=7, region=us} becomes {a="7"}.
        val params = _params.filterValues { it != null }
            .mapValues { it.value.toString() }.filterNot { it.key == "region" }
        // Starts from the factory's client but replaces the doid with a factory yielding null and
        // passes null for the three device headers before building.
        val builder = ClientFactory.newBffClient(params).newBuilder()
            .setDoid(FixedValueFactory<String?>(null))
            .addHeader("X-SDK-DEVICE-ID", null)
            .addHeader("X-SDK-DEVICE-BRAND", null)
            .addHeader("X-SDK-DEVICE-MODEL", null)
        client = builder.build()
    }

    /**
     * Fetches the policy list, giving up after dt milliseconds; a timeout becomes error code -12
     * and any other throwable code -1, so callers only ever see a Result.
     */
    private suspend fun waitForServerResult(dt: Long): Result<AgePolicyEntryList> {
        return try {
            withTimeout(dt) {
                client.create(GoogleConfigApi::class.java).getPolicy()
            }
        } catch (e: TimeoutCancellationException) {
            Result.error(-12, e.message)
        } catch (e: Throwable) {
            Result.error(-1, e.message)
        }
    }

    /**
     * 检查, 验证
     */
    suspend fun check(params: Map<String, Any>?): AgeSignal {
        // Reads params["mock"]["timeout"] as a Long, e.g. {mock={timeout=500}} gives 500; a
        // missing path or a null conversion falls back to 2000 ms.
        val dt = evaluatePath(params, *splitPath("mock.timeout").toTypedArray())
            ?.let { it.convert<Long>(object : TypeToken<Long>() {}.type) as Long? } ?: 2000L

        val signal = AgeSignal()
        val result = waitForServerResult(dt)
        // Any server failure, the timeout included, lets the user play and only logs the error
        // Result.
        if (!result.success) {
            signal.canPlay = true
            debug(result.json)
        } else {
            val data = result.data
            // find keeps the first entry whose strategy_content has this client's appId and enable
            // == 1; later duplicates are ignored.
            val entry = data?.list?.find {
                val c = it.strategy_content
                c?.app_id == client.builder.appId && c?.enable == 1
            }
            debug("matches entry: ${entry.json}")
            if (entry == null) {
                signal.canPlay = true // 不需要查询规则
                debug("    no matches entry")
            } else {
                val extra = entry.strategy_content
                debug("extra=${extra.json}")
                val rule = with(Strategy) { extra.getRule() }
                debug("intercept rule: $rule")
                val signalResult: AgeSignalsResult
                try {
                    debug("request age signals")
                    // A non-null "mock" object switches the request to the fake manager in
                    // createTask; without it the real Play service is asked.
                    val mock = evaluatePath(params, *splitPath("mock").toTypedArray())
                        ?.let { it.convert<Mock>(object : TypeToken<Mock>() {}.type) as Mock? }
                    // Tasks.await blocks here with no time limit and throws if called on the main
                    // thread, so check must resume on a background thread; a failed task surfaces
                    // as an ExecutionException whose cause is the underlying error.
                    signalResult = await(createTask(mock))
                } catch (e: Throwable) {
                    // A failing store call blocks play only when enable_store_api_error is 1, and
                    // the AgeSignal returns at once without any age fields.
                    signal.canPlay = rule.enable_store_api_error != 1 // 异常
                    debug("    enable_store_api_error=${rule.enable_store_api_error} && ${e.message}")
                    signal.msg = e.cause.toString()
                    warn(e)
                    return signal
                }
                debug(signalResult)
                // userStatus is stored in the routed coding from routerOutputUserStatus, while the
                // intercept check below uses the separate gosStatus coding of the same raw value.
                signal.userStatus = routerOutputUserStatus(signalResult.userStatus())
                signal.ageLower = signalResult.ageLower()
                signal.ageUpper = signalResult.ageUpper()
                signal.mostRecentApprovalDate = signalResult.mostRecentApprovalDate()
                signal.installId = signalResult.installId()
                val status = gosStatus(signalResult.userStatus())
                debug("    userStatus:${signalResult.userStatus()} -> gosStatus:$status")
                // Example: a raw userStatus of null becomes 99, so listing 99 in intercept_status
                // blocks users with no status.
                if (rule.intercept_status.contains(status)) {
                    signal.canPlay = false
                    debug("    gosStatus in ${rule.intercept_status}")
                } else {
                    val agLower = signalResult.ageLower()
                    val agUpper = signalResult.ageUpper()
                    // With both ages null, play is blocked only when enable_unauthorized is 1.
                    if (agLower == null && agUpper == null) {
                        // 无年龄返回
                        signal.canPlay = rule.enable_unauthorized != 1
                        debug("    no_age && enable_unauthorized=${rule.enable_unauthorized}")
                    } else {
                        // 缺失的一边按 Int.MAX_VALUE 计
                        if (rule.enable_age_min == 1) {
                            // Example: ageLower 13 and ageUpper 15 give 13, which fails for minAge
                            // 18; ageLower 18 with ageUpper null gives 18 and passes.
                            val min = min(agLower ?: Int.MAX_VALUE, agUpper ?: Int.MAX_VALUE)
                            signal.canPlay = min >= rule.minAge // 最小年龄限制
                            debug("    enable_age_min && $min >= ${rule.minAge}")
                        } else {
                            signal.canPlay = true // 无最小年龄限制
                        }
                    }
                }
            }
        }
        return signal
    }

    /**
     * A timeout of 0 or less waits without limit; check relies on that default.
     */
    private fun <T> await(task: Task<T>, timeout: Long = 0) = when {
        timeout > 0 -> Tasks.await(task, timeout, TimeUnit.MILLISECONDS)
        else -> Tasks.await(task)
    }

    private fun createTask(mock: Mock?): Task<AgeSignalsResult> {
        if (mock == null) {
            val manager = AgeSignalsManagerFactory.create(application)
            val task = manager.checkAgeSignals(AgeSignalsRequest.builder().build())
            return task
        }
        val manager = FakeAgeSignalsManager()
        when (mock.exception) {
            // The fake yields the mock's fields as a result, or, when mock.exception is set, an
            // AgeSignalsException carrying that text with status code 0.
            null -> manager.setNextAgeSignalsResult(mockAgeSignalsResult(mock))
            else -> manager.setNextAgeSignalsException(AgeSignalsException(Status(
                0, mock.exception)))
        }
        val task = manager.checkAgeSignals(AgeSignalsRequest.builder().build())
        // With result_delay set, the delayed continuation is returned; continueWithTask does not
        // return null, so the final return is reached only when there is no delay.
        mock.result_delay?.run {
            info("mock result delay ${this}ms")
            task.continueWithTask { top -> createDelayedTask(top, this) }?.also {
                return it
            }
        }

        return task
    }

    /**
     * A successful result is released dt ms later via a post to the main looper, so that looper
     * must be running. Failures propagate at once, and a cancelled task, which has no exception,
     * fails with "Unknown error".
     */
    private fun <T> createDelayedTask(task: Task<T>, dt: Long): Task<T> {
        val delayTask = TaskCompletionSource<T>()
        when {
            task.isSuccessful -> {
                val res = task.result
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    delayTask.setResult(res)
                }, dt)
            }
            else -> when (val ex = task.exception) {
                null -> delayTask.setException(Exception("Unknown error"))
                else -> delayTask.setException(ex)
            }
        }
        return delayTask.task
    }

    /**
     * Copies the five mock fields onto a real AgeSignalsResult builder for the fake manager.
     */
    private fun mockAgeSignalsResult(mock: Mock): AgeSignalsResult {
        val builder = AgeSignalsResult.builder()
        with(mock) {
            builder.setUserStatus(userStatus)
            builder.setAgeLower(ageLower)
            builder.setAgeUpper(ageUpper)
            builder.setMostRecentApprovalDate(mostRecentApprovalDate)
            builder.setInstallId(installId)
        }
        return builder.build()
    }

    /**
     * AgeSignalsResult.userStatus() -> com.google.android.play.agesignals.model.AgeSignalsVerificationStatus
     * @see com.google.android.play.agesignals.model.AgeSignalsVerificationStatus.UNKNOWN
     * @see com.google.android.play.agesignals.model.AgeSignalsVerificationStatus.SUPERVISED
     * @see com.google.android.play.agesignals.model.AgeSignalsVerificationStatus.SUPERVISED_APPROVAL_PENDING
     * @see com.google.android.play.agesignals.model.AgeSignalsVerificationStatus.SUPERVISED_APPROVAL_DENIED
     * @see com.google.android.play.agesignals.model.AgeSignalsVerificationStatus.VERIFIED
     */
    private fun routerOutputUserStatus(userStatus: Int?): Int = when (userStatus) {
        // Maps the raw verification status 0..4 to 3, 4, 5, 6, 2 respectively, e.g. 4 becomes 2;
        // null or any other value becomes 0.
        0 -> 3
        1 -> 4
        2 -> 5
        3 -> 6
        4 -> 2
        else -> 0
    }

    /**
     * GOS特有规则
     */
    private fun gosStatus(userStatus: Int?): Int = when (userStatus) {
        // null and 0 get the distinct codes 99 and 999 so rules can target them in
        // intercept_status; every other value passes through unchanged, e.g. 3 stays 3.
        null -> 99
        0 -> 999
        else -> userStatus
    }

    private fun debug(any: Any?) {
        // Null messages are skipped, and every logged line carries the TAG prefix.
        any ?: return
        Log.d(Log.TAG, TAG + any.toString())
    }

    private fun info(any: Any?) {
        any ?: return
        Log.i(Log.TAG, TAG + any.toString())
    }

    private fun warn(e: Throwable?) {
        e ?: return
        // Only the tag is logged as the message; the throwable supplies the detail.
        Log.w(Log.TAG, TAG, e)
    }
}
