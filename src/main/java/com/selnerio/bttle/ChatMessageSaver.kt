/*
 * Opens the database inside an Anko async context and passes itself, carrying messageData and
 * func, with that context to ChatSaveCallback.
 */
package com.selnerio.bttle

import app.user.MessageData
import org.jetbrains.anko.AnkoAsyncContext

internal class ChatMessageSaver(val messageData: MessageData, val func: () -> Unit) :
    (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(dbContext: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use(ChatSaveCallback(this, dbContext))
    }
}
