/*
 * Inserts the task's text into the Chat table with the task's id as bottleId, an empty icon and
 * isUpload 0.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.insert

class SaveMessageChatQuery(private val task: SaveMessageTask) : (SQLiteDatabase) -> Long {
    override fun invoke(db: SQLiteDatabase) = db.insert("Chat",
        "message" to task.msg,
        "targetUserIcon" to "",
        "isSave" to 1,
        "type" to 291,
        "isUpload" to 0,
        "bottleId" to task.id
    )
}
