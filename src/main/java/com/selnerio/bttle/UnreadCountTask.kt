package com.selnerio.bttle

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Background task that sums unread counts over all chat items and passes the total to func on the
 * UI thread.
 */
internal class UnreadCountTask(private val func: (Int) -> Unit)
    : (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use {
            val result = rawQuery("select sum(unreadCount) as count from ChatItem", arrayOf())
            // SUM always yields one row; with no chat items, its value is NULL.
            if (result.moveToNext()) {
                val unreadCount = result.getInt(0)
                // uiThread posts func to the main thread and skips it if the MessageStore
                // reference has been collected.
                it.uiThread {func(unreadCount)}
            }
            result.close()
        }
    }
}
