/*
 * Back button handler that closes the MessageActivity it was built with.
 */
package com.selnerio.bttle

import android.view.View

class MessageBackClickListener(private val activity: MessageActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
