/*
 * Builds the upload for the pending chat lines. It serializes UploadData with Gson and posts it
 * through ApiClient. The reply goes to UploadChatResultCallback, which reaches chatActivity
 * through this action.
 */
package com.selnerio.bttle

import app.user.UploadData
import com.google.gson.Gson

/**
 * Uploads the chat lines with the current user and the target user.
 */
internal class UploadChatAction(val chatActivity: ChatActivity) : Function1<ArrayList<String>, Unit> {
    /**
     * サーバーに送信する。
     */
    override fun invoke(chat: ArrayList<String>) {
        // A bottleId of 0 or less becomes null; Gson leaves null fields out by default, so no id
        // is sent.
        val bottle = ChatActivity.chatOf(chatActivity).bottleId.let { id ->
            if (id > 0) id else null
        }
        // userId is the current user's id kept in CustomApplication; targetId is the chat
        // partner's.
        val data = UploadData(
            userId = CustomApplication.instance.userId,
            targetId = ChatActivity.chatOf(chatActivity).userId,
            chat = chat,
            bottleId = bottle,
        )
        val json = Gson().toJson(data)
        // The request is asynchronous; the screen stays open until the callback decides.
        ApiClient.sendChatRecord(json, UploadChatResultCallback(this))
    }
}
