/*
 * Toggles the chat screen between the emoji panel and the soft keyboard, keeping the chat scrolled
 * to its last message. The activity's expression-visible flag picks the branch and is flipped
 * after either branch runs.
 */
package com.selnerio.bttle

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.mabeijianxi.jianxiexpression.widget.ExpressionEditText

class ExpressionToggleListener(val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!activity.isExpressionVisible()) {
            // ScrollToBottomRunnable shows the panel 100 ms later, after the keyboard hide below
            // has been requested.
            activity.findViewById<ImageView>(R.id.ivSelect).postDelayed(ScrollToBottomRunnable(this), 100)
            activity.inputManager.hideSoftInputFromWindow(activity.findViewById<EditText>(R.id.edMsg).windowToken, 0) //强制隐藏键盘
        } else {
            //注意看好，这个隐藏表情窗口的时机
            activity.findViewById<FrameLayout>(R.id.flExpression).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.ivKeyBoard).visibility = View.GONE
            activity.inputManager.showSoftInput(activity.findViewById<ExpressionEditText>(R.id.edMsg), InputMethodManager.SHOW_FORCED) //显示键盘
            activity.findViewById<RecyclerView>(R.id.rclChat).scrollToPosition(activity.adapter.itemCount - 1)
        }
        // The flag is flipped last, so the check above reads the state from before this click.
        activity.setExpressionVisible(!activity.isExpressionVisible())
    }


}
