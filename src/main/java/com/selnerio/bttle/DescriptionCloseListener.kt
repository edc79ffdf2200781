/*
 * Click listener that finishes the given description activity on any click.
 */
package com.selnerio.bttle

import android.view.View

class DescriptionCloseListener(private val activity: DescriptionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
