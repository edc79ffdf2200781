/*
 * Bridges OkHttp's background callbacks to the app's (json, success) functions. Both outcomes are
 * moved to the UI thread before httpCall runs.
 */
package com.selnerio.bttle

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.jetbrains.anko.runOnUiThread

/**
 * Reports a POST reply to httpCall on the UI thread: success only for an HTTP 2xx with a body.
 */
internal class ApiPostCallback(private val httpCall: (String, Boolean) -> Unit,
                               private val path: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Logger.log("onFailure $path ----> ", e.message)
        // A network failure reaches httpCall through EmptyRequestCallback, without any body.
        CustomApplication.instance.runOnUiThread(EmptyRequestCallback(httpCall))
    }

    override fun onResponse(call: Call, response: Response) {
        // A missing body is read as an empty string, and an empty string counts as a failure
        // below.
        val json = response.body()?.string() ?: ""
        Logger.log("json $path ----> ", json)
        val success = response.isSuccessful && json.isNotEmpty()
        // json is passed even when success is false. A 500 reply with an error body, for example,
        // arrives as (body, false).
        CustomApplication.instance.runOnUiThread { httpCall(json, success) }
    }
}
