/*
 * UI-thread step that passes the list built by ReadUserCursorAction to the owning
 * BottleQueryAction's func.
 */
package com.selnerio.bttle

import app.user.MessageData

internal class ReturnUserListAction(private val readUserCursor: ReadUserCursorAction,
                                    private val data: ArrayList<MessageData>) : Function1<MessageStore, Unit> {
    override fun invoke(store: MessageStore) {
        readUserCursor.bottleQuery.owner.func(data)
    }
}
