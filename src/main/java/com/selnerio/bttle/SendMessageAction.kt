/*
 * Background task body that opens the database and runs SaveTargetChatQuery with this id and
 * message text.
 */
package com.selnerio.bttle

import org.jetbrains.anko.AnkoAsyncContext

internal class SendMessageAction(val id: Long, val msg: String) : Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(context: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use(SaveTargetChatQuery(this))
    }
}
