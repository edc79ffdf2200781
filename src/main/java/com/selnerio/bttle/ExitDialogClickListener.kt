/*
 * Dialog button listener that exits the app through MainActivity.exitApp, whichever button index
 * is passed.
 */
package com.selnerio.bttle

import android.content.DialogInterface

internal class ExitDialogClickListener(private val mainActivity: MainActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        mainActivity.exitApp()
    }
}
