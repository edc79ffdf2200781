// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: only the members this app calls.
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions private constructor(
    val serverClientId: String?,
    val isEmailRequested: Boolean
) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId: String? = options.serverClientId
        private var emailRequested: Boolean = options.isEmailRequested

        fun requestIdToken(serverClientId: String): Builder {
            this.serverClientId = serverClientId
            return this
        }

        fun requestEmail(): Builder {
            emailRequested = true
            return this
        }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(serverClientId, emailRequested)
    }

    companion object {
        /**
         * DEFAULT_SIGN_IN requests nothing here, whereas in the library it already asks for the
         * user ID and basic profile.
         */
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}
