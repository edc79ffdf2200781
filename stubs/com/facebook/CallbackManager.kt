// Stand-in for the Facebook login SDK (com.facebook), a sign-in service: only the members this app calls.
package com.facebook

import android.app.Activity
import android.content.Intent
import com.facebook.login.LoginResult
import java.util.Date
import java.util.concurrent.TimeUnit

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = LoginCallbackManager()
    }

    companion object {
        /** Request code LoginButton uses for its "com.facebook.LOGIN" activity. */
        const val LOGIN_REQUEST_CODE = 64206
    }
}

/** Keeps the callback registered by LoginButton and turns the login activity's result into it. */
internal class LoginCallbackManager : CallbackManager {
    var loginCallback: FacebookCallback<LoginResult>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != CallbackManager.LOGIN_REQUEST_CODE) {
            return false
        }
        val callback = loginCallback ?: return true
        when (resultCode) {
            Activity.RESULT_OK -> {
                val token = data?.getStringExtra("token")
                val userId = data?.getStringExtra("userId")
                if (data == null || token.isNullOrEmpty() || userId.isNullOrEmpty()) {
                    callback.onError(FacebookException("no account"))
                } else {
                    // Expiry is always 60 days from now, whereas the SDK takes it from the login
                    // answer.
                    val expires = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60))
                    val accessToken = AccessToken(token, userId, expires)
                    AccessToken.setCurrentAccessToken(accessToken)
                    // The profile comes straight from the extras, whereas the SDK fetches it with
                    // a separate request after login.
                    Profile.setCurrentProfile(
                        Profile(
                            id = userId,
                            firstName = data.getStringExtra("firstName"),
                            lastName = data.getStringExtra("lastName"),
                            name = data.getStringExtra("name"),
                            email = data.getStringExtra("email")
                        )
                    )
                    callback.onSuccess(LoginResult(accessToken))
                }
            }
            Activity.RESULT_CANCELED -> callback.onCancel()
            else -> callback.onError(FacebookException("login failed with result code $resultCode"))
        }
        return true
    }
}
