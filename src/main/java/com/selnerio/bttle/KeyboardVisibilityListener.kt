/*
 * Infers when the keyboard shows or hides from the bottom of the window's visible frame moving
 * between layouts, reports each change to listener, and keeps contentView in view by growing
 * spacerView and scrolling rootView.
 */
package com.selnerio.bttle

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

class KeyboardVisibilityListener(private val rootView: View, private val contentView: View, private val spacerView: View, private val listener: (Boolean) -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    private var keyboardShown = false
    private var keyboardHeight = 0
    private var lastBottom: Int = -1
    override fun onGlobalLayout() {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        // The first layout only records a baseline, so nothing is reported for it.
        if (lastBottom == -1) {
            lastBottom = r.bottom
            return
        }
        if (r.bottom  < lastBottom ){
            // Further shrinking while shown is ignored, so a show is reported once.
            if (keyboardShown) return
            keyboardShown = true
            listener(keyboardShown)

            // grow the spacer and scroll so the content view stays above the keyboard
            val recyclerViewCoordinates = IntArray(2)
            contentView.getLocationInWindow(recyclerViewCoordinates)
            // This is how far the content's bottom sits below the visible frame: a content top of
            // 400, a height of 600 and a visible bottom of 700 give 300.
            val spacerHeight = recyclerViewCoordinates[1] + contentView.height - r.bottom
            spacerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spacerHeight)
            rootView.scrollTo(0, spacerHeight)

            keyboardHeight = spacerHeight
            Log.d("onKeyBoardListener", spacerHeight.toString())

        } else if (r.bottom > lastBottom) {
            // A hide is reported on every growth, with no check of keyboardShown.
            rootView.scrollTo(0, 0)
            spacerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
            keyboardShown = false
            listener(keyboardShown)
        }

        if (r.bottom != lastBottom) lastBottom = r.bottom
    }
}
