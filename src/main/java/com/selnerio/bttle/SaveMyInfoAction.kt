/*
 * Background task body that opens the database and upserts this user into myInfo through
 * UpdateMyInfoAction.
 */
package com.selnerio.bttle

import app.user.User
import org.jetbrains.anko.AnkoAsyncContext

internal class SaveMyInfoAction(val user: User) : Function1<AnkoAsyncContext<MessageStore>, Unit> {
    override fun invoke(context: AnkoAsyncContext<MessageStore>) {
        database(CustomApplication.instance).use(UpdateMyInfoAction(this))
    }

}
