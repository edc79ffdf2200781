package app.user

import com.google.gson.annotations.SerializedName

/**
 * 用户对象
 */
data class User(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("nickname")
    private val nickname: String = "jack",
    @SerializedName("headPicture")
    val headPicture: String = "",
    var longId: String = "",
    var token: String = "",
    var name: String = "",
    var email: String = "",
    var picture: String = "",
    var givenName: String = "",
    var familyName: String = ""
)
