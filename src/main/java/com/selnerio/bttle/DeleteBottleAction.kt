/*
 * Database step that deletes every Bottle row whose userId equals the owning action's id and logs
 * how many rows were removed.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.delete

internal class DeleteBottleAction(private val deleteBottleByUser: DeleteBottleByUserAction) :
    Function1<SQLiteDatabase, Unit> {
    override fun invoke(db: SQLiteDatabase) {
        val result = db.delete("Bottle","userId = {userID}", "userID" to deleteBottleByUser.id )
        Logger.debug("deleteBottleById", result)
    }
}
