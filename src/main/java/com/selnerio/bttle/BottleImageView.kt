/*
 * Holds one wall bottle's data and slot, and loads the sender's head into itself.
 */
package com.selnerio.bttle

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import app.user.MessageData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * One bottle on the wall, showing its sender's head; index is its slot (0..8) on the wall.
 */
@SuppressLint("AppCompatCustomView")
class BottleImageView(context: Context) : ImageView(context) {
    /**
     * Must be set through setMessageData before render or a click reads it; otherwise the lateinit
     * read throws.
     */
    lateinit var bottle: MessageData
        private set
    private var index = 0

    fun setMessageData(messageData: MessageData) {
        bottle = messageData
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun render() {
        // The slot number is shown counted from 1: slot 0 reads as "Bottle 1 from …".
        contentDescription = "Bottle ${index + 1} from ${bottle.targetUserName}"
        // The view's current drawable serves as both placeholder and error image, so a failed load
        // keeps whatever was shown before.
        Glide.with(context).load(bottle.targetUserIcon)
            .apply(RequestOptions().placeholder(drawable).error(drawable))
            .into(this)
    }
}
