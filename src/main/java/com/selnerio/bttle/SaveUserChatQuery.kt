/*
 * Inserts msg into the Chat table for the task's user, with that user's icon and type 290 where
 * the other chat inserts use 291.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.insert

class SaveUserChatQuery(private val task: SaveUserMessageTask) : (SQLiteDatabase) -> Long {
    override fun invoke(db: SQLiteDatabase) = db.insert("Chat", "targetUserId" to task.user.userId, "message" to task.msg,
        "targetUserIcon" to task.user.userIcon, "isSave" to 1, "type" to 290,
        "isUpload" to 0)
}
