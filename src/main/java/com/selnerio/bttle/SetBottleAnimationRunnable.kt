/*
 * Runnable that starts the supplied animation on MainActivity's ivBottle image whenever it is run,
 * for example from a posted callback.
 */
package com.selnerio.bttle

import android.view.animation.Animation
import android.widget.ImageView

internal class SetBottleAnimationRunnable(private val mainActivity: MainActivity,
                                          private val animation: Animation) : Runnable {
    override fun run() {
        mainActivity.findViewById<ImageView>(R.id.ivBottle).startAnimation(animation)
    }
}
