// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: only the members this app calls.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

/**
 * The sign-in result Intent carries the account as string extras: "id" and "idToken" (required),
 * "email", "displayName", "givenName", "familyName", "photoUrl" (optional). The account is kept in
 * the SharedPreferences file "google_sign_in".
 */
object GoogleSignIn {
    const val SIGN_IN_ACTION = "com.google.android.gms.auth.SIGN_IN"

    /** Status code of a cancelled or failed sign-in. */
    const val SIGN_IN_FAILED = 12501

    private const val PREFS_NAME = "google_sign_in"
    private val KEYS = listOf("id", "idToken", "email", "displayName", "givenName", "familyName", "photoUrl")

    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient {
        appContext = activity.applicationContext
        return GoogleSignInClient(options)
    }

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? {
        val stored = prefs(context)
        return readAccount { stored.getString(it, null) }
    }

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        if (data == null) {
            return Task.forException(ApiException(SIGN_IN_FAILED))
        }
        val account = readAccount { data.getStringExtra(it) }
            ?: return Task.forException(ApiException(SIGN_IN_FAILED))
        // The account is saved only if getClient has run before, because getClient is what sets
        // appContext; getLastSignedInAccount reads it back from there.
        appContext?.let { store(prefs(it), data) }
        return Task.forResult(account)
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun store(prefs: SharedPreferences, data: Intent) {
        val editor = prefs.edit().clear()
        for (key in KEYS) {
            data.getStringExtra(key)?.let { editor.putString(key, it) }
        }
        editor.apply()
    }

    private fun readAccount(value: (String) -> String?): GoogleSignInAccount? {
        val id = value("id")
        val idToken = value("idToken")
        // An account needs both id and idToken here, whereas the library also returns accounts
        // without an ID token when none was requested.
        if (id.isNullOrEmpty() || idToken.isNullOrEmpty()) {
            return null
        }
        return GoogleSignInAccount(
            id = id,
            idToken = idToken,
            email = value("email"),
            displayName = value("displayName"),
            givenName = value("givenName"),
            familyName = value("familyName"),
            photoUrl = value("photoUrl")?.let { Uri.parse(it) }
        )
    }
}
