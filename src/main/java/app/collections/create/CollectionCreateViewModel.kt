/*
 * Keeps the state of a collection being built or loaded: kind, action type, source, details and
 * blocks, turned into the row list on uiState. With a collection id, init loads the collection on
 * a background dispatcher and then rebuilds; without one, rows come from a single empty block. Any
 * change to blocks or details needs a rebuildItems call afterwards, as the attach and move
 * callbacks do. Toasts and save results go out through eventChannel.
 */
package app.collections.create

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job


import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import ru.zenvavo.LibApp
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.preview.person.Person

import app.ui.BaseViewModel
import app.ui.collections.CollectionsViewModel.CollectionKind
import event.UiEvent
import app.collections.ui.CollectionItem
import app.errors.ToastException
import app.model.content.CollectionOption
import app.progress.DelegatingJob
import app.progress.ProgressRequestBody
import app.util.ApiRequests
import app.util.AndroidUtils
import collectionblocks.CollectionBlock
import content2.RemoteSource
import content2.SourceTypes
import richtext.RichTextFormatter
import session.AuthManager

class CollectionCreateViewModel constructor(
    savedStateHandle: SavedStateHandle,
    val authManager: AuthManager,
    val remoteSource: RemoteSource,
) : BaseViewModel() {

    /**
     * Buffered, so send suspends only once the buffer is full; carries Toast objects and
     * CreateEventData.
     */
    val eventChannel = Channel<Any>(Channel.BUFFERED)
    var collectionType = savedStateHandle.get<CollectionKind>("collectionType")
    val collectionId = savedStateHandle.get<Long>("collectionId")
    val actionType = savedStateHandle.get<Int>("actionType")
    val sourceId = savedStateHandle.get<String>("sourceId") ?: SourceTypes.siteId
    /**
     * Must be set before a loaded summary starting with { is parsed, or loadCollection fails on
     * the uninitialized property.
     */
    lateinit var textFormatter: RichTextFormatter
    var sections: List<CollectionOption>? = null
    var attachments: List<AttachmentData>? = null
    var description: String? = null
    var allowComments: Boolean = false
    var isPublic: Boolean = false
    var pendingJob: Job? = null
    /**
     * Starts with one block that has a random UUID, no name and an empty item list.
     */
    var blocks = arrayListOf(CollectionBlock(UUID.randomUUID().toString(), null, arrayListOf()))
    val uiState: MutableStateFlow<List<CollectionItem>?>
    val uploadProgress = HashMap<AttachmentData, DelegatingJob<AttachmentData?, Float>>()
    val isLoading = MutableLiveData(false)
    val isSubmitting = MutableLiveData(false)

    data class CreateEventData(val extendedData: ExtendedCollection) : UiEvent

    init {
        // While an existing collection loads, the rows are one EmptyState item; for a new
        // collection, rebuildItems replaces the null start value at once.
        uiState = MutableStateFlow<List<CollectionItem>?>(
            collectionId?.let { arrayListOf<CollectionItem>(CollectionItem.EmptyState) }
        )
        if (collectionId != null) {
            job = launchLoading(isLoading, Dispatchers.Default) {
                loadCollection()
            }
        } else {
            rebuildItems()
        }
    }

    /**
     * Action type 2 loads a collection but is not an edit, so createCollection sends no collection
     * id for it.
     */
    val isEditing: Boolean
        get() = collectionId != null && actionType != 2

    /**
     * Rows are Placeholder, Details, then for each block a title, one Card per Media or Person
     * item and a CardAdd, then a Divider; one block holding two media items gives 7 rows.
     */
    fun rebuildItems() {
        val items = mutableListOf<CollectionItem>()

        items += CollectionItem.Placeholder
        val collectionKind = collectionType
        val description = description
        val sections = sections
        val attachments = attachments
        items += CollectionItem.Details(collectionKind, description, sections, attachments)

        // collapsed is true with two or more blocks or when the first block has items; a lone
        // empty block gives false.
        blocks.forEachIndexed { index, block ->
            items += CollectionItem.EditingBlockTitle(
                title = block.name,
                expanded = true,
                collapsed = blocks.size > 1 || !blocks.getOrNull(0)?.items.isNullOrEmpty(),
                count = index,
                index = blocks.size
            )
            // Items that are neither Media nor Person get no card but still count in the size
            // passed to CardAdd.
            items += block.items?.mapIndexedNotNull<Any, CollectionItem> { idx, source ->
                when (source) {
                    is Media -> {
                        CollectionItem.Card(
                            source.name,
                            source.type,
                            source.imageUrl,
                            source,
                            idx, index, true
                        )
                    }
                    is Person -> {
                        CollectionItem.Card(
                            source.name,
                            imageUrl = source.cover.orEmpty(),
                            model = source,
                            iconRes = idx,
                            sortOrder = index,
                            selected = true
                        )
                    }
                    else -> null
                }
            }.orEmpty()

            items += CollectionItem.CardAdd(index, block.items?.size ?: 0)
        }

        items += CollectionItem.Divider

        uiState.value = items
    }

    /**
     * Called only when collectionId is set. With action type 2, name, attachments and sections are
     * not copied, but blocks and kind are. Rows are rebuilt even when nothing came back.
     */
    private suspend fun CoroutineScope.loadCollection() {
        val collection = remoteSource.getBookmarksApi()
            .getCollection(collectionId!!, sourceId)

        if (collection != null) {
            if (actionType != 2) {
                description = collection.name
                attachments = collection.attachments
                // The description's rich text comes as summary (description holds the site id).
                collection.summary?.takeIf { it.startsWith("{") }?.let {
                    sections = textFormatter.parseModel(
                        JSONObject(it), attachments
                    )
                }
            }
            collection.items?.let {
                blocks = it as ArrayList<CollectionBlock>
            }
            // If no kind's queryValue equals the slug, collectionType keeps its saved-state value.
            CollectionKind.values().find { it.queryValue == collection.slug }?.let {
                this@CollectionCreateViewModel.collectionType = it
            }
        }
        rebuildItems()
    }

    companion object {

        /**
         * Returns the uploaded data, or null when the bytes can't be read, the path can't be
         * resolved (a toast is sent) or the upload throws. The file is used only for its name.
         */
        suspend fun CollectionCreateViewModel.uploadAttachment(
            attachment: AttachmentData,
            listener: MutableStateFlow<Float>,
        ): AttachmentData? {

            return try {
                val imageBytes = AndroidUtils.readImageBytes(
                    LibApp.appContext,
                    attachment.url
                )
                    ?: return null

                val filePath = AndroidUtils.getFilePathFromUri(LibApp.appContext,
                    Uri.parse(attachment.url)
                )
                    ?: return null.also {
                        eventChannel.send(Toast(3, "Image path not found."))
                    }

                val file = File(filePath)
                val progressRequestBody = ProgressRequestBody(
                    imageBytes.toRequestBody(ApiRequests.JPEG_TYPE),
                    listener
                )

                val data = remoteSource.uploadImage(
                    SourceTypes.siteId,
                    imageBytes,
                    uploadId = "",
                    name = "content[]",
                    filename = file.name,
                    body = progressRequestBody
                )

                data
            } catch (exception: Throwable) {
                // Every throwable is caught; only a ToastException reaches the user.
                if (exception is ToastException) {
                    eventChannel.send(exception.toast)
                }
                exception.printStackTrace()
                null
            }
        }
    }
}
