/*
 * Each call inserts one Bottle row, so saving the same message twice stores two rows. The boolean
 * from uiThread is what this function returns.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.uiThread

/**
 * Stores the bottle with the current time as msgTime, takes its user off the queue, then queues
 * BottleSaveCallback for the UI thread.
 */
class SaveBottleQuery(val bottleTask: BottleSaveAsyncTask, private val asyncContext: AnkoAsyncContext<MessageStore>) : (SQLiteDatabase) -> Boolean {
    override fun invoke(db: SQLiteDatabase): Boolean {
        // msgTime is the device time at saving, not the message's own msgTime.
        db.insert("Bottle",
            "userId" to bottleTask.messageData.targetUserId,
            "userName" to bottleTask.messageData.targetUserName,
            "message" to bottleTask.messageData.message,
            "msgTime" to System.currentTimeMillis(),
            "userIcon" to bottleTask.messageData.targetUserIcon
        )
        // The queue entry is removed only after the insert has run.
        MessageStore.deleteUserListById(bottleTask.messageData.targetUserId)
        // Anko returns false, and skips the callback, when the MessageStore reference is gone.
        return asyncContext.uiThread(BottleSaveCallback(this))
    }
}
