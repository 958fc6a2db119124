/*
 * Keeps one AcService proxy, per-session ids and a bit-flag state, and polls the service on IO
 * coroutines to post data through the reporter. Login and game callbacks set nid, roleId, zoneId,
 * token and the LOGIN and GAME bits, while onPause and onResume toggle RESUME. Once nid is known,
 * onEnterGame calls login and starts both pollers. Each poller reschedules itself until RESUME,
 * LOGIN and GAME are all set. The data1 poller then keeps running, while the data4 poller stops
 * after one successful post.
 */
package com.dalmeto.sdk.ac

import com.dalmeto.sdk.ac.ext.AccountType
import com.dalmeto.sdk.ac.ext.EmulatorInfo
import com.dalmeto.sdk.ac.internal.DataReporter
import com.dalmeto.sdk.ac.internal.InterceptedHandler
import com.dalmeto.sdk.ac.internal.WssDataReporter
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.log.Log
import java.lang.reflect.Proxy
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 执行主动防护业务逻辑。 */
object AcManager {

    /**
     * Bits OR-ed into flag; hasSet needs every bit it is given.
     */
    private const val FLAG_ENABLE = 0x0001
    private const val FLAG_GAME = 0x0002
    private const val FLAG_LOGIN = 0x0004
    private const val FLAG_RESUME = 0x0008

    @Volatile
    private var zoneId: String? = null

    @Volatile
    private var roleId: String? = null

    @Volatile
    private var nid: String? = null

    @Volatile
    private var wssChannel: String? = null

    @Volatile
    private var flag = FLAG_ENABLE // 默认开启状态

    internal val reporter: DataReporter by lazy { WssDataReporter }

    /** 获取模拟器信息，结果被缓存。 */
    internal val emulatorInfo: EmulatorInfo by lazy {
        // A null string from the service gives a non-emulator result with an empty name.
        val info = service.emulateInfo() ?: return@lazy EmulatorInfo(false, "")

        // Example: "retval=1|emulator_name=X" gives (true, "X"), "retval=0" gives (false, null)
        // because group 2 is absent, and text without retval= gives (false, "").
        val regex = Regex("""retval=(\d+)(?:\|emulator_name=(.*))?""")
        val result = regex.find(info)
        result?.let { EmulatorInfo(it.groups[1]!!.value == "1", it.groups[2]?.value) }
            ?: EmulatorInfo(false, "")
    }

    /** 未开启 FLAG_ENABLE 时，调用会被 InterceptedHandler 拦截。 */
    @JvmStatic
    val service: AcService by lazy {
        // The predicate reads flag on each call, so later flag changes take effect.
        // internalService is passed as a lambda, so the real service is looked up only when first
        // needed.
        Proxy.newProxyInstance(
            InterceptedHandler::class.java.classLoader, arrayOf(AcService::class.java),
            InterceptedHandler({ (flag and FLAG_ENABLE) == 0 }) { internalService }) as AcService
    }

    @JvmStatic
    val serviceOrNull: AcService?
        get() = XServiceManager.getServiceOrNull(AcService::class.java)

    /**
     * Lazy, so startSecScan runs at most once, on the first login.
     */
    private val startSecScan by lazy { service.startSecScan() }

    private val internalService: AcService by lazy { XServiceManager.getService(AcService::class.java) }

    /**
     * Replaced on every onEnterGame; the data4 poller fetches with the current value.
     */
    private var token = nextToken()

    private fun Int.set(flag: Int): Int = this or flag

    private fun Int.clear(flag: Int): Int = this and flag.inv()

    /**
     * Example: 0x000E.hasSet(RESUME, LOGIN, GAME) is true, but 0x000A is false because LOGIN (0x4)
     * is clear.
     */
    private fun Int.hasSet(vararg flags: Int): Boolean = flags.all { (this and it) != 0 }

    /**
     * 初始化主动防护相关功能。
     */
    @JvmStatic
    fun init(gameId: Int, gameKey: String) {
        service.enableGameReport()
        service.init(gameId, gameKey)
        service.userAgreedPS()
    }

    /**
     * 登录主动防护相关功能。
     */
    @JvmStatic
    fun login(accountType: AccountType, openId: String) {
        with(service) {
            login(accountType, openId)
            allowAPKCollect()
        }
        // Reading the lazy property triggers the one-time scan.
        startSecScan
    }

    @JvmStatic
    fun onPause() {
        service.onAppPause()
        flag = flag.clear(FLAG_RESUME)
    }

