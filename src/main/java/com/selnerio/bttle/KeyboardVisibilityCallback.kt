/*
 * Reacts to keyboard changes in the chat screen by switching the input controls and keeping the
 * newest line in view.
 */
package com.selnerio.bttle

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * KeyboardVisibilityListener supplies visible on each layout pass of llRoot.
 */
class KeyboardVisibilityCallback(private val activity: ChatActivity) : (Boolean) -> Unit {
    /**
     * Only a shown keyboard is handled: it closes the expression panel and shows ivSelect instead
     * of ivKeyBoard. Hiding changes nothing.
     */
    override fun invoke(visible: Boolean) {
        Log.d("onKeyBoardListener", "call")
        if (visible) {
            activity.findViewById<FrameLayout>(R.id.flExpression).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.ivKeyBoard).visibility = View.GONE
            activity.setExpressionVisible(false)
            // Always true here, because this branch only runs when visible is true.
            activity.setKeyboardVisible(visible)
            // Keeps the newest message in view.
            activity.findViewById<RecyclerView>(R.id.rclChat).scrollToPosition(activity.adapter.itemCount - 1)
        }
    }

}
