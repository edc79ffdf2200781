/*
 * Background task body that inserts messageData as a ChatItem row, handing this action along so
 * func runs on the UI thread afterwards.
 */
package com.selnerio.bttle

import app.user.MessageData
import org.jetbrains.anko.AnkoAsyncContext

internal class SaveMessageAction(val messageData: MessageData, val func: () -> Unit) :
    Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(context: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use(InsertChatItemAction(this, context))
    }
}
