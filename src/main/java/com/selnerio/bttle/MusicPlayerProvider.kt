/*
 * Factory that creates a new MediaPlayer for the raw sea sound on each call.
 */
package com.selnerio.bttle

import android.media.MediaPlayer
import com.bttle.grab.R

class MusicPlayerProvider(private val activity: MainActivity) : () -> MediaPlayer {
    override fun invoke() =  MediaPlayer.create(activity, R.raw.sea)
}