    @JvmStatic
    fun onResume() {
        service.onAppResume()
        flag = flag.set(FLAG_RESUME)
    }

    private var data1Job: Job? = null

    @JvmStatic
    fun pollReportData1() {
        // Only the first call starts a loop; data1Job is set only here, so later calls return.
        if (data1Job != null) return
        data1Job = pollReportData1Internal()
    }

    /** 定时任务，满足条件时上报 data1。 */
    @JvmStatic
    private fun pollReportData1Internal(): Job = AcScope.launch {
        // When not ready, it waits 2–3 s and launches a fresh coroutine, then ends this one;
        // data1Job keeps only the first Job.
        if (!flag.hasSet(FLAG_RESUME, FLAG_LOGIN, FLAG_GAME)) {
            delay(Random.nextLong(2000L, 3000L))
            pollReportData1Internal()
            return@launch
        }

        // Only payloads of 1 to 1023 bytes are posted; null or empty data skips the post, but
        // polling goes on.
        service.getReportData1()?.takeIf { it.size in 1..1023 }?.let {
            reporter.post(aceData(DataReporter.DataType.DATA1, it))
        }

        delay(Random.nextLong(2000L, 3000L))
        pollReportData1Internal()
    }

    @JvmStatic
    fun reportData2() {
        AcScope.launch {
            // One-shot report, sent only for 1 to 128 bytes.
            service.getReportData2()?.takeIf { it.size in 1..128 }?.let {
                reporter.post(aceData(DataReporter.DataType.DATA2, it))
            }
        }
    }

    private var data4Job: Job? = null

    @JvmStatic
    fun pollReportData4() {
        if (data4Job != null) return
        data4Job = pollReportData4Internal()
    }

    /** 定时任务。按 token 获取 data4，成功上报一次后停止。 */
    private fun pollReportData4Internal(): Job = AcScope.launch {

        if (!flag.hasSet(FLAG_RESUME, FLAG_LOGIN, FLAG_GAME)) {
            delay(Random.nextLong(1000L, 2000L))
            pollReportData4Internal()
            return@launch
        }

        val data4 = service.getReportData4(token)
        // Anything but status 1 counts as not ready and retries in 1–2 s.
        if (data4 == null || data4.status != 1) {
            delay(Random.nextLong(1000L, 2000L))
            pollReportData4Internal()
            return@launch
        }

        reporter.post(aceData(DataReporter.DataType.DATA4, data4.data))
        // Clearing the guard lets a later pollReportData4, such as from the next onEnterGame,
        // start a new round.
        data4Job = null
    }

    /** 模拟器信息。 */
    @JvmStatic
    fun emulateInfo(): EmulatorInfo {
        return emulatorInfo
    }

    internal fun d(msg: String) {
        Log.d("${Log.TAG}-ACE", msg)
    }

    /**
     * Takes the ids as they are at post time.
     */
    private fun aceData(type: DataReporter.DataType, data: ByteArray): DataReporter.AceData =
        DataReporter.AceData(type, nid, roleId, zoneId, wssChannel, data)

    // ================== 进出 游戏/账户 回调 ==================
    /** 进入游戏的回调。 */
    internal fun onEnterGame(params: Map<String, *>) {
        token = nextToken()
        flag = flag.set(FLAG_GAME)
        // A missing key becomes the string "null", not null.
        roleId = params["roleId"].toString()
        zoneId = params["zoneId"].toString()

        // Before onLogin, nid is null, so only state is updated and no login or polling starts.
        val nid = nid ?: return
        login(AccountType.OTHERS, nid)
        pollReportData1()
        pollReportData4()
    }

    internal fun onExitGame() {
        flag = flag.clear(FLAG_GAME)
    }

    private fun nextToken() = Random.nextInt()

    internal fun onLogin(data: Map<String, *>) {
        reporter.openConnection()
        // Like roleId, a missing key is stored as "null".
        nid = data["nid"].toString()
        flag = flag.set(FLAG_LOGIN)
    }

    internal fun onLogout() {
        reporter.closeConnection()
        flag = flag.clear(FLAG_LOGIN)
    }

    object AcScope : CoroutineScope {
        /**
         * Each access builds a new context with no Job, so every launch is an independent root
         * coroutine.
         */
        override val coroutineContext: CoroutineContext
            get() = CoroutineName("ACE") + Dispatchers.IO
    }

}
