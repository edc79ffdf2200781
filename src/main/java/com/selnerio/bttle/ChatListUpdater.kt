/*
 * Refreshes the chat adapter with new records and scrolls the chat list to the newest one.
 */
package com.selnerio.bttle

import android.support.v7.widget.RecyclerView
import app.user.ChatData

class ChatListUpdater(private val activity: ChatActivity) : (ArrayList<ChatData>) -> Unit {
    override fun invoke(chats: ArrayList<ChatData>) {
        activity.adapter.notifyDataSetChanged()
        activity.adapter.updateData(chats)
        // itemCount - 1 is the last row, so 5 rows scroll to index 4.
        activity.findViewById<RecyclerView>(R.id.rclChat).scrollToPosition(activity.adapter.itemCount - 1)
    }
}
