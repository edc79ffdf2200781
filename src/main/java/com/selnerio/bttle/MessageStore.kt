/*
 * Keeps the app's local chat data. Most calls queue their database work on a background thread
 * with Anko's doAsync, usually by giving a task object the callback that receives the result, so
 * they return before anything is read or written. Every table lives in the database helper reached
 * from the captured application object. A counter in the appData preferences lets queryNextChat
 * walk through the uploaded chats across calls, and clearAll resets it. Callers that need one step
 * done before the next must chain the steps through the callbacks.
 */
package com.selnerio.bttle

import android.content.Context
import app.user.BaseResponse
import app.user.ChatData
import app.user.ChatRecord
import app.user.MessageData
import app.user.User
import app.user.UserData
import app.user.UserInfo
import com.google.gson.Gson
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.update
import org.jetbrains.anko.doAsync

object MessageStore {

    /**
     * Read once, when MessageStore is first accessed; a later change to CustomApplication.instance
     * is not seen here.
     */
    val application = CustomApplication.instance

    /**
     * Wipes the cached chats, bottles and queued users on the calling thread (myInfo stays), so
     * the seeds that resetStore queues next land in empty tables.
     */
    fun clearAll() {
        application.database.use {
            listOf("Chat", "ChatItem", "Bottle", "UserList").forEach { delete(it) }
        }
        // Rewinds the position that queryNextChat reads, so stepping starts again from the first
        // uploaded chat.
        application.getSharedPreferences("appData", Context.MODE_PRIVATE).edit().putInt("chat_last_index", 0).apply()
    }

    /**
     * Seeds a store without a user: the sample bottles on the wall and the queue of default users.
     */
    fun resetStore() {
        saveSampleMessages()
        loadDefaultBottles()
    }

    fun loadUnreadCount(func: (Int) -> Unit)  {

        doAsync(task = UnreadCountTask(func))

    }

    // Steps through the uploaded chats one per call, keeping the position in the preferences
    fun queryNextChat(func: (Int) -> Unit) {
        doAsync {
            application.database.use {

                // Grouping by targetUserId gives one row per target; the first column of that row
                // is what func receives.
                val cursor  = rawQuery("select * from Chat where isUpload = 1" +
                        " GROUP BY targetUserId", arrayOf())

                // The stored index counts the rows already handed out. With three rows, index 0
                // gives the first row and stores 1, index 1 gives the second row and stores 2, and
                // index 2 gives the third row and stores 3. A fourth call then falls to the reset
                // branch.
                var index = application.getSharedPreferences("appData", Context.MODE_PRIVATE).getInt("chat_last_index", 0)

                Logger.log("cursor.count and index", "${cursor.count}and $index")

                // Both branches need at least one row and an index below the count, so they step
                // the same way. With one row, the calls alternate between returning that row and
                // resetting.
                if  (cursor.count == 1 && index < cursor.count){


                    index += 1

                    // cursor.move is relative to the position before the first row, so move(index)
                    // lands on row index-1; the index is saved only when that row exists.
                    if (cursor.move(index)){
                        application.getSharedPreferences("appData", Context.MODE_PRIVATE).edit().putInt("chat_last_index",index).apply()
                        val id = cursor.getInt(0)
                        // func runs on the background thread, while the database block is still
                        // open.
                        func(id)
                    }

                }else if (cursor.count > 1 && cursor.count > index){
                    index += 1

                    if (cursor.move(index)){

                        application.getSharedPreferences("appData", Context.MODE_PRIVATE).edit().putInt("chat_last_index",index).apply()

                        val id = cursor.getInt(0)
                        func(id)
                    }


                }else{
                    // Past the last row, or when there are no uploaded chats, the index goes back
                    // to 0 and func is not called.
                    application.getSharedPreferences("appData", Context.MODE_PRIVATE).edit().putInt("chat_last_index",0).apply()
                }



                cursor.close()
            }
        }
    }



    fun loadUserCount(func: (Int) -> Unit) {

        doAsync(task = UserCountTask(func))
    }


    fun loadBottles(func: (ArrayList<MessageData>) -> Unit) {

        doAsync(task = BottleLoadWrapper(func))
    }


    fun loadMessage(func: (MessageData) -> Unit) {

        doAsync(task = LoadMessageAction(func))
    }


    fun loadUser(func: (User) -> Unit) {

        doAsync(task = LoadUserAction(func))
    }

    fun parseUserList(json: String) {

        try {

            // Any failure while parsing or reading data is swallowed, and in that case no list is
            // queued.
            val baseResponse: BaseResponse<ArrayList<UserInfo>> = Gson().fromJson(json, UserListTypeToken().type)

            loadUserList(baseResponse.data)

        } catch (ignore: Exception) {
        }

    }

    private fun loadUserList(userList: ArrayList<UserInfo>?) {

        doAsync(task = LoadUserListAction(userList))
    }

