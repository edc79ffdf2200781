package com.selnerio.bttle

import com.selnerio.entity.MessageData

class MessageDataSaveCallback(private val messageData: MessageData) : Function2<Boolean, Int, Unit> {
    override fun invoke(found: Boolean, count: Int) {
        if (found) {
            // Time and unread count are stamped only when a chat item was found.
            messageData.msgTime = System.currentTimeMillis()
            messageData.unreadCount = count
            MessageStore.sendMessage(messageData)
        } else {
            // No chat item exists, so the message is cancelled instead of sent.
            MessageStore.cancelMessage(messageData)
        }
    }
}
