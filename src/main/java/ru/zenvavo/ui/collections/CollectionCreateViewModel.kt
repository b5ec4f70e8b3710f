/*
 * Backs a screen for creating or editing a collection. It reads the collection type, id and action
 * from saved state and keeps the editable state: sections, description, selected items,
 * attachments and visibility. publishItems flattens that state into a list of CollectionItem rows
 * held in the items flow, so changes to that state only reach items when publishItems runs again.
 * uploadAttachment reads an attachment's bytes and posts them as a multipart upload with a
 * progress listener; any failure yields null, and API errors also post a Toast on sendChannel.
 */
package ru.zenvavo.ui.collections

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import cc.b0_2
import ge.AuthManager
import he.CatalogConstants
import he.RemoteSource
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import od.ApiException
import okhttp3.RequestBody.Companion.toRequestBody
import pd.CollectionDetails
import pi.FileUtils
import qf.CollectionItem
import ru.zenvavo.LibApp
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.collections.catalog.CollectionsViewModel
import ru.zenvavo.ui.preview.person.Person
import ti.ProgressRequestBody
import ti.UploadState
import ud.SelectableItem
import ve.MediaTypes
import xd.CollectionSection
import ye.BaseViewModel
import zb.s1_2

class CollectionCreateViewModel(
	savedStateHandle: SavedStateHandle,
	val authManager: AuthManager,
	val remoteSource: RemoteSource
) : BaseViewModel() {

	// True only for an existing collection opened with an action other than 2
	val isEditable get() = collectionId != null && actionType != 2

	/**
	 * One-off messages such as Toast go here; the buffered channel lets send return without a
	 * collector until the buffer fills.
	 */
	val sendChannel = Channel<Any>(Channel.BUFFERED)

	val refreshChannel = Channel<Any>(Channel.BUFFERED)

	var collectionType = savedStateHandle.get<CollectionsViewModel.CollectionType>("collectionType")
	val collectionId = savedStateHandle.get<Long>("collectionId")
	val actionType = savedStateHandle.get<Int>("actionType")

	/**
	 * Starts with one section, so the first publish shows exactly one section header and footer
	 * pair.
	 */
	var sections = arrayListOf(CollectionSection(0))
	/**
	 * With an id, a lone Loading row shows until the background publish replaces it.
	 */
	val items = MutableStateFlow<List<CollectionItem>?>(
		if (collectionId != null) arrayListOf(CollectionItem.Loading) else null
	)

	var details: CollectionDetails? = null
	var selectedItems: List<SelectableItem>? = null
	var attachments: List<AttachmentData>? = null
	var description: String? = null
	var isPublic = false
	val uploadProgress = hashMapOf<AttachmentData, UploadState<AttachmentData, Float>>()

	val busyState = MutableLiveData(false)
	val completedState = MutableLiveData(false)
	var isLoading = false

	var job: s1_2? = null

	/**
	 * With an id, publishing runs in a Dispatchers.Default coroutine stored in loadJob; without
	 * one, it runs at once during construction.
	 */
	init {
		collectionId?.let {
			loadJob = launch(Dispatchers.Default) {
				publishItems()
			}
		} ?: publishItems()
	}

	/**
	 * Returns null when the bytes can't be read, when no file path resolves, or on any thrown
	 * error.
	 */
	suspend fun uploadAttachment(attachmentData: AttachmentData, listener: b0_2?): AttachmentData? {
		try {
			val bytes = FileUtils.readBytes(
				LibApp.getAppContext(),
				attachmentData.uri
			) ?: return null

			// The resolved path is only used to take the file name for the upload.
			val path = FileUtils.getPath(LibApp.getAppContext(), Uri.parse(attachmentData.uri))

			if (path == null) {
				sendChannel.send(Toast(3, "Image path not found."))
				return null
			}

			val filePath = File(path)

			// The upload goes to the content[] field with an empty name, and ProgressRequestBody
			// reports progress to the listener.
			return remoteSource.attach(
				apiPath = CatalogConstants.apiUrl,
				bytes = bytes,
				name = String(),
				field = "content[]",
				fileName = filePath.name,
				multiPart = ProgressRequestBody(
					bytes.toRequestBody(MediaTypes.image),
					listener
				)
			)
		} catch (error: Throwable) {
			// Only an ApiException turns into a toast; any other error is just logged.
			when (error) {
				is ApiException -> sendChannel.send(error.toast)
			}
			error.printStackTrace()
		}

		return null
	}

	fun publishItems() {
		// Row order is Header, Details, then each section's header, entries and footer, then
		// Footer. For example, two sections holding 3 Media and nothing give 9 rows.
		items.value = buildList<CollectionItem> {
			add(CollectionItem.Header)
			add(CollectionItem.Details(collectionType, description, selectedItems, attachments))
			sections.forEachIndexed { index, section ->
				val isEmpty = sections.size <= 1 && sections.getOrNull(0)?.items.isNullOrEmpty()
				add(CollectionItem.SectionHeader(index, sections.size, section.title, showGroup = true, showDeletion = !isEmpty))
				// Items that are neither Media nor Person are dropped but keep their original
				// index, so [Media, other, Person] gives positions 0 and 2.
				section.items?.mapIndexed { pos, property -> when (property) {
					is Media -> CollectionItem.Entry(property.getTitle(), property.getSubtitle(), property.getOtherInfo(), property, pos, index, true)
					is Person -> CollectionItem.Entry(property.name, otherInfo = property.other, property = property, position = pos, section = index, editable = true)
					else -> null
				} }?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
				// The count is the raw item count, including dropped items.
				add(CollectionItem.SectionFooter(index, section.items?.size ?: 0))
			}
			add(CollectionItem.Footer)
		}
	}
}
