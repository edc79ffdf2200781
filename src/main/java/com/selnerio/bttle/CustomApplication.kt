/*
 * An Application subclass that, on create, publishes itself as the companion's instance and
 * restores userId from the private "appData" preferences, defaulting to 0.
 */
package com.selnerio.bttle

import android.app.Application
import app.user.ApiInfoResponse
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient

class CustomApplication : Application() {
    // A JVM name of its own, so the getter does not override the framework's Context.getUserId().
    @get:JvmName("getAccountUserId")
    var userId: Int = 0
    var config: ApiInfoResponse = ApiInfoResponse()
    override fun onCreate() {
        super.onCreate()
        instance = this
        val preference = getSharedPreferences("appData", MODE_PRIVATE)
        userId = preference.getInt("userId", 0)
    }

    val variant = "two"
    val version = "1.0.2"

    companion object {
        var loginType : String = ""

        /**
         * Not assigned here; reading it before other code sets it throws
         * UninitializedPropertyAccessException, as the two clients below do too.
         */
        lateinit var token: String

        lateinit var instance: CustomApplication
        lateinit var googleSignInClient: GoogleSignInClient
        lateinit var callbackManager: CallbackManager
    }

}
