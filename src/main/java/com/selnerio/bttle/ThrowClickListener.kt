/*
 * Click listener that runs the given callback on each click, whichever view was clicked.
 */
package com.selnerio.bttle

import android.view.View

class ThrowClickListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback.invoke()
    }
}
