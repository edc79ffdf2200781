/*
 * Passes the result of a chat-count query to the owner's func. With a first row, it passes true
 * and that row's sixth column (index 5). With no rows, it passes false and the row count, which is
 * then zero.
 */
package com.selnerio.bttle

import android.database.Cursor

internal class ReadChatCountCursorAction(private val chatItemReader: ChatItemCursorReader) :
    Function1<Cursor, Unit> {
    override fun invoke(cursor: Cursor) {
        if (cursor.moveToFirst()) {
            val newCount = cursor.getInt(5)
            chatItemReader.owner.func(true, newCount)
        }
        else {
            chatItemReader.owner.func(false, cursor.count)
        }
    }
}
