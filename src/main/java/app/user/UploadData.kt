package app.user

import com.google.gson.annotations.SerializedName

/**
 * JSON "chat" carries data. Gson by default leaves a null bottleId out of the output.
 */
data class UploadData(
    @SerializedName("userId")
    val id: Int,
    @SerializedName("targetId")
    val targetId: Long,
    @SerializedName("chat")
    val data: ArrayList<String>,
    @SerializedName("bottleId")
    val bottleId: Int?
)
