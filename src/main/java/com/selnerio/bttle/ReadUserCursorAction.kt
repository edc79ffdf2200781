/*
 * Turns each row of a user query cursor into a MessageData. Once all rows are read, it posts the
 * list to the UI thread, where ReturnUserListAction hands it to the query's owner.
 */
package com.selnerio.bttle

import android.database.Cursor
import app.user.MessageData
import org.jetbrains.anko.uiThread

internal class ReadUserCursorAction(val bottleQuery: BottleQueryAction) : Function1<Cursor, Unit> {
    override fun invoke(cursor: Cursor) {
        val userData = ArrayList<MessageData>()
        // An empty cursor posts nothing, so the owner's callback is never called for it.
        if (cursor.moveToFirst()) {
            do {
                val data = MessageData()
                // Columns are read by position (0 id, 1 name, 2 message, 3 time, 4 icon), so the
                // query's column order must match.
                data.targetUserId = cursor.getInt(0).toLong()
                data.targetUserName = cursor.getString(1)
                data.message = cursor.getString(2)
                data.msgTime = cursor.getLong(3)
                data.targetUserIcon = cursor.getString(4)
                userData.add(data)
            }
            while (cursor.moveToNext())

            bottleQuery.asyncContext.uiThread(ReturnUserListAction(this, userData))
        }
    }
}
