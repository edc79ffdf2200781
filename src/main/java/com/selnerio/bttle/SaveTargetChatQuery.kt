/*
 * Inserts the action's message into the Chat table with its id as targetUserId, an empty icon and
 * isUpload 0, but no bottleId.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.insert

internal class SaveTargetChatQuery(private val task: SendMessageAction) : (SQLiteDatabase) -> Long {
    override fun invoke(db: SQLiteDatabase) = db.insert("Chat",
        "targetUserId" to task.id,
        "message" to task.msg,
        "targetUserIcon" to "",
        "isSave" to 1,
        "type" to 291,
        "isUpload" to 0
    )
}
