package com.selnerio.bttle

import android.database.Cursor
import app.user.MessageData

internal class LoadChatCallback(private val loader: UserListLoader) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {

        // Only the first row is used. An empty cursor produces no callback and dequeues no one.
        if (cursor.moveToFirst()) {

            val messageData = MessageData()

            // The columns are read by position 0–3: id, name, message, icon. A change in query
            // column order breaks this mapping.
            messageData.targetUserId = cursor.getInt(0).toLong()
            messageData.targetUserName = cursor.getString(1)
            messageData.message = cursor.getString(2)
            messageData.targetUserIcon = cursor.getString(3)
            messageData.msgTime = System.currentTimeMillis()

            messageData.type = 291

            // The user leaves the queue before the loader callback runs.
            MessageStore.deleteUserListById(messageData.targetUserId)

            loader.owner.func.invoke(messageData)

        }

    }
}
