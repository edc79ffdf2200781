/*
 * One chat message; msgTime defaults to the system clock when it is built.
 */
package app.user

data class ChatData(
    var targetId: Int = 0,
    var headUrl: String = "",
    var type: Int = 0,
    var message: String = "",
    val msgTime: Long = System.currentTimeMillis(),
    val isUpload: Int = 0,
    var bottleId: Int = 0
)
