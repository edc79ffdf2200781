/*
 * Reply action for a fished bottle. It sends the message, starts the timeout for the sender and
 * removes the bottle's view from the random layout. It then opens ChatActivity with the sender
 * marked as a stranger from a bottle and closes the dialog.
 */
package com.selnerio.bttle

import android.view.View
import app.user.MessageData
import app.user.UserData
import org.jetbrains.anko.startActivity

internal class SendBottleAction(private val activity: MainActivity, private val messageData: MessageData,
                       private val view: View?, private val fish: FishingMessageDialog) : () -> Unit {
    override fun invoke() {
        activity.sendBottleMessage(messageData)
        activity.notifyTimeout(messageData.targetUserId)
        // When view is null, nothing is removed.
        view?.let {
            activity.findViewById<RandomLayout>(R.id.flRandom)
                .removeView(it)
        }
        val userData = UserData(messageData.targetUserId, messageData.targetUserName,
            messageData.targetUserIcon, isStranger = true, isBottle = true, bottleId = messageData.bottleId)
        activity.startActivity<ChatActivity>("targetUser" to userData)
        activity.findViewById<View>(R.id.viewBg).isClickable = false
        fish.dismiss()
    }
}
