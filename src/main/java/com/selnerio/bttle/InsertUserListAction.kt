/*
 * Writes one UserList row per UserInfo in LoadUserListAction's list, mapping id, nickname, content
 * and headPicture to userId, userName, message and userIcon.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.insert

internal class InsertUserListAction(private val loadUserList: LoadUserListAction) :
    Function1<SQLiteDatabase, Unit> {
    override fun invoke(receiver: SQLiteDatabase) {
        // The !! relies on LoadUserListAction running this only after its null check.
        loadUserList.userInfos !!.forEach { userInfo ->
            receiver.insert("UserList",
                "userId" to userInfo.id, "userName" to userInfo.nickname,
                "message" to userInfo.content, "userIcon" to userInfo.headPicture
            )
        }
    }
}
