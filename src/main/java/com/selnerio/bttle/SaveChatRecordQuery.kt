/*
 * Inserts a bottle's message into the Chat table, copying target user, message, icon and bottleId
 * from the task's messageData.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.insert

class SaveChatRecordQuery(private val task: ChatSaveTask) : (SQLiteDatabase) -> Long {
    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    override fun invoke(db: SQLiteDatabase) = db.insert("Chat",
        "targetUserId" to task.messageData.targetUserId,
        "message" to task.messageData.message,
        "targetUserIcon" to task.messageData.targetUserIcon,
        "isSave" to 1,
        "type" to 291,
        "bottleId" to task.messageData.bottleId
    )
}
