package com.selnerio.bttle

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.select

class BottleLoadWrapper(val func: (ArrayList<*>) -> Unit) : Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(receiver: AnkoAsyncContext<MessageStore>) {
        MessageStore.application.database.use {
            // Passes this wrapper and the async context so the cursor callback can reach func and
            // the context.
            select("Bottle").exec(BottleQueryCallback(this@BottleLoadWrapper, receiver))
        }
    }
}
