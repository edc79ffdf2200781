/*
 * Handles the reply to the user-data upload during splash. It parses BaseResponse<User> with Gson.
 */
package com.selnerio.bttle

import android.content.Context
import android.widget.Toast
import app.user.BaseResponse
import app.user.User
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps the user id that user/saveData returns, which every later request sends, then syncs and
 * opens the main screen. A failed upload shows the sign-in buttons again.
 */
class SendUserDataCallback(private val activity: SplashActivity) : (String, Boolean) -> Unit {
    override fun invoke(json: String, success: Boolean) {
        // Parse errors and failed replies both end as null, so they take the same path.
        val user = try {
            if (success) Gson().fromJson<BaseResponse<User>>(json, object : TypeToken<BaseResponse<User>>() {}.type).data
            else null
        } catch (e: Exception) {
            null
        }
        // An id of 0 or below counts as a failed sign-in just like a missing user.
        if (user == null || user.id <= 0) {
            Toast.makeText(activity, activity.getString(R.string.signin_failed), Toast.LENGTH_SHORT).show()
            activity.showSignInButtons()
            return
        }
        CustomApplication.instance.userId = user.id
        // Stored as an Int under "userId" in appData preferences, next to the in-memory copy.
        activity.getSharedPreferences("appData", Context.MODE_PRIVATE).edit().putInt("userId", user.id).apply()
        // Runs only once the user id is set, then the main screen opens.
        activity.loadChatRecords()
        activity.refreshData()
        activity.openMainActivity()
    }
}
