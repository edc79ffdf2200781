/*
 * Handles a bottle-fishing response. A successful, parseable reply with user data stops the
 * fishing animation and opens a message dialog. Every other outcome shows the no-bottle view. The
 * Boolean is the request's success flag.
 */
package com.selnerio.bttle

import android.view.View
import android.widget.ImageView
import app.user.BaseResponse
import app.user.MessageData
import app.user.UserInfo
import com.google.gson.Gson

class BottleJsonParser(private val listener: FishingAnimationListener) : (String, Boolean) -> Unit {
    override fun invoke(data: String, state: Boolean) {
        val activity = listener.mainActivity
        try {
            if (state) {
                // BottleTypeToken carries the generic BaseResponse<UserInfo> type for Gson, and
                // data may still be null.
                val userInfo = Gson().fromJson<BaseResponse<UserInfo>>(data, BottleTypeToken().type).data
                if (userInfo != null) {
                    val messageData = MessageData(userInfo.id, userInfo.nickname, userInfo.headPicture, userInfo.content,
                        bottleId = userInfo.bottleId)
                    activity.findViewById<ImageView>(R.id.ivFishingMove).apply {
                        this.animation = null
                        visibility = View.GONE
                    }
                    activity.openMessageDialog(null, messageData)
                    activity.sendBottleAt(bottle = messageData)
                    activity.findViewById<View>(R.id.viewBg).isClickable = true
                } else {
                    activity.showNoBottle()
                }
            } else {
                activity.showNoBottle()
            }
        } catch (e: Exception) {
            // Any exception, from parsing or from the view and activity calls, ends in the
            // no-bottle view.
            activity.showNoBottle()
        }
    }
}
