/*
 * Receives a tapped bottle from RandomLayout and passes it to the main screen in a fixed order.
 */
package com.selnerio.bttle

import android.view.View
import app.user.MessageData

/**
 * Sends the bottle first, then opens its message dialog for the view.
 */
class OpenBottleHandler(private val activity: MainActivity) : (View, MessageData) -> Unit {
    override fun invoke(view: View, bottle: MessageData) {
        activity.sendBottleAt(bottle = bottle)
        activity.openMessageDialog(view, bottle)
    }
}
