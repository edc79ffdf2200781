/*
 * Background task body that opens the database for MessageStore's application and passes this id
 * to DeleteBottleAction.
 */
package com.selnerio.bttle

import org.jetbrains.anko.AnkoAsyncContext

internal class DeleteBottleByUserAction(val id: Long) : Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(context: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use(DeleteBottleAction(this))
    }
}
