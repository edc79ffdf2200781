/*
 * Click handler that closes the chat screen by finishing its activity.
 */
package com.selnerio.bttle

import android.view.View

internal class CloseChatClickListener(private val chatActivity: ChatActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        chatActivity.finish()
    }
}
