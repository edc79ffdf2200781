/*
 * Delayed half of opening the emoji panel. It shows the panel, swaps the select icon for the
 * keyboard icon and scrolls the chat to its last row. It reaches the activity through the
 * ExpressionToggleListener that posted it.
 */
package com.selnerio.bttle

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class ScrollToBottomRunnable(private val parent: ExpressionToggleListener) : Runnable {
    override fun run() {
        parent.activity.findViewById<FrameLayout>(R.id.flExpression).visibility = View.VISIBLE
        parent.activity.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
        parent.activity.findViewById<ImageView>(R.id.ivKeyBoard).visibility = View.VISIBLE
        parent.activity.findViewById<RecyclerView>(R.id.rclChat).scrollToPosition(parent.activity.adapter.itemCount - 1)
    }

}
