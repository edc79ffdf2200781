// Stand-in for the Facebook login SDK (com.facebook), a sign-in service: only the members this app calls.
package com.facebook

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/** A "me" request answered from the current Profile, on the main looper, without network. */
class GraphRequest private constructor(
    private val accessToken: AccessToken?,
    private val callback: GraphJSONObjectCallback?
) {
    /**
     * Never read in this stub, whereas the SDK sends these parameters, such as fields, with the
     * request.
     */
    var parameters: Bundle = Bundle()

    interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject, response: GraphResponse)
    }

    fun executeAsync() {
        Handler(Looper.getMainLooper()).post { complete() }
    }

    private fun complete() {
        val profile = try {
            Profile.getCurrentProfile()
        } catch (e: IllegalStateException) {
            null
        }
        val current = AccessToken.getCurrentAccessToken()
        if (profile != null && current != null && accessToken?.token == current.token) {
            val obj = JSONObject()
            obj.put("id", profile.id)
            obj.put("first_name", profile.firstName ?: "")
            obj.put("last_name", profile.lastName ?: "")
            obj.put("email", profile.email ?: "")
            callback?.onCompleted(obj, GraphResponse(null))
        } else {
            // On failure the callback gets an empty JSONObject, whereas the SDK passes null.
            callback?.onCompleted(JSONObject(), GraphResponse(FacebookException("no profile")))
        }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?): GraphRequest =
            GraphRequest(accessToken, callback)
    }
}
