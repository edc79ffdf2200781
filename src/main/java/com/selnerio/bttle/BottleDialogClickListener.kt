/*
 * Connects a click on the main screen to its bottle dialog.
 */
package com.selnerio.bttle

import android.view.View

/**
 * Any click opens the bottle dialog; view may be null and is unused.
 */
class BottleDialogClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showBottleDialog()
    }
}
