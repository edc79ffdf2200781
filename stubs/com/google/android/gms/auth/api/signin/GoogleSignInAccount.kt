// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: only the members this app calls.
package com.google.android.gms.auth.api.signin

import android.net.Uri

class GoogleSignInAccount(
    val id: String?,
    val idToken: String?,
    val email: String?,
    val displayName: String?,
    val givenName: String?,
    val familyName: String?,
    val photoUrl: Uri?
)
