package com.selnerio.bttle

import org.jetbrains.anko.AnkoAsyncContext

/**
 * Background task that counts the UserList rows with a non-null userId and passes the number to
 * func.
 */
internal class UserCountTask(private val func: (Int) -> Unit)
    : (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use {
            val result = rawQuery("select count(userId) as count from UserList", arrayOf())
            if (result.moveToNext()) {
                val count = result.getInt(0)
                // Unlike UnreadCountTask, this calls func directly on the background thread rather
                // than posting it to the UI thread.
                func(count)
            }
            result.close()
        }
    }
}
