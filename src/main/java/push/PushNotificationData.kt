package push

/** One received push as FcmNotificationService reads it from the message data; groupId -1 is ungrouped. */
data class PushNotificationData(
    val id: Long,
    val groupId: Long,
    val title: String,
    val body: String,
    val imageUrl: String?,
    val sentTime: Long,
    val team: String?,
)
