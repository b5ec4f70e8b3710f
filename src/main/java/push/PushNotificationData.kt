package push

/**
 * One push message as FcmNotificationService reads it from the message data. Keys of
 * PushNotificationManager.pushNotifications, so two pushes are the same entry when all fields match.
 */
data class PushNotificationData(
    val id: Long,
    val groupId: Long,
    val title: String,
    val body: String,
    val imageUrl: String?,
    val sentTime: Long,
    val team: String?,
)
