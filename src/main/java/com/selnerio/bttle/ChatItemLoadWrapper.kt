/*
 * Background block that selects the ChatItem rows whose targetUserId equals the given id. It hands
 * the resulting cursor to ChatItemCursorReader, which is built with this wrapper.
 */
package com.selnerio.bttle

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.select

class ChatItemLoadWrapper(private val id: Long, val func: (Boolean, Int) -> Unit) :
        Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(receiver: AnkoAsyncContext<MessageStore>) {
        MessageStore.application.database.use {
            val query = select("ChatItem")
            query.whereArgs("targetUserId = {targetUserId}", "targetUserId" to id)
            query.exec(ChatItemCursorReader(this@ChatItemLoadWrapper))
        }
    }
}
