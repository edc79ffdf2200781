/*
 * The chat screen. onCreate shows the stored history for the target user and wires the expression
 * panel, the keyboard and the send buttons to listeners. appendMessage adds an own line to the
 * list, updates the message list's chat item and sets hasNewLines. Back then uploads the pending
 * lines through UploadChatAction, which finishes the screen only after the server accepts them.
 * The companion reaches into the private targetUser, so it must only be used after onCreate has
 * set it.
 */
package com.selnerio.bttle

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.InputMethodManager
import app.user.ChatData
import app.user.MessageData
import app.user.UserData
import com.bttle.grab.R
import kotlinx.android.synthetic.main.activity_chat.*

/**
 * Chat with one user (extra "targetUser"). Own lines are stored as pending and uploaded when the
 * screen is left with back; the screen closes once the upload succeeded.
 */
class ChatActivity : AppCompatActivity() {
    // One adapter per screen. appendMessage adds to it and ChatListUpdater fills it.
    val adapter = ChatAdapter()
    // Looked up on first use only, after the activity has a context.
    val inputManager: InputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    private lateinit var targetUser: UserData
    private var expressionVisible = false
    private var keyboardVisible = false
    // Becomes true at the first appended line and is never reset. It decides whether back uploads
    // or just closes.
    private var hasNewLines = false

    fun isExpressionVisible() = expressionVisible

    fun setExpressionVisible(visible: Boolean) {
        expressionVisible = visible
    }

    fun setKeyboardVisible(visible: Boolean) {
        keyboardVisible = visible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // Throws when the extra is missing or is not a UserData, so every start must supply it.
        targetUser = intent.getSerializableExtra("targetUser") as UserData
        rclChat.layoutManager = LinearLayoutManager(this)
        rclChat.adapter = adapter
        supportFragmentManager.beginTransaction().replace(R.id.flExpression, ExpressionFragmentProvider()).commit()
        ivSelect.setOnClickListener(ExpressionToggleListener(this))
        ivKeyBoard.setOnClickListener(KeyboardShowListener(this))
        btnSend.setOnClickListener(ChatSendClickListener(this))
        ivBack.setOnClickListener(CloseChatClickListener(this))
        // Runs on every layout pass of llRoot; the callback acts only when the keyboard shows.
        llRoot.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(llRoot, rclChat, viewSpace, KeyboardVisibilityCallback(this)))
        // Loads this user's stored lines asynchronously; ChatListUpdater receives them on the UI
        // thread.
        MessageStore.loadChatHistory(targetUser.userId, ChatListUpdater(this))
    }

    override fun onBackPressed() {
        // With pending lines the screen stays open until UploadChatResultCallback finishes it
        // after a successful upload.
        if (hasNewLines) MessageStore.loadPendingChats(UploadChatAction(this)) else finish()
    }

    companion object {
        /**
         * Gives the upload classes the target user without making the field public.
         */
        fun chatOf(activity: ChatActivity) = activity.targetUser

        /**
         * Shows an own line at the bottom and makes it the chat item's last message, which the
         * message list is told about.
         */
        fun appendMessage(activity: ChatActivity, msg: String) {
            val user = activity.targetUser
            // userId is cut to an Int for ChatData; msgTime, taken from the new ChatData, is
            // reused for the chat item.
            val chat = ChatData(user.userId.toInt(), type = 290, message = msg, bottleId = user.bottleId)
            activity.hasNewLines = true
            activity.adapter.addData(chat)
            // Scrolls to the last index; with 3 lines that is position 2.
            activity.rclChat.scrollToPosition(activity.adapter.itemCount - 1)
            MessageStore.updateChatItem(MessageData(user.userId, user.userName, user.userIcon, msg, chat.msgTime),
                BroadcastNewMessageAction(activity, chat))
        }
    }
}
