/*
 * Closes the chat screen after a successful upload.
 */
package com.selnerio.bttle

/**
 * Handles the result of posting a chat to the server.
 */
internal class UploadChatResultCallback(private val action: UploadChatAction) : Function2<String, Boolean, Unit> {
    override fun invoke(str: String, success: Boolean) {
        // On failure the local chat is kept and the screen stays open.
        if (success) {
            // The chat is marked as uploaded before finish, using the partner's user id.
            MessageStore.markChatUploaded(ChatActivity.chatOf(action.chatActivity).userId)
            action.chatActivity.finish()
        }
    }
}
