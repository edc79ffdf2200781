/*
 * Merges a ChatRecord into the Chat table in a background block, but only when the table already
 * holds rows for its bottleId. In that case it points those rows at the record's userId, reports
 * true through func, then inserts each chat message not yet stored for that bottleId. Otherwise it
 * reports false and writes nothing.
 */
package com.selnerio.bttle

import app.user.ChatRecord
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class ChatRecordLoader(private val chatRecord: ChatRecord, private val func: (Boolean) -> Unit) :
        Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(receiver: AnkoAsyncContext<MessageStore>) {
        MessageStore.application.database.use {
            val query = select("Chat")
            query.whereArgs("bottleId= {bottleId}", "bottleId" to chatRecord.bottleId)
            query.exec {
                // One matching row is enough, since the update below covers every row with this
                // bottleId.
                if (moveToNext()) {
                    val update = update("Chat", "targetUserId" to chatRecord.userId)
                    update.whereArgs("bottleId= {bottleId}", "bottleId" to chatRecord.bottleId)
                    update.exec()
                    // func is called before the insert loop, so the new messages are not yet in
                    // the table when it runs.
                    func(true)
                    chatRecord.chat.forEach {
                        val chatQuery = select("Chat")
                        chatQuery.whereArgs("bottleId= {bottleId} and message = {message}",
                                "bottleId" to chatRecord.bottleId, "message" to it)
                        chatQuery.exec {
                            if (!moveToNext()) {
                                insert("Chat",
                                        "targetUserId" to chatRecord.userId,
                                        "message" to it,
                                        "targetUserIcon" to chatRecord.headPicture,
                                        "isSave" to 1,
                                        "type" to 291,
                                        "isUpload" to 0)
                            }
                        }
                    }
                } else func(false)
            }
        }
    }
}
