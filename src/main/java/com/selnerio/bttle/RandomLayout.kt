/*
 * A FrameLayout for bottles that adds a tap handler to each bottle it receives through addView.
 */
package com.selnerio.bttle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.user.MessageData

/**
 * The sea area holding the bottle wall; a tap on a bottle hands it and its message to onClick.
 */
class RandomLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun getCount(): Int = childCount

    fun addView(child: View, onClick: (View, MessageData) -> Unit) {
        // The cast means only BottleImageView children with their bottle set may be added through
        // this overload; any other view throws when tapped.
        child.setOnClickListener { onClick(it, (it as BottleImageView).bottle) }
        // Calls the plain FrameLayout addView, not this overload.
        addView(child)
    }
}
