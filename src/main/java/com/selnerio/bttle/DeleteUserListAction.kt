/*
 * Database step that deletes every UserList row whose userId equals the owning action's id and
 * logs how many rows were removed.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.delete

internal class DeleteUserListAction(private val deleteUserListById: DeleteUserListByIdAction) :
    Function1<SQLiteDatabase, Unit> {
    override fun invoke(db: SQLiteDatabase) {
        val result = db.delete("UserList","userId = {userID}", "userID" to deleteUserListById.id )
        Logger.debug("deleteUserListById", result)
    }
}
