/*
 * Saves a bottle in the background by opening the application database and running SaveBottleQuery
 * with this task and the async context. BottleSaveCallback later passes messageData to func.
 */
package com.selnerio.bttle

import app.user.MessageData
import org.jetbrains.anko.AnkoAsyncContext

class BottleSaveAsyncTask(val messageData: MessageData, val func: (MessageData) -> Unit) : (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MessageStore>) {
        MessageStore.application.database.use {
            SaveBottleQuery(this@BottleSaveAsyncTask, asyncContext).invoke(this)
        }
    }
}
