/*
 * A no-op receiver for the bottle load started from the splash screen.
 */
package com.selnerio.bttle

import app.user.MessageData

/**
 * The splash screen only warms the bottle table; the main screen shows the bottles.
 */
class LoadBottlesCallback(private val activity: SplashActivity) : (ArrayList<MessageData>) -> Unit {
    override fun invoke(bottles: ArrayList<MessageData>) {
    }
}
