/*
 * Completes an upsert of the signed-in user into myInfo. If the lookup by id found a row, that
 * row's profile columns are updated; otherwise a new row is inserted that includes the id. The
 * result is returned through UpdateMyInfoAction.
 */
package com.selnerio.bttle

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

internal class ReadMyInfoCursorAction(private val updateMyInfo: UpdateMyInfoAction,
                                      private val db: SQLiteDatabase) : Function1<Cursor, Any?> {
    override fun invoke(cursor: Cursor): Any? {
        val user = updateMyInfo.saveMyInfo.user
        // The return type is Any? because the branches return different things: the update's
        // affected-row count or the insert's row id.
        return if (cursor.moveToFirst()) {
            // The id is left out of the SET list and serves only to select the row to change.
            db.update("myInfo",
                "token" to user.token,
                "name" to user.name,
                "email" to user.email,
                "picture" to user.picture,
                "givenName" to user.givenName,
                "familyName" to user.familyName
            ).whereArgs("id = {id}", "id" to user.longId).exec()
        }
        else {
            // Only this branch writes id, so a new row gets the user's longId.
            db.insert("myInfo",
                "id" to user.longId,
                "token" to user.token,
                "name" to user.name,
                "email" to user.email,
                "picture" to user.picture,
                "givenName" to user.givenName,
                "familyName" to user.familyName
            )
        }
    }
}
