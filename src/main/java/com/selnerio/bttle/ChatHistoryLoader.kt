/*
 * Loads the stored lines of one conversation from the Chat table on an Anko async thread and
 * returns them to func on the UI thread. Each row becomes a ChatData. Own rows get a fixed headUrl
 * because the adapter shows no head for them. Every other row is typed 291 whatever value was
 * stored.
 */
package com.selnerio.bttle

import app.user.ChatData
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.select
import org.jetbrains.anko.uiThread

/**
 * Built with the target user's id and the callback. Run it with MessageStore's async context so
 * that uiThread has a receiver.
 */
class ChatHistoryLoader(private val userId: Long, private val func: (ArrayList<ChatData>) -> Unit) :
        Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(receiver: AnkoAsyncContext<MessageStore>) {
        // use opens the helper's database for this block and releases it afterwards.
        MessageStore.application.database.use {
            val query = select("Chat")
            query.whereArgs("targetUserId = {targetUserId}", "targetUserId" to userId)
            // Columns are read by index in the Chat table's column order: 0 target id, 1 message,
            // 2 head URL, 4 type, 6 bottle id.
            query.exec {
                val chatList = arrayListOf<ChatData>()
                // No matching row leaves moveToFirst false, so the loop never runs.
                if (moveToFirst()) {
                    do {
                        val chat = ChatData()
                        // type 290 marks the user's own messages
                        if (getInt(4) == 290) {
                            chat.headUrl = "自己"
                            chat.type = 290
                        } else {
                            chat.headUrl = getString(2)
                            chat.type = 291
                        }
                        chat.targetId = getInt(0)
                        chat.message = getString(1)
                        chat.bottleId = getInt(6)
                        chatList.add(chat)
                    } while (moveToNext())
                }
                // Delivered on the UI thread, as an empty list when no rows match.
                receiver.uiThread {
                    func(chatList)
                }
            }
        }
    }
}
