/*
 * Describes one conversation row decoded by Gson, and implements MultiItemEntity so a list adapter
 * can choose each row's layout from itemType.
 */
package app.user

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class MessageData(
    @SerializedName("targetUserId")
    var targetUserId: Long = 0,
    @SerializedName("name")
    var targetUserName: String = "",
    @SerializedName("headPicture")
    var targetUserIcon: String = "",
    @SerializedName("msg")
    var message: String = "",
    @SerializedName("msgTime")
    var msgTime: Long = 0,
    @SerializedName("unreadCount")
    var unreadCount: Int = 0,
    @SerializedName("isRead")
    val isRead: Boolean = false,
    @SerializedName("msgType")
    var type: Int = 0,
    val isAd: Boolean = false,
    val typeItem: Int = 2439,
    val bottleId: Int = -1,
):MultiItemEntity{
    /**
     * Reports typeItem as the adapter's view type; it stays 2439 unless the constructor call or
     * the JSON sets another value.
     */
    override val itemType: Int
        get() = typeItem


}
