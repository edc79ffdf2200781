/*
 * Click listener that opens MessageActivity from the main activity, with no extras in the intent.
 */
package com.selnerio.bttle

import android.content.Intent
import android.view.View

class MessageNavClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivity(Intent(activity, MessageActivity::class.java))
    }
}
