/*
 * Runs when the user confirms throwing a bottle. An empty message only shows the msg_edit toast
 * and leaves the dialog open. Otherwise the dialog closes, the bottle view is removed, the
 * background becomes clickable, and the message goes to the server, with ThrowBottleResultCallback
 * handling the reply.
 */
package com.selnerio.bttle

import android.view.View
import android.widget.Toast

internal class ThrowBottleAction(private val mainActivity: MainActivity,
                                 val bottleAlertDialog: ThrowBottleDialog) :
    Function0<Unit> {
    override fun invoke() {
        if (bottleAlertDialog.message.isEmpty()) {
            Toast.makeText(mainActivity, mainActivity.getString(com.bttle.grab.R.string.msg_edit), Toast.LENGTH_LONG).show()
            return
        }
        bottleAlertDialog.dismiss()

        //ボトルを投げる
        mainActivity.removeBottleView(null, -1L)

        // viewBg stays clickable until ThrowBottleAnimationListener sets it back to false.
        mainActivity.findViewById<View>(R.id.viewBg).setClickable(true)

        //サーバーに送信する。
        ApiClient.throwBottle( bottleAlertDialog.message, ThrowBottleResultCallback(this) )
    }
}
