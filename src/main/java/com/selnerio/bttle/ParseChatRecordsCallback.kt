/*
 * Turns a server reply of chat records into local chat list items. For each record that
 * loadChatRecord says to save, it builds a summary from the record's messages. It then asks
 * chatItemLoad whether a list item exists and either adds to that item or inserts a new one.
 * Nothing happens when isLoaded is false, and a reply that fails to parse is dropped.
 */
package com.selnerio.bttle

import app.user.BaseResponse
import app.user.ChatRecord
import app.user.MessageData
import com.google.gson.Gson

object ParseChatRecordsCallback : (String, Boolean) -> Unit {

    override fun invoke(str: String, isLoaded: Boolean) {

        if (isLoaded) {

            try {

                val baseResponse: BaseResponse<ArrayList<ChatRecord>> = Gson().fromJson(str, ChatRecordListToken().type)

                val chatRecords = baseResponse.data

                Logger.log("getChatRecord", chatRecords)

                if (chatRecords != null) {
                    for (chatRecord in chatRecords) {

                        MessageStore.loadChatRecord(chatRecord) { shouldSave ->

                            if (shouldSave){

                                val messageData = MessageData()

                                // The record's message count becomes the unread count, and its
                                // last message becomes the preview.
                                messageData.unreadCount = chatRecord.chat.size

                                messageData.message = chatRecord.chat[chatRecord.chat.size - 1]

                                messageData.targetUserId = chatRecord.userId
                                messageData.targetUserName = chatRecord.name
                                messageData.targetUserIcon = chatRecord.headPicture

                                MessageStore.chatItemLoad(chatRecord.userId) { shouldUpdate, currentUnread ->

                                    if (shouldUpdate) {

                                        messageData.msgTime = System.currentTimeMillis()
                                        // Unread counts add up: 3 new messages on an item that
                                        // holds 2 give 5. The insert branch leaves msgTime at
                                        // MessageData's default.
                                        messageData.unreadCount += currentUnread

                                        MessageStore.updateChatItem(messageData)
                                    } else {

                                        MessageStore.insertChatItem(messageData)
                                    }

                                }

                            }

                        }
                    }
                }
            } catch (ignore: Exception) {
            }
        }

    }
}
