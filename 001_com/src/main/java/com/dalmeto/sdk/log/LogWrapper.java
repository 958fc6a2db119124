package com.dalmeto.sdk.log;

/**
 * Log node that prints to android.util.Log and then forwards the entry to the next node.
 */
public class LogWrapper implements LogNode {
    /**
     * Next node to deliver log entries to.
     */
    private LogNode mNext;

    /**
     * Gets the next node in the log chain.
     */
    public LogNode getNext() {
        return mNext;
    }

    /**
     * Sets the next node in the log chain.
     */
    public void setNext(LogNode node) {
        mNext = node;
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        // A null message prints as empty text on the Android log.
        String useMsg = msg == null ? "" : msg;

        // the stack trace is only appended to the message passed down the chain
        if (tr != null) {
            msg = useMsg + "\n" + android.util.Log.getStackTraceString(tr);
        }

        android.util.Log.println(priority, tag, useMsg);
        if (mNext != null) {
            mNext.println(priority, tag, msg, tr);
        }
    }
}
