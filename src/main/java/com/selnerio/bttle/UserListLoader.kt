/*
 * Selects all UserList rows and passes the cursor to a LoadChatCallback, which reaches owner
 * through this loader.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.select

internal class UserListLoader(internal val owner: LoadMessageAction) : (SQLiteDatabase) -> Unit {

    override fun invoke(db: SQLiteDatabase) {
        db.select("UserList").exec(LoadChatCallback(this))
    }
}
