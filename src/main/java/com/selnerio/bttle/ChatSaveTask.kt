/*
 * Background job that opens the application database and inserts messageData as a Chat row through
 * SaveChatRecordQuery.
 */
package com.selnerio.bttle

import app.user.MessageData
import org.jetbrains.anko.AnkoAsyncContext

class ChatSaveTask(val messageData: MessageData) : (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MessageStore>) {
        MessageStore.application.database.use {
            SaveChatRecordQuery(this@ChatSaveTask).invoke(this)
        }
    }
}
