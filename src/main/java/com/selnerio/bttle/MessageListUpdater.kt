/*
 * Replaces the message adapter's contents with a freshly loaded list and matches the callback type
 * BottleLoadWrapper takes.
 */
package com.selnerio.bttle

import app.user.MessageData

class MessageListUpdater(private val activity: MessageActivity) : (ArrayList<MessageData>) -> Unit {
    override operator fun invoke(messageList: ArrayList<MessageData>) {
        activity.adapter.setNewData(messageList)
    }
}
