/*
 * Runs when the fishing-rod animation finishes. It swaps the rod image for the ivFishingMove
 * image, which plays the find_bottle animation. It then asks ApiClient to fish a bottle, and
 * BottleJsonParser handles the reply.
 */
package com.selnerio.bttle

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.bttle.grab.R

class FishingAnimationListener(val mainActivity: MainActivity) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        //アニメーション終了後に画像を隠す
        mainActivity.findViewById<ImageView>(com.selnerio.bttle.R.id.ivFishingMove).visibility = View.VISIBLE
        // The animation resource comes from the imported com.bttle.grab.R, while the view ids use
        // the fully qualified com.selnerio.bttle.R.
        mainActivity.findViewById<ImageView>(com.selnerio.bttle.R.id.ivFishingMove).startAnimation(
            AnimationUtils.loadAnimation(
                mainActivity,
                R.anim.find_bottle
            )
        )

        // The rod's animation is detached before the rod is hidden, so the animation no longer
        // drives how the rod is drawn.
        mainActivity.findViewById<ImageView>(com.selnerio.bttle.R.id.ivFishingRod).setAnimation(null)
        mainActivity.findViewById<ImageView>(com.selnerio.bttle.R.id.ivFishingRod).visibility = View.INVISIBLE

        //ボトルを取得する
        ApiClient.fishBottle(BottleJsonParser(this))
    }

    override fun onAnimationStart(animation: Animation?) {
    }

}
