/*
 * Appends column 1 of each cursor row to data, then passes the list to query.action.func; an empty
 * cursor calls nothing.
 */
package com.selnerio.bttle

import android.database.Cursor

internal class CursorStringCollector(
    private val query: ChatQueryAction,
    private val data: ArrayList<String>
) :
    (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        if (cursor.moveToFirst()) {
            do {
                data.add(cursor.getString(1))
            } while (cursor.moveToNext())
            query.action.func(data)
        }
    }
}
