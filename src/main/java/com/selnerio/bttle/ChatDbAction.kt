/*
 * An Anko async task body that opens the database and passes itself and the async context to
 * ChatDbCallback.
 */
package com.selnerio.bttle

import app.user.MessageData
import org.jetbrains.anko.AnkoAsyncContext

internal class ChatDbAction(val func: (ArrayList<MessageData>) -> Unit) :
    (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(dbContext: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use(ChatDbCallback(this, dbContext))
    }
}
