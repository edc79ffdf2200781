package com.selnerio.bttle

import app.user.MessageData

class MessageDataSaveCallback(private val messageData: MessageData) : Function2<Boolean, Int, Unit> {
    override fun invoke(found: Boolean, count: Int) {
        if (found) {
            // Time and unread count are stamped only when a chat item was found.
            messageData.msgTime = System.currentTimeMillis()
            messageData.unreadCount = count
            MessageStore.updateChatItem(messageData)
        } else {
            // No chat item exists yet, so a new one is inserted.
            MessageStore.insertChatItem(messageData)
        }
    }
}
