/*
 * Sends a global "newMessage" broadcast whose "targetUser" extra is the current chat's target,
 * stamped with the latest message text.
 */
package com.selnerio.bttle

import android.content.Intent
import app.user.ChatData

internal class BroadcastNewMessageAction(
    private val chatActivity: ChatActivity,
    private val chatData: ChatData
) :
    Function0<Unit> {
    /**
     * メイン画面に更新を通知する。
     */
    override fun invoke() {
        val sendLocalIntent = Intent("newMessage")

        // The text is set before the object is attached to the intent, so the extra carries it.
        ChatActivity.chatOf(chatActivity).updateMsg = chatData.message
        sendLocalIntent.putExtra("targetUser", ChatActivity.chatOf(chatActivity))
        chatActivity.sendBroadcast(sendLocalIntent)
    }
}
