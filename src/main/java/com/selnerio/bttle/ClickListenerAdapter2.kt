package com.selnerio.bttle

import android.view.View

/**
 * The clicked view is ignored, and the action runs on every click.
 */
class ClickListenerAdapter2(private val action:()->Unit) : View.OnClickListener {

    override fun onClick(v: View?) {

        action()
    }
}
