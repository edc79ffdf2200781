/*
 * Runnable that loads the throw-bottle animation, starts it on the ivGif view, then attaches a
 * ThrowBottleAnimationListener that receives this task.
 */
package com.selnerio.bttle

import android.view.animation.AnimationUtils
import com.bttle.grab.R
import pl.droidsonroids.gif.GifImageView

class ThrowBottleAnimationTask(val activity: MainActivity, val userId: Long) : Runnable {
    override fun run() {
        val set = AnimationUtils.loadAnimation(activity, R.anim.throw_bottle_msg)
        activity.findViewById<GifImageView>(R.id.ivGif).startAnimation(set)
        set.setAnimationListener(ThrowBottleAnimationListener(this))
    }
}
