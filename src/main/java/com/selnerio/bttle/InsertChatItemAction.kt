/*
 * Inside the open database, inserts one ChatItem row built from the SaveMessageAction's message
 * data. It then schedules SendChatItemCallback on the UI thread, so the caller's func runs only
 * after the write.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.uiThread

internal class InsertChatItemAction(
    val saveMessage: SaveMessageAction,
    private val asyncContext: AnkoAsyncContext<MessageStore>
) : Function1<SQLiteDatabase, Boolean> {
    override fun invoke(receiver: SQLiteDatabase): Boolean {
        // msgTime is taken from the clock at insert time, not from messageData, and every new row
        // starts with unreadCount 1.
        receiver.insert("ChatItem",
            Pair("targetUserId", saveMessage.messageData.targetUserId),
            Pair("targetUserName", saveMessage.messageData.targetUserName),
            Pair("message", saveMessage.messageData.message),
            Pair("msgTime", System.currentTimeMillis()),
            Pair("targetUserIcon", saveMessage.messageData.targetUserIcon),
            Pair("unreadCount", 1)
        )
        // The Boolean that uiThread returns becomes this function's result.
        return asyncContext.uiThread(SendChatItemCallback(this))
    }
}
