/*
 * A Facebook login callback for SplashActivity: success logs the user id and passes the access
 * token to the activity's fetchFacebookProfile, an error logs and shows the signin_failed toast,
 * and cancel does nothing.
 */
package com.selnerio.bttle

import android.widget.Toast
import com.bttle.grab.R
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class SplashLoginCallback internal constructor(private val activity: SplashActivity) : FacebookCallback<LoginResult> {

    override fun onSuccess(loginResult: LoginResult) {
        Logger.debug(
            SplashLoginCallback::class.java.name,
            "faceBookLogin" + "userId" + loginResult.accessToken.userId
        )
        // Loading the profile continues in the activity with this token.
        this.activity.fetchFacebookProfile(loginResult.accessToken)
    }

    override fun onError(exception: FacebookException) {
        Logger.debug(SplashLoginCallback::class.java.name, "faceBookLogin_error" + exception.message)
        Toast.makeText(activity, activity.getString(R.string.signin_failed), Toast.LENGTH_SHORT).show()
    }

    override fun onCancel() {

    }
}
