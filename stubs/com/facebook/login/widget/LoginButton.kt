// Stand-in for the Facebook login SDK (com.facebook), a sign-in service: only the members this app calls.
package com.facebook.login.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.Button
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.LoginCallbackManager
import com.facebook.login.LoginResult

/** A tap starts the "com.facebook.LOGIN" activity for CallbackManager.LOGIN_REQUEST_CODE. */
@SuppressLint("AppCompatCustomView")
class LoginButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Button(context, attrs) {

    private var requestedPermissions: ArrayList<String> = ArrayList()

    init {
        if (text.isNullOrEmpty()) {
            text = "Log in with Facebook"
        }
    }

    fun setPermissions(permissions: List<String>) {
        requestedPermissions = ArrayList(permissions)
    }

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        (callbackManager as? LoginCallbackManager)?.loginCallback = callback
        // Taps start login only after registerCallback has run, and this replaces any click
        // listener set earlier; the SDK's button handles its own taps.
        setOnClickListener {
            val intent = Intent("com.facebook.LOGIN")
            intent.putStringArrayListExtra("permissions", requestedPermissions)
            (context as Activity).startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE)
        }
    }
}
