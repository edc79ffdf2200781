/*
 * Runs on an Anko async thread and opens the app database with UserListLoader, passing itself so
 * the loader reaches func.
 */
package com.selnerio.bttle

import app.user.MessageData
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Takes the next queued user from UserList as an incoming message for func.
 */
internal class LoadMessageAction(val func: (MessageData) -> Unit) :
    Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(context: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use(UserListLoader(this))
    }
}
