package com.beltador.log.widget

/**
 * Log priorities, as android.util.Log numbers them.
 */
enum class LogLevel(val priority: Int, val letter: Char) {
    VERBOSE(2, 'V'),
    DEBUG(3, 'D'),
    INFO(4, 'I'),
    WARN(5, 'W'),
    ERROR(6, 'E'),
    ASSERT(7, 'A');

    companion object {
        /**
         * An unknown priority gives VERBOSE.
         */
        @JvmStatic
        fun ofPriority(priority: Int): LogLevel = entries.firstOrNull { it.priority == priority } ?: VERBOSE

        /**
         * The letter logcat prints; F (fatal) counts as ASSERT.
         */
        @JvmStatic
        fun ofLetter(letter: Char): LogLevel = if (letter == 'F') ASSERT else entries.firstOrNull { it.letter == letter } ?: VERBOSE
    }
}
