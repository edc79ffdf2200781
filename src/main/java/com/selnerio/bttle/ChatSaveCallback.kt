/*
 * Saves a changed last message for an existing conversation row and then signals the saver. It
 * runs inside an open database on an Anko worker thread.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.update
import org.jetbrains.anko.uiThread

/**
 * Writes the saver's message over the chat item of its user, then runs the saver's func on the UI
 * thread.
 */
internal class ChatSaveCallback(private val saver: ChatMessageSaver,
                                private val dbContext: AnkoAsyncContext<MessageStore>) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        val messageData = saver.messageData
        // Only rows whose targetUserId matches are changed. No match writes nothing and adds no
        // row.
        db.update("ChatItem",
            "targetUserName" to messageData.targetUserName,
            "message" to messageData.message,
            "msgTime" to messageData.msgTime,
            "targetUserIcon" to messageData.targetUserIcon,
            "unreadCount" to messageData.unreadCount)
            .whereArgs("targetUserId = {id}", "id" to messageData.targetUserId)
            .exec()
        // Called after the update whatever number of rows it changed, and only while the
        // MessageStore reference is alive.
        dbContext.uiThread { saver.func() }
    }
}
