/*
 * Wraps a JSON reply: "code" becomes the string ret, and "data" becomes T.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("code")
    val ret: String? = null,
    @SerializedName("data")
    val data:T? = null
)
