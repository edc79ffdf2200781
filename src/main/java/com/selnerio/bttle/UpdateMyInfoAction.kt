/*
 * Selects the myInfo row whose id equals the user's longId and passes the cursor, with this
 * database, to ReadMyInfoCursorAction, returning its result.
 */
package com.selnerio.bttle

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.select

internal class UpdateMyInfoAction(val saveMyInfo: SaveMyInfoAction) : Function1<SQLiteDatabase, Any?> {
    override fun invoke(db: SQLiteDatabase): Any? {
        val query = db.select("myInfo")
        query.whereArgs("id={id}", "id" to saveMyInfo.user.longId)
        return query.exec(ReadMyInfoCursorAction(this, db))
    }
}
