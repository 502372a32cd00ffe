/*
 * Forwards debug and error messages to android.util.Log under the caller's tag.
 */
package com.support.commons

import android.util.Log

object AppLog {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
