/*
 * Read-only user record that Gson fills from the JSON keys named in SerializedName.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("headPicture")
    val headPicture: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("bottleId")
    val bottleId: Int = -1
)
