/*
 * Reads the stored account for screens such as PersonalActivity. It runs on MessageStore's async
 * context and delivers the result on the UI thread.
 */
package com.selnerio.bttle

import app.user.User
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.select
import org.jetbrains.anko.uiThread

/**
 * Reads the saved sign-in account from myInfo and hands it to func on the UI thread; nothing is
 * called when no account was saved.
 */
internal class LoadUserAction(private val func: (User) -> Unit) : (AnkoAsyncContext<MessageStore>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<MessageStore>) {
        database(MessageStore.application).use {
            select("myInfo").exec {
                // Only the first row is used; any further rows are ignored.
                if (moveToFirst()) {
                    // Columns in the myInfo table's order.
                    val user = User(longId = getString(0), token = getString(1), name = getString(2),
                        email = getString(3), picture = getString(4), givenName = getString(5),
                        familyName = getString(6))
                    // Skipped when the MessageStore reference held by the context is gone.
                    context.uiThread { func(user) }
                }
            }
        }
    }
}
