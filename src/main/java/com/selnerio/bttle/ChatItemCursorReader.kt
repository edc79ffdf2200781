/*
 * Links a cursor over ChatItem to ReadChatCountCursorAction, which reaches owner through this
 * object.
 */
package com.selnerio.bttle

import android.database.Cursor

/**
 * Reads the selected ChatItem row and reports to owner whether it exists, with its unread count.
 */
internal class ChatItemCursorReader(val owner: ChatItemLoadWrapper) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        ReadChatCountCursorAction(this).invoke(cursor)
    }
}
