/*
 * Mutable user record holding name, icon, latest message and flags; it is Java-serializable.
 */
package app.user

import java.io.Serializable

data class UserData(
    var userId: Long = 0,
    var userName: String = "",
    var userIcon: String = "",
    var updateMsg: String = "",
    var isNewMsg: Boolean = false,
    var isBottle: Boolean = false,
    var bottleId: Int = -1,
    var isStranger: Boolean = false
) : Serializable
