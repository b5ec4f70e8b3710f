/*
 * Sends the view model's details and blocks in one saveCollection call and reports the result or
 * failure through eventChannel. Before sending, toPayload reduces each block to its Media and
 * Person entries.
 */
package app.collections.create

import collectionblocks.CollectionBlock
import collectionblocks.CollectionBlockItem
import org.json.JSONObject
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.preview.person.Person
import ru.zenvavo.client.formatting.json.model.AttachmentData
import app.errors.ToastException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CollectionCreateViewModel.createCollection(
    collectionJson: JSONObject,
    attachments: ArrayList<AttachmentData>,
) {
    // The !! checks on collectionType, description and user throw inside this try, so a missing
    // value is printed and no event is sent.
    try {
        // An empty attachment list goes as null, and the collection id only when isEditing, so
        // action type 2 saves a new collection.
        remoteSource.getBookmarksApi()
            .saveCollection(
                token = sourceId,
                type = collectionType!!.queryValue,
                name = description!!,
                description = collectionJson,
                attachments = attachments.takeIf { it.isNotEmpty() },
                interactive = isPublic,
                isSpoiler = allowComments,
                blocks = ArrayList(blocks.map { it.toPayload() }),
                user = authManager.user!!,
                collectionId = collectionId.takeIf { isEditing },
            )
            .let { data ->
                eventChannel.send(CollectionCreateViewModel.CreateEventData(data))
            }
    } catch (exception: Throwable) {
        // Cancellation is rethrown so the coroutine still stops; other failures end here.
        if (exception is CancellationException) throw exception
        if (exception is ToastException) {
            eventChannel.send(exception.toast)
        }
        exception.printStackTrace()
    }
}

/**
 * The block as it is sent: its titles and people become CollectionBlockItem entries, in their
 * order; anything else in the block is left out.
 */
private fun CollectionBlock.toPayload(): CollectionBlock = CollectionBlock(
    uuid,
    name,
    items.orEmpty().mapIndexedNotNull { index, item ->
        when (item) {
            is Media -> CollectionBlockItem(item.id, item.model, null, index)
            is Person -> CollectionBlockItem(item.id, item.model, null, index)
            else -> null
        }
    },
)
