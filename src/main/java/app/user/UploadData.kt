package app.user

import com.google.gson.annotations.SerializedName

/**
 * Gson by default leaves a null bottleId out of the output.
 */
data class UploadData(
    @SerializedName("userId")
    val userId: Int,
    @SerializedName("targetId")
    val targetId: Long,
    @SerializedName("chat")
    val chat: ArrayList<String>,
    @SerializedName("bottleId")
    val bottleId: Int?
)
