/*
 * Handles the Graph API reply after a Facebook login. On success it builds a User from the
 * returned fields and the current Profile, queues that user for storage, marks the splash activity
 * signed in and starts saving the user data. A reply that carries an error is ignored.
 */
package com.selnerio.bttle

import app.user.User
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.Profile
import org.json.JSONObject

class FacebookProfileCallback(private val activity: SplashActivity,
                              private val userId: String?, private val accessToken: AccessToken) : GraphRequest.GraphJSONObjectCallback {

    override fun onCompleted(obj: JSONObject, response: GraphResponse) {

        if (response.error == null) {
            Logger.log(activity.javaClass.name, obj.toString())

            // optString gives an empty string when a field is missing, so these values are never
            // null.
            val userEmail = obj.optString("email")
            val firstName = obj.optString("first_name")
            val lastName = obj.optString("last_name")
            // The picture URI is requested at 100 by 100 pixels.
            val profilePic = Profile.getCurrentProfile().getProfilePictureUri(100, 100).toString()

            val profile = Profile.getCurrentProfile()
            val displayName = profile.name

            val user = User()
            user.longId = userId ?: ""
            user.token = accessToken.token ?: ""
            user.name = displayName ?: ""
            user.email = userEmail ?: ""
            user.picture = profilePic
            user.givenName = firstName ?: ""
            user.familyName = lastName ?: ""
            // This is queued on a background thread, so the stored row may not exist yet when
            // saveUserData runs.
            MessageStore.saveMyInfo(user)
            // This must be set before saveUserData, because ApiInfoCallback reads the
            // same loginType.
            CustomApplication.loginType = activity.facebookLoginType
            // ApiInfoCallback checks this flag, so whichever callback finishes second still
            // gets to save the user data.
            activity.signedIn = true

            activity.showLoading()

            activity.saveUserData(CustomApplication.loginType)

        }

    }
}