    fun loadDefaultBottles() {

        // These ten fixed users go through the same background list loader as a parsed server
        // list.
        val bottleData = arrayListOf<UserInfo>()

        bottleData.add(UserInfo(15, "Anna", "http://data.example/jiaoyou/2017/12/5a44a36c88af0.jpg", "are you here?"))
        bottleData.add(UserInfo(16, "Bella", "http://data.example/jiaoyou/2017/12/5a44a36d8d2d2.jpg", "How are you?"))
        bottleData.add(UserInfo(21, "Clara", "http://data.example/jiaoyou/2017/12/5a44a3782480e.jpg", "Are not you afraid to get burned about me?"))
        bottleData.add(UserInfo(53, "Daisy", "http://data.example/jiaoyou/2017/12/5a44a3e1ebf42.jpg", "I will be your doctor and i will always pleasure you in and out"))
        bottleData.add(UserInfo(61, "Elena", "http://data.example/jiaoyou/2017/12/5a44a407a0b97.jpg", "I plan to come your country honey! Do you have time to meet?"))
        bottleData.add(UserInfo(70, "Flora", "http://data.example/jiaoyou/2017/12/5a44a41984b2c.jpg", "I want to find the only real man for life."))
        bottleData.add(UserInfo(88, "Grace", "http://data.example/jiaoyou/2017/12/5a44a43f9fc45.jpg", "hi dear"))
        bottleData.add(UserInfo(89, "Helen", "http://data.example/jiaoyou/2017/12/5a44a4406dcac.jpg", "Guess a riddle, not tea - but very hot. What is it?"))
        bottleData.add(UserInfo(92, "Irene", "http://data.example/jiaoyou/2017/12/5a44a44401f13.jpg", "what would you like to see every day?"))
        bottleData.add(UserInfo(149, "Joy", "http://data.example/jiaoyou/2017/12/5a44a63eb1c39.jpg", "Hi! Do you need a maid?"))

        loadUserList(bottleData)
    }


    fun queryChats(func: (ArrayList<MessageData>) -> Unit) {

        doAsync(task = ChatDbAction(func))
    }

    fun loadPendingChats(func: (ArrayList<String>) -> Unit) {

        doAsync {

            // The nested actions run inside database.use, which opens the database for their
            // query.
            application.database.use(ChatQueryAction(PendingChatsAction(func)))

        }

    }

    fun chatItemLoad(targetId: Long, func: (Boolean, Int) -> Unit) {

        doAsync(task = ChatItemLoadWrapper(targetId, func))
    }

    fun loadChatHistory(targetId:Long, func: (ArrayList<ChatData>) -> Unit) {

        doAsync(task = ChatHistoryLoader(targetId, func))

    }

    fun saveMessageRecord(msg: String, bottleId: Int) {

        doAsync(task = SaveMessageTask(msg, bottleId))
    }


    fun sendMessageTo(msg:String, targetId:Long) {

        doAsync(task = SendMessageAction(targetId, msg))
    }


    fun updateChatItem(messageData: MessageData, func: () -> Unit = {}) {

        doAsync(task = ChatMessageSaver(messageData, func))
    }


    fun insertChatItem(messageData: MessageData, func: () -> Unit = {}) {

        doAsync(task = SaveMessageAction(messageData, func))
    }


    fun saveChat(chatType: Int=0, messageData: MessageData) {

        doAsync(task = ChatSaveTask(messageData))
    }


    fun loadChatRecord(chatRecord: ChatRecord, func: (Boolean) -> Unit) {

        doAsync(task = ChatRecordLoader(chatRecord, func))
    }


    fun saveMyInfo(user: User) {

        doAsync(task = SaveMyInfoAction(user))
    }

    /**
     * LoadChatCallback calls this before it passes the dequeued user on.
     */
    fun deleteUserListById(targetId: Long) {

        doAsync(task = DeleteUserListByIdAction(targetId))
    }

    fun markChatUploaded(targetId: Long) {

        doAsync {

            application.database.use {

                // Only the target's rows of type 290 are flagged as uploaded, which puts them in
                // the set that queryNextChat steps through; Anko fills {id} and {type} from the
                // pairs.
                update("Chat", "isUpload" to 1)
                    .whereArgs("targetUserId = {id} and type = {type}",
                            "id" to targetId,
                            "type" to 290)
                    .exec()
            }


        }
    }

    fun saveBottle(messageData: MessageData, func: (MessageData) -> Unit = NoOpMessageConsumer) {

        doAsync(task = BottleSaveAsyncTask(messageData, func))
    }

    fun saveUserMessage(user: UserData, msg: String) {

        doAsync(task = SaveUserMessageTask(user, msg))

    }


    fun deleteBottleByUser(targetId: Long) {

        doAsync(task = DeleteBottleByUserAction(targetId))

    }


    fun saveSampleMessages() {

        // Each of these five sample bottles is queued as its own background task by saveBottle.
        val dbUsers = arrayListOf<MessageData>()

        dbUsers.add(MessageData(1055, "Kate", "http://data.example/bottle/0/cdb41d5d-8447-410c-a656-57ddd00851bf.jpg", "Am I a woman from your dreams?"))
        dbUsers.add(MessageData(2680, "Laura", "http://data.example/jiaoyou/2017/12/5a44ae064adf9.jpg", "Would you be able to dye your hair pink?"))
        dbUsers.add(MessageData(2640, "Maria", "http://data.example/jiaoyou/2017/12/5a44acdb48e41.jpg", "Have you ever been on the highest mountain?"))
        dbUsers.add(MessageData(2919, "Nina", "http://data.example/jiaoyou/2017/12/5a44a482d4efe.jpg", "What are you ready to go to get what you want?"))
        dbUsers.add(MessageData(362, "Olive", "http://data.example/jiaoyou/2017/12/5a44a9c7ecc06.jpg", "Hello my future husband! What should I do to make you happy?"))

        for (message in dbUsers) {

            saveBottle(message)
        }
    }

}
