package app.user

import com.google.gson.annotations.SerializedName

/**
 * JSON "userId" maps to userId. Kotlin callers that omit bottleId get 155.
 */
data class ChatRecord(
    @SerializedName("chat")
    val chat: List<String> = ArrayList(),
    @SerializedName("userId")
    val userId: Long = 0,
    @SerializedName("headPicture")
    val headPicture: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("bottleId")
    val bottleId: Int = 155
)
