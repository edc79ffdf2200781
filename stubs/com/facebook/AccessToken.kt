// Stand-in for the Facebook login SDK (com.facebook), a sign-in service: only the members this app calls.
package com.facebook

import java.util.Date

class AccessToken(val token: String, val userId: String, val expires: Date) {

    val isExpired: Boolean
        get() = expires.before(Date())

    companion object {
        @Volatile
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(token: AccessToken?) {
            current = token
        }
    }
}
