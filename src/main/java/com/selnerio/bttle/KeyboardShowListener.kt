/*
 * Switches the chat input from the emoji panel back to the soft keyboard, swapping the two icons
 * and scrolling to the last message.
 */
package com.selnerio.bttle

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.mabeijianxi.jianxiexpression.widget.ExpressionEditText

class KeyboardShowListener(private val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.findViewById<FrameLayout>(R.id.flExpression).visibility = View.GONE
        activity.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.ivKeyBoard).visibility = View.GONE
        activity.inputManager.showSoftInput(activity.findViewById<ExpressionEditText>(R.id.edMsg), InputMethodManager.SHOW_FORCED) //显示键盘
        // Sets the flag to false outright rather than flipping it, so repeated clicks leave the
        // panel closed.
        activity.setExpressionVisible(false)
        activity.findViewById<RecyclerView>(R.id.rclChat).scrollToPosition(activity.adapter.itemCount - 1)
    }

}
