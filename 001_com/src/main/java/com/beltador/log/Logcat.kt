package com.beltador.log

import com.beltador.log.widget.LogLevel
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reads this process's logcat on a background thread: the last lines stay in a buffer for the log
 * viewer, and every line goes to the writer of the global config.
 */
object Logcat {
    class Config {
        @Volatile
        var writer: LogWriter? = null
    }

    /**
     * One parsed line of `logcat -v threadtime`.
     */
    class Line(val time: String, val level: LogLevel, val text: String)

    private val LINE = Regex("""^(\d\d-\d\d \d\d:\d\d:\d\d\.\d+)\s+\d+\s+\d+\s+([VDIWEFA])\s+(.*)$""")

    private val globalConfig = Config()
    private val buffer = LinkedList<Line>()
    private val listeners = CopyOnWriteArrayList<Runnable>()

    @Volatile
    private var maxBufferSize = 1000
    private var reader: Thread? = null

    @JvmStatic
    fun getGlobalConfig(): Config = globalConfig

    @JvmStatic
    fun setMaxBufferSize(size: Int) {
        maxBufferSize = size
    }

    /**
     * Starts reading once; later calls do nothing while the reader runs.
     */
    @JvmStatic
    @Synchronized
    fun start() {
        if (reader?.isAlive == true) return
        reader = Thread({
            try {
                val process = ProcessBuilder("logcat", "-v", "threadtime", "--pid", android.os.Process.myPid().toString())
                    .redirectErrorStream(true)
                    .start()
                process.inputStream.bufferedReader().forEachLine { append(it) }
            } catch (e: Exception) {
                android.util.Log.w("Logcat", "logcat unavailable", e)
            } finally {
                globalConfig.writer?.close()
            }
        }, "logcat-reader").apply {
            isDaemon = true
            start()
        }
    }

    private fun append(raw: String) {
        globalConfig.writer?.write(raw)
        val match = LINE.find(raw) ?: return
        val (time, letter, text) = match.destructured
        synchronized(buffer) {
            buffer.add(Line(time, LogLevel.ofLetter(letter[0]), text))
            while (buffer.size > maxBufferSize) buffer.removeFirst()
        }
        listeners.forEach { it.run() }
    }

    internal fun lines(): List<Line> = synchronized(buffer) { ArrayList(buffer) }

    internal fun addListener(listener: Runnable) {
        listeners.add(listener)
    }

    internal fun removeListener(listener: Runnable) {
        listeners.remove(listener)
    }
}
