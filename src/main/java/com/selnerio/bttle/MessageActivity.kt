/*
 * Shows the chat list in rclMessage, loaded through MessageStore.queryChats and
 * MessageListUpdater. A receiver registered in onCreate and unregistered in onDestroy handles two
 * actions whose names differ only in case. "newMessage" updates one row and moves it to the top.
 * "NewMessage" asks for a full reload, which runs at once if the activity is started and otherwise
 * waits for the next onStart.
 */
package com.selnerio.bttle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import com.bttle.grab.R
import app.user.MessageData
import app.user.UserData
import kotlinx.android.synthetic.main.activity_message.*

/**
 * 消息列表的信息界面
 */
class MessageActivity : AppCompatActivity() {

    // True between onStart and onStop; reloads run immediately only while it is set.
    private var isStarted = false
    // Set by a "NewMessage" broadcast; onStart reloads the list and clears it.
    private var pendingRefresh = false
    var selectedPosition = 0
    private val messages: ArrayList<MessageData> = arrayListOf()
    lateinit var adapter: MessageAdapter

    private var messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, data: Intent) {
            try {
                if ("newMessage" == data.action) {
                    // With an empty list nothing is updated, and the check below never matches
                    // this lowercase action, so the broadcast is ignored.
                    if (this@MessageActivity.adapter.getData().isNotEmpty()) {
                        val user = data.getSerializableExtra("targetUser") as UserData
                        // A push value of 10 adds one to the row's unread count; any other value
                        // marks the row read by setting the count to 0.
                        val isPush = data.getIntExtra("push", 0) == 10
                        // The row is this user's chat, wherever reloads and moves have put it.
                        val position = this@MessageActivity.adapter.getData()
                            .indexOfFirst { it.targetUserId == user.userId }
                        // If no row matches, indexOfFirst returns -1, removeAt throws, and the
                        // catch below drops the broadcast.
                        val messageData = this@MessageActivity.adapter.getData().removeAt(position)
                        if (messageData != null) {
                            if (isPush) messageData.unreadCount = messageData.unreadCount + 1
                            else messageData.unreadCount = 0
                            messageData.msgTime = System.currentTimeMillis()
                            messageData.message = user.updateMsg
                            // Reinserting at index 0 puts the updated chat at the top of the list.
                            this@MessageActivity.adapter.getData().add(0, messageData)
                        }
                        // The whole list is redrawn, since one row both moved and changed.
                        this@MessageActivity.adapter.notifyDataSetChanged()
                        Logger.log("broadcastReceiver ----> ", "我更新数据啦")
                        return
                    }
                }
                if ("NewMessage" == data.action) {
                    this@MessageActivity.pendingRefresh = true
                    if (this@MessageActivity.isStarted) this@MessageActivity.loadMessages()
                }
            } catch (ignored: Exception) {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        ivBack.setOnClickListener(MessageBackClickListener(this))
        val messageFilter = IntentFilter().apply {
            addAction("newMessage")
            addAction("NewMessage")
        }
        // From API 33 the receiver is registered as not exported; below it, only senders holding
        // this app's signature permission reach it. Either way broadcasts from other apps don't.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(messageReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(messageReceiver, messageFilter, "com.bttle.grab.permission.MESSAGES", null)
        }
        val divider = DividerItemDecoration(
            this, DividerItemDecoration.VERTICAL, false
        )
        divider.setDividerColor(resources.getColor(R.color.gray))
        rclMessage.addItemDecoration(divider)
        rclMessage.layoutManager = LinearLayoutManager(this)
        adapter = MessageAdapter(messages)
        rclMessage.adapter = this.adapter
        adapter.setOnItemClickListener(MessageItemClickListener(this))
        // The first load happens here; later loads come from broadcasts or from a pending refresh
        // in onStart.
        loadMessages()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(messageReceiver)
    }

    override fun onStart() {
        super.onStart()
        this.isStarted = true
        if (pendingRefresh) {
            loadMessages()
            pendingRefresh = false
        }
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
    }

    private fun loadMessages() = MessageStore.queryChats(MessageListUpdater(this))

    companion object
}
