/*
 * Wraps Android's Log at three levels. A null msg is printed as the text "null".
 */
package com.selnerio.bttle

import android.util.Log

/**
 * Writes the app's log lines; msg is printed as text whatever its type.
 */
object Logger {
    fun log(tag: String, msg: Any?) {
        Log.i(tag, msg.toString())
    }

    fun debug(tag: String, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    fun error(tag: String, msg: Any?) {
        Log.e(tag, msg.toString())
    }
}
