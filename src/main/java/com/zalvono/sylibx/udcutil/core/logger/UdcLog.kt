/*
 * Routes the library's log calls through a replaceable Delegate, which by default writes to
 * android.util.Log. The debugMode and tag properties read and write whichever delegate is current.
 * Assigning a new delegate therefore replaces both values instead of carrying them over. Each
 * message is prefixed with its bracketed anchor before being written.
 */
package com.zalvono.sylibx.udcutil.core.logger

import android.util.Log

object UdcLog {
    private const val TAG = "UdcUtil"

    var debugMode: Boolean
        get() = delegate.isDebugMode
        set(value) {
            delegate.isDebugMode = value
        }
    var tag: String
        get() = delegate.tag
        set(value) {
            delegate.tag = value
        }
    /**
     * Replacing this redirects every later call, including those made by the wrappers.
     */
    var delegate: Delegate = DefaultDelegate()

    @JvmOverloads
    fun d(anchor: String, msg: String, e: Throwable? = null) = delegate.d(anchor, msg, e)
    @JvmOverloads
    fun i(anchor: String, msg: String, e: Throwable? = null) = delegate.i(anchor, msg, e)
    @JvmOverloads
    fun w(anchor: String, msg: String, e: Throwable? = null) = delegate.w(anchor, msg, e)
    @JvmOverloads
    fun e(anchor: String, msg: String, e: Throwable? = null) = delegate.e(anchor, msg, e)

    interface Delegate {
        var tag: String
        var isDebugMode: Boolean
        fun d(anchor: String, msg: String, e: Throwable? = null)
        fun i(anchor: String, msg: String, e: Throwable? = null)
        fun w(anchor: String, msg: String, e: Throwable? = null)
        fun e(anchor: String, msg: String, e: Throwable? = null)
    }

    /**
     * Only debug output is suppressed while isDebugMode is false; info, warning and error messages
     * are always written.
     */
    private class DefaultDelegate : Delegate {
        /**
         * Every default-delegate message uses this tag until tag is reassigned.
         */
        override var tag: String = TAG
        override var isDebugMode: Boolean = false

        override fun d(anchor: String, msg: String, e: Throwable?) {
            if (!isDebugMode) return
            val composedMsg = composeMsg(anchor, msg)
            // The overload with a throwable also writes the stack trace, so it is used only when
            // one is given.
            if (e == null) {
                Log.d(tag, composedMsg)
            } else {
                Log.d(tag, composedMsg, e)
            }
        }

        override fun i(anchor: String, msg: String, e: Throwable?) {
            val composedMsg = composeMsg(anchor, msg)
            if (e == null) {
                Log.i(tag, composedMsg)
            } else {
                Log.i(tag, composedMsg, e)
            }
        }

        override fun w(anchor: String, msg: String, e: Throwable?) {
            val composedMsg = composeMsg(anchor, msg)
            if (e == null) {
                Log.w(tag, composedMsg)
            } else {
                Log.w(tag, composedMsg, e)
            }
        }

        override fun e(anchor: String, msg: String, e: Throwable?) {
            val composedMsg = composeMsg(anchor, msg)
            if (e == null) {
                Log.e(tag, composedMsg)
            } else {
                Log.e(tag, composedMsg, e)
            }
        }

        /**
         * For anchor "CrashlyticsWrapper" and msg "logMessage skipped", this yields
         * "[CrashlyticsWrapper] logMessage skipped".
         */
        private fun composeMsg(anchor: String, msg: String): String {
            return "[$anchor] $msg"
        }
    }
}
