/*
 * Loads the message list's conversation rows for ChatDbAction on a database worker. The rows are
 * read into MessageData, sorted, and then delivered to action.func on the UI thread.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import app.user.MessageData
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.select
import org.jetbrains.anko.uiThread

/**
 * Reads every ChatItem row, newest first, and hands the list to the action on the UI thread.
 */
internal class ChatDbCallback(private val action: ChatDbAction,
                              private val dbContext: AnkoAsyncContext<MessageStore>) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        val chats = ArrayList<MessageData>()
        db.select("ChatItem").exec {
            while (moveToNext()) {
                // Columns in the ChatItem table's order; msgTime is stored as text holding millis.
                chats.add(MessageData(getLong(0), getString(1), getString(4), getString(2),
                    getLong(3), getInt(5)))
            }
        }
        // Newest first: msgTime values 100, 300 and 200 come out as 300, 200, 100.
        chats.sortByDescending { it.msgTime }
        // Runs only while the MessageStore reference held by dbContext is still alive.
        dbContext.uiThread { action.func(chats) }
    }
}
