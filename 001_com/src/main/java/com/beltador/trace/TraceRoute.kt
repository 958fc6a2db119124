/*
 * Runs a native traceroute and builds its result. traceRoute clears the text buffer and calls
 * execute. Native code then sends text back through appendResult, and structured progress through
 * on_header, on_ttl, on_route and on_delay. Those callbacks fill shared fields and a hop map keyed
 * by TTL, which traceRoute packs into a TraceRouteResult. The public entry points are synchronized
 * because every run shares this state.
 */
package com.beltador.trace

object TraceRoute {
    @JvmStatic
    @Volatile
    private var nativeTraceCallback: NativeTraceCallback? = null

    @Volatile
    private var callback: TraceRouteCallback? = null
    @Volatile
    private var result: StringBuilder = StringBuilder()
    @Volatile
    private var ttl:Int = -1
    @JvmStatic
    @Volatile
    private var host:String? = null
    @JvmStatic
    @Volatile
    private var hostIp:String? = null
    @JvmStatic
    @Volatile
    private var hops:Int = 0
    @JvmStatic
    @Volatile
    private var bytes:Int = 0

    /**
     * Maps each hop's TTL to the addresses seen at that hop, in the order on_ttl created the hops.
     */
    private val map = linkedMapOf<Int, ArrayList<String>>()

    @Synchronized
    external fun execute(args: Array<String>): Int

    @Suppress("unused")
    @JvmStatic
    private fun clearResult() {
        result.clear()
    }

    // Called from native code with each chunk of output.
    @Suppress("unused")
    @JvmStatic
    private fun appendResult(text: String) {
        result.append(text)
        callback?.onUpdate(text)
    }

    @JvmOverloads
    @JvmStatic
    @Synchronized
    fun traceRoute(hostname: String, callback: TraceRouteCallback? = null) =
        traceRoute(arrayOf("traceroute", hostname), callback)

    @JvmOverloads
    @JvmStatic
    @Synchronized
    fun traceRoute(args: Array<String>, callback: TraceRouteCallback? = null): TraceRouteResult {
        this.callback = callback
        // A non-null callback must also implement NativeTraceCallback, or this cast throws.
        nativeTraceCallback = (callback as NativeTraceCallback?)
        clearResult()
        val ret = execute(args)
        // A return of zero from execute counts as success and yields the collected text; any other
        // code replaces it with a fixed failure message.
        val content=  if (ret ==0) {
            result.toString().also {
                callback?.onSuccess(ret,it)
            }
        } else {
            "execute traceroute failed.".also {
                callback?.onFailed(ret,it)
            }
        }
        callback?.onFinished(ret,content)
        // The map is copied so that the next run's on_header, which clears it, leaves this result
        // unchanged.
        return TraceRouteResult(ret,content,LinkedHashMap(map), ttl, host, hostIp, hops, bytes)
    }

    @Suppress("unused")
    @JvmStatic
    private fun on_header(host: String, ip: String, hops: Int, byteSize: Int) {
        this.host = host
        this.hostIp = ip
        this.hops = hops
        bytes = byteSize
        map.clear()
        nativeTraceCallback?.onHeader(host,ip,hops,byteSize)
    }

    @Suppress("unused")
    @JvmStatic
    private fun on_ttl(hop: Int){
        ttl = hop
        if (map[ttl] == null) {
            map[ttl] = arrayListOf()
        }
        nativeTraceCallback?.onCurrentHop(hop)
    }

    @Suppress("unused")
    @JvmStatic
    private fun on_route(name: String, address: String, ttl: Int, first: Boolean) {
        // The address is dropped unless on_ttl has already made a list for this TTL.
        map[ttl]?.add(address)
        nativeTraceCallback?.onRoute(name,address)
        nativeTraceCallback?.onRoute(ttl,name,address,first)
    }

    @Suppress("unused")
    @JvmStatic
    private fun on_delay(ms: Double) {
        nativeTraceCallback?.onDelay(ms)
    }

    init {
        System.loadLibrary("trace")
    }
}
