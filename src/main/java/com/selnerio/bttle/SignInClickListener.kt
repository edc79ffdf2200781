/*
 * Connects the splash screen's sign-in button to the Google sign-in flow.
 */
package com.selnerio.bttle

import android.view.View

/**
 * Starts the Google sign-in on each click; the clicked view is unused.
 */
class SignInClickListener(private val activity: SplashActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startGoogleSignIn()
    }
}
