// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: only the members this app calls.
package com.google.android.gms.auth.api.signin

import android.content.Intent

/**
 * The options never reach the sign-in intent, unlike in the library.
 */
class GoogleSignInClient internal constructor(val options: GoogleSignInOptions) {

    /** The sign-in activity answers with the account in string extras; see GoogleSignIn. */
    fun getSignInIntent(): Intent = Intent(GoogleSignIn.SIGN_IN_ACTION)
}
