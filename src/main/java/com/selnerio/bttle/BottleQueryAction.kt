/*
 * A cursor step in loading bottles for a BottleLoadWrapper.
 */
package com.selnerio.bttle

import android.database.Cursor
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Reads the selected Bottle rows for owner; the list goes back through asyncContext.
 */
internal class BottleQueryAction(val owner: BottleLoadWrapper,
                                 val asyncContext: AnkoAsyncContext<MessageStore>) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        // Passes itself to ReadUserCursorAction; its public owner and asyncContext carry the
        // result.
        ReadUserCursorAction(this).invoke(cursor)
    }
}
