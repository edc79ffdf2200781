/*
 * Handles the send button. If the edMsg field has text, the text is appended to the chat view,
 * stored through MessageStore as the user's message, and then the field is cleared.
 */
package com.selnerio.bttle

import android.view.View
import com.mabeijianxi.jianxiexpression.widget.ExpressionEditText

internal class ChatSendClickListener(private val chatActivity: ChatActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val message = chatActivity.findViewById<ExpressionEditText>(R.id.edMsg).text
        // An empty field does nothing, so a blank message is never shown or stored.
        if (message.isNotEmpty()) {
            val msg = message.toString()
            ChatActivity.appendMessage(chatActivity, msg)
            MessageStore.saveUserMessage(ChatActivity.chatOf(chatActivity), msg)
            chatActivity.findViewById<ExpressionEditText>(R.id.edMsg).setText("")
        }
    }
}
