/*
 * Opens ChatActivity for the tapped message row and passes it a UserData built from that row's
 * MessageData as the "targetUser" extra.
 */
package com.selnerio.bttle

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.user.MessageData
import app.user.UserData
import org.jetbrains.anko.startActivity

class MessageItemClickListener(private val activity: MessageActivity) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
        // Saved before navigating.
        activity.selectedPosition = position
        // Throws ClassCastException if the adapter holds anything other than MessageData at this
        // position.
        val messageData = adapter.data[position] as MessageData
        // For isNewMsg, an unreadCount of 3 gives true and 0 gives false.
        val targetUser = UserData(
                userId = messageData.targetUserId,
                userName = messageData.targetUserName,
                userIcon = messageData.targetUserIcon,
                isNewMsg = messageData.unreadCount > 0
        )
        activity.startActivity<ChatActivity>("targetUser" to targetUser)
    }
}
