/*
 * Dialog button listener that ignores every click it receives.
 */
package com.selnerio.bttle

import android.content.DialogInterface

internal object NoOpDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        return
    }
}
