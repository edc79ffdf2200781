/*
 * Click listener that opens DescriptionActivity from the main activity, with no extras in the
 * intent.
 */
package com.selnerio.bttle

import android.content.Intent
import android.view.View

class DescriptionNavClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivity(Intent(activity, DescriptionActivity::class.java))
    }
}
