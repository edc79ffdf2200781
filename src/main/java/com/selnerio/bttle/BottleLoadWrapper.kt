/*
 * Background block that opens the application database and reads all Bottle rows through
 * BottleQueryAction, which receives this wrapper and the async context.
 */
package com.selnerio.bttle

import app.user.MessageData
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.select

class BottleLoadWrapper(val func: (ArrayList<MessageData>) -> Unit) : Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(receiver: AnkoAsyncContext<MessageStore>) {
        MessageStore.application.database.use {
            select("Bottle").exec(BottleQueryAction(this@BottleLoadWrapper, receiver))
        }
    }
}
