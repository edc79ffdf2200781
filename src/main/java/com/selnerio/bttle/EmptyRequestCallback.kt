/*
 * Ignores the context and calls httpCall with an empty string and false.
 */
package com.selnerio.bttle

import android.content.Context

internal class EmptyRequestCallback(private val httpCall: (String, Boolean) -> Unit) : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        httpCall("", false)
    }
}
