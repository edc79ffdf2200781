/*
 * Background job that opens the application database and inserts msg as a Chat row keyed by bottle
 * id, through SaveMessageChatQuery.
 */
package com.selnerio.bttle

import org.jetbrains.anko.AnkoAsyncContext

class SaveMessageTask(val msg: String, val id: Int) : (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MessageStore>) {
        MessageStore.application.database.use {
            SaveMessageChatQuery(this@SaveMessageTask).invoke(this)
        }
    }
}
