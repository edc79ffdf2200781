/*
 * Finishes a ThrowBottleAnimationTask's throw animation. The background view stops taking clicks,
 * the throw_bottle toast appears, and if the task has a positive userId, the activity is notified
 * that this bottle timed out.
 */
package com.selnerio.bttle

import android.view.View
import android.view.animation.Animation
import android.widget.Toast
import com.bttle.grab.R

class ThrowBottleAnimationListener(private val host: ThrowBottleAnimationTask) :
    Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    /**
     * Setting viewBg to not clickable undoes the setClickable(true) that ThrowBottleAction applies
     * before sending.
     */
    override fun onAnimationEnd(animation: Animation?) {
        //背景画面のイベントをセットし直す
        host.activity.findViewById<View>(com.selnerio.bttle.R.id.viewBg).setClickable(false)
        Toast.makeText(host.activity, host.activity.getString(R.string.throw_bottle), Toast.LENGTH_SHORT).show()

        //ボトルのタイムアウトを通知する
        val userId = host.userId
        // A timeout is reported only when userId is above 0.
        if (userId > 0) host.activity.notifyTimeout(userId)
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
