/*
 * Selects Chat rows where isUpload is 0 and type is 290, and hands the cursor to
 * CursorStringCollector, which reports the gathered strings through action.func.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.select

internal class ChatQueryAction(val action: PendingChatsAction) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        val data = ArrayList<String>()
        db.select("Chat").whereArgs(
            "isUpload = {upType} and type = {type}",
            "upType" to 0,
            "type" to 290
        )
            .exec(CursorStringCollector(this, data))
    }
}
