/*
 * Adapts a Kotlin lambda to a click listener, ignoring the clicked view.
 */
package com.selnerio.bttle

import android.view.View

class ClickListenerAdapter(private val action:()->Unit) : View.OnClickListener {

    override fun onClick(v: View?) {

        action()
    }
}
