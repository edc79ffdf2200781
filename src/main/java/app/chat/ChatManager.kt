package app.chat

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.user.MessageData
import app.user.UserData
import com.bumptech.glide.Glide
import com.selnerio.bttle.ApiClient
import com.selnerio.bttle.CustomApplication
import com.selnerio.bttle.Logger
import com.selnerio.bttle.MessageStore
import org.jetbrains.anko.doAsync
import java.io.File

class ChatManager {
    private var unreadCountListener: ((Int) -> Unit)? = null
    private var onNewListen: ((MessageData) -> Unit)? = null

    private val customApplication = CustomApplication.instance

    init {
        scheduleDelayedTask()
    }

    fun setOnNewListen(onNewListen: (MessageData) -> Unit) {
        this.onNewListen = onNewListen
    }

    fun setUnreadCountListener(unreadCount: (Int) -> Unit) {
        unreadCountListener = unreadCount
    }

    private var fetching = false


    fun subscribeUnreadCount() {
        MessageStore.loadUnreadCount {
            unreadCountListener?.invoke(it)
        }
    }

    private fun pollMessages() {
        MessageStore.loadUserCount {
            // Refills only when three or fewer messages are stored. The fetching flag stops a
            // second fetch while one is in flight, and it is cleared whatever isSuccess is.
            if (it <= 3) {
                if (!fetching) {
                    fetching = true
                    ApiClient.fetchInfoList { message, isSuccess ->
                        MessageStore.parseUserList(message)
                        fetching = false
                    }
                }
            }
        }
        MessageStore.loadMessage {
            dispatchMessage(it)
        }
    }

    private fun scheduleDelayedTask() {
        // currentTimeMillis() % 2 is 0 or 1, so the delay is 60 000 ms or 120 000 ms.
        val random = System.currentTimeMillis() % 2 + 1
        // The runnable re-posts itself, so ticks keep coming on the main looper. Each new
        // ChatManager starts its own chain.
        mainHandler.postDelayed({
            pollMessages()
            // 完成操作后再次执行定时任务
            scheduleDelayedTask()
            Logger.log("postDelayed", "执行了")
        }, 1000 * 60 * random)
    }

    private fun dispatchMessage(messageData: MessageData) {
        try {
            doAsync {
                // roll is 0..99. Even values take the store-and-notify path, and odd values take
                // the icon path.
                val roll: Int = ((Math.random() * 100)).toInt()
                if (roll % 2 == 0) {
                    MessageStore.saveBottle(messageData) { onNewListen?.invoke(messageData) }
                } else {
                    val future = Glide.with(customApplication).downloadOnly().apply {
                        load(messageData.targetUserIcon)
                    }.submit(Int.MIN_VALUE, Int.MIN_VALUE)
                    // get() blocks, so this has to stay inside doAsync, off the main thread.
                    val toFile = future.get()
                    val path =
                        toFile.path.replace(".0", ".jpg")
                    val destFile = File(path)
                    if (toFile.renameTo(destFile)) {
                        messageData.targetUserIcon = path
                    } else {
                        messageData.targetUserIcon = toFile.path
                    }
                    MessageStore.saveChat(messageData = messageData)
                    MessageStore.chatItemLoad(messageData.targetUserId) { found, unreadCount ->
                        if (found) {
                            messageData.msgTime = System.currentTimeMillis()
                            messageData.unreadCount = unreadCount
                            MessageStore.updateChatItem(messageData) {
                                val intent = Intent()
                                val userData = UserData(messageData.targetUserId)
                                userData.updateMsg = messageData.message
                                intent.action = "newMessage"
                                intent.putExtra("targetUser", userData)
                                customApplication.sendBroadcast(intent)
                                subscribeUnreadCount()
                            }
                        } else {
                            MessageStore.insertChatItem(messageData) {
                                val intent = Intent("NewMessage")
                                customApplication.sendBroadcast(intent)
                                subscribeUnreadCount()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        private val mainHandler: Handler = Handler(Looper.getMainLooper())

        val instance by lazy(ChatManagerFactory)
    }
}
