/*
 * Runs once a fished bottle is let go. It undoes the fishing state on the main screen.
 */
package com.selnerio.bttle

import android.view.View
import app.user.MessageData
import com.bttle.grab.R

/**
 * Closes the fishing dialog, removes the bottle view for the message's target user and makes
 * viewBg clickable again.
 */
internal class LoseBottleAction(
    private val activity: MainActivity,
    private val fish: FishingMessageDialog,
    private val view: View?,
    private val messageData: MessageData
) : () -> Unit {
    override fun invoke() {
        fish.dismiss()
        // view may be null; removeBottleView gets the target user id as well.
        activity.removeBottleView(view, messageData.targetUserId)
        val viewBg = activity.findViewById<View>(R.id.viewBg)
        // Taps on the background work again after this.
        viewBg.isClickable = true
    }
}
