/*
 * Builds the expanded look of a push notification from a list of pushes. It stores that list in
 * the notification's extras as parallel arrays, one per field, read back in the same index order.
 * apply shows one push as big text and several as inbox lines. addCompatExtras and
 * restoreFromCompatExtras must keep their keys and array types in step.
 */
package notifications

import android.app.Notification
import android.os.Bundle
import androidx.core.app.NotificationBuilderWithBuilderAccessor
import androidx.core.app.NotificationCompat
import push.PushNotificationData

/**
 * The template of a push notification: the pushes of one group, newest first, one line each. The
 * contents travel in the notification's extras, so the style can be restored from a shown
 * notification and more pushes added to it.
 */
class MediaNotificationStyle(data: PushNotificationData?) : NotificationCompat.Style() {

    /**
     * Starts with the given push, or empty when it is null; the list is mutable so more pushes can
     * be added.
     */
    val contents: MutableList<PushNotificationData> = listOfNotNull(data).toMutableList()

    override fun apply(builder: NotificationBuilderWithBuilderAccessor) {
        // With no pushes the builder is left untouched.
        val first = contents.firstOrNull() ?: return
        builder.builder.setContentText(first.body)
        // Constructing a platform style with the builder attaches it, so no setStyle call is
        // needed. For three pushes the collapsed text is the first body and the inbox shows three
        // lines in list order.
        if (contents.size == 1) {
            Notification.BigTextStyle(builder.builder).bigText(first.body)
        } else {
            val inbox = Notification.InboxStyle(builder.builder)
            contents.forEach { inbox.addLine(it.body) }
        }
    }

    /**
     * The name super.addCompatExtras records as the template of notifications built with this
     * style.
     */
    override fun getClassName(): String = MediaNotificationStyle::class.java.name

    override fun addCompatExtras(extras: Bundle) {
        super.addCompatExtras(extras)
        extras.putLongArray(KEY_IDS, contents.map { it.id }.toLongArray())
        extras.putLongArray(KEY_GROUPS, contents.map { it.groupId }.toLongArray())
        extras.putStringArray(KEY_TITLES, contents.map { it.title }.toTypedArray())
        extras.putStringArray(KEY_BODIES, contents.map { it.body }.toTypedArray())
        extras.putStringArray(KEY_IMAGES, contents.map { it.imageUrl }.toTypedArray())
        extras.putLongArray(KEY_TIMES, contents.map { it.sentTime }.toLongArray())
        extras.putStringArray(KEY_TEAMS, contents.map { it.team }.toTypedArray())
    }

    public override fun restoreFromCompatExtras(extras: Bundle) {
        super.restoreFromCompatExtras(extras)
        // Cleared first, so a missing id array leaves the style empty instead of keeping old
        // pushes. When ids exist every other array is required and is indexed by the ids'
        // positions, so a shorter array throws.
        contents.clear()
        val ids = extras.getLongArray(KEY_IDS) ?: return
        val groups = extras.getLongArray(KEY_GROUPS)!!
        val titles = extras.getStringArray(KEY_TITLES)!!
        val bodies = extras.getStringArray(KEY_BODIES)!!
        val images = extras.getStringArray(KEY_IMAGES)!!
        val times = extras.getLongArray(KEY_TIMES)!!
        val teams = extras.getStringArray(KEY_TEAMS)!!
        ids.indices.mapTo(contents) {
            PushNotificationData(ids[it], groups[it], titles[it]!!, bodies[it]!!, images[it], times[it], teams[it])
        }
    }

    private companion object {
        const val KEY_IDS = "push.ids"
        const val KEY_GROUPS = "push.group_ids"
        const val KEY_TITLES = "push.titles"
        const val KEY_BODIES = "push.bodies"
        const val KEY_IMAGES = "push.images"
        const val KEY_TIMES = "push.sent_times"
        const val KEY_TEAMS = "push.teams"
    }
}
