/*
 * Toggles background music from the sound button. The "sound" int in the private "appData"
 * preferences is the switch: 0 means music plays, 1 means it is off, and a missing value counts as
 * 0. Each click flips the stored value, swaps the button icon, and stops or restarts
 * MainActivity's media player.
 */
package com.selnerio.bttle

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bttle.grab.R

internal class SoundToggleClickListener(private val mainActivity: MainActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Any exception ends the click silently, and steps already done before the exception, such
        // as the saved preference, stay done.
        try {
            val state = mainActivity.getSharedPreferences("appData", Context.MODE_PRIVATE)
                .getInt("sound", 0)
            if (state == 0) {
                mainActivity.getSharedPreferences("appData", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("sound", 1)
                    .apply()

                mainActivity.findViewById<ImageView>(com.selnerio.bttle.R.id.ivSound)
                    .setImageDrawable(
                        mainActivity.resources.getDrawable(
                            R.mipmap.icon_sound_off
                        )
                    )

                // After stop, a MediaPlayer must be prepared again before start; soundOn records
                // that this stop happened.
                mainActivity.mMediaPlayer.stop()
                mainActivity.soundOn = true
            } else {
                mainActivity.getSharedPreferences("appData", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("sound", 0)
                    .apply()

                mainActivity.findViewById<ImageView>(com.selnerio.bttle.R.id.ivSound)
                    .setImageDrawable(
                        mainActivity.resources.getDrawable(
                            R.mipmap.icon_sound_on
                        )
                    )

                mainActivity.mMediaPlayer.isLooping = true
                // Preparing only after such a stop lets start work again on the stopped player.
                if (mainActivity.soundOn) mainActivity.mMediaPlayer.prepare()
                mainActivity.mMediaPlayer.start()
            }
        }
        catch (ex: Exception) { }
    }
}
