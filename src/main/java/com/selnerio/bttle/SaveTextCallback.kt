/*
 * Passes the text to MessageStore.parseUserList only when success is true.
 */
package com.selnerio.bttle

internal object SaveTextCallback : (String, Boolean) -> Unit {
    override fun invoke(
        str: String, success: Boolean
    ) {
        if (success) MessageStore.parseUserList(str)
    }
}
