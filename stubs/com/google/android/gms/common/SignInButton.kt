// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: only the members this app calls.
package com.google.android.gms.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.Button

@SuppressLint("AppCompatCustomView")
class SignInButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Button(context, attrs) {

    /**
     * A plain text button, whereas the library draws its own branded button.
     */
    init {
        if (text.isNullOrEmpty()) {
            text = "Sign in with Google"
        }
    }
}
