/*
 * Background job that opens the application database and stores msg as a chat row for user,
 * through SaveUserChatQuery.
 */
package com.selnerio.bttle

import app.user.UserData
import org.jetbrains.anko.AnkoAsyncContext

class SaveUserMessageTask(val user: UserData, val msg: String) : (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MessageStore>) {
        MessageStore.application.database.use {
            SaveUserChatQuery(this@SaveUserMessageTask).invoke(this)
        }
    }
}
