// Stand-in for the Facebook login SDK (com.facebook), a sign-in service: only the members this app calls.
package com.facebook

import android.net.Uri

class Profile(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val name: String?,
    val email: String?
) {

    fun getProfilePictureUri(width: Int, height: Int): Uri =
        Uri.parse("https://graph.facebook.invalid/" + Uri.encode(id) + "/picture?width=$width&height=$height")

    /**
     * getCurrentProfile throws when no profile is set, whereas the SDK returns null.
     */
    companion object {
        @Volatile
        private var current: Profile? = null

        /** The signed-in profile; throws IllegalStateException when nobody is signed in. */
        @JvmStatic
        fun getCurrentProfile(): Profile = current ?: throw IllegalStateException("No current Facebook profile")

        @JvmStatic
        fun setCurrentProfile(profile: Profile?) {
            current = profile
        }
    }
}
