package app.collections.create

import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import app.errors.ToastException

/**
 * collectionType and description must be non-null. Otherwise the !! throw is caught and only
 * printed.
 */
internal suspend fun CollectionCreateViewModel.createCollection(
    collectionJson: JSONObject,
    attachments: ArrayList<AttachmentData>,
) {
    try {
        remoteSource.getBookmarksApi()
            .saveCollection(
                sourceId = sourceId,
                type = collectionType!!.queryValue,
                collectionText = description!!,
                collectionJson = collectionJson,
                attachments = attachments.takeIf { it.isNotEmpty() },
                isPublic = isPublic,
                allowComments = allowComments,
                blocks = blocks.map {
                    it.toPayload()
                },
                user = authManager.user,
                collectionId = collectionId.takeIf { isEditing },
            )
            .let { data ->
                eventChannel.send(CollectionCreateViewModel.CreateEventData(data))
            }
    } catch (exception: Throwable) {
        if (exception is ToastException) {
            eventChannel.send(exception.toast)
        }
        exception.printStackTrace()
    }
}
