/*
 * Connects a click on the main screen to its fishing animation.
 */
package com.selnerio.bttle

import android.view.View

/**
 * Any click starts the fishing animation; the clicked view is ignored.
 */
class FishingClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startFishingAnimation()
    }
}
