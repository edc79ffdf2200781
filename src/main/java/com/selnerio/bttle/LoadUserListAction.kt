/*
 * Background task body that stores a fetched user list in the UserList table; a null list skips
 * the database entirely.
 */
package com.selnerio.bttle

import app.user.UserInfo
import org.jetbrains.anko.AnkoAsyncContext

internal class LoadUserListAction(val userInfos: ArrayList<UserInfo>?) :
    Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(context: AnkoAsyncContext<MessageStore>) {
        if (userInfos != null) {
            database(CustomApplication.instance).use(InsertUserListAction(this))
        }
    }
}
