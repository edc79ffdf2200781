/*
 * Lets a config JSON that has already been received be run later as a Context function. ctx is
 * ignored and the result is always true.
 */
package com.selnerio.bttle

import android.content.Context

/**
 * Runs on the UI thread and hands the config JSON to httpCall as a success.
 */
internal class ApiInfoSuccessCallback(private val httpCall: (String, Boolean) -> Unit,
                                      private val json: String) : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        httpCall(json, true)
    }
}
