package app.collections.create

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.client.SettingsStore
import app.collection.ui.CollectionPreviewFragment
import app.collections.ui.CollectionAdapter
import app.collections.ui.CollectionItem
import app.navigation.findRouter
import app.ui.BaseFragment
import app.ui.binding.FragmentListWithCreateBinding
import app.ui.collections.CollectionsViewModel.CollectionKind
import app.ui.collections.ItemCallback
import app.util.ToastUtils
import app.gallery.ImageItemView
import app.gallery.UploadCallback
import app.runtime.DispatchRunnable2
import collectionblocks.CollectionBlock
import gallery.ImageHost
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import person.viewmodel.PersonFragment
import richtext.RichTextFormatter
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.preview.person.Person
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView
import screens.Screens
import ui.preview.PreviewFragment
import java.util.UUID

/**
 * The collection editor: type, name, description and the blocks of titles and people, saved with
 * the button at the bottom. Arguments collectionId (edit or copy), sourceId and actionType.
 */
class CollectionCreateFragment : BaseFragment<FragmentListWithCreateBinding>(), ItemCallback {

    /** Set by the injector before the fragment is attached. */
    lateinit var flowPreferences: SettingsStore

    val viewModel: CollectionCreateViewModel by viewModels()

    private val router: Router
        get() = findRouter(this)

    /** The description editor, handed over by the details row once it is bound. */
    private var descriptionEditor: EditTextFormattingView? = null

    private val descriptionCallback = object : EditTextFormattingView.Callback {
        override fun onContentChanged() {
            viewModel.sections = descriptionEditor?.formats
        }

        override fun onGalleryAdd(index: Int) {
            galleryIndex = index
            insertAt = null
            DispatchRunnable2(17, this@CollectionCreateFragment).run()
        }

        override fun onRangeChanged(startIndex: Int, endIndex: Int) {
            insertAt = startIndex to endIndex
            DispatchRunnable2(17, this@CollectionCreateFragment).run()
        }

        override fun onAttachedTo(attachmentAddHolder: EditTextFormattingView) {
            descriptionEditor = attachmentAddHolder
            // Without a description yet the editor keeps its empty field (setContent(null) would leave none).
            viewModel.sections?.let { attachmentAddHolder.setContent(it, viewModel.textFormatter) }
            attachmentAddHolder.attachments.addAll(viewModel.attachments.orEmpty())
        }

        // An image gone from the description stops its upload.
        override fun onAttachmentRemoved(attachmentData: AttachmentData) {
            viewModel.attachments = viewModel.attachments.orEmpty() - attachmentData
            viewModel.uploadProgress[attachmentData]?.cancel()
        }

        override fun onAttachmentSelected(attachmentData: AttachmentData) {}

        // Uploads run one after another; the image view shows the progress, and the uploaded
        // attachment takes the local one's place in the editor.
        override fun onAttachmentAdded(data: AttachmentData, parent: ImageHost, v: ImageItemView) {
            val previous = viewModel.pendingJob
            viewModel.pendingJob = viewLifecycleOwner.lifecycleScope.launch {
                UploadImageCoroutine(previous, viewModel, data, v, object : UploadCallback {
                    override fun onUploaded(attachment: AttachmentData, uploaded: AttachmentData) =
                        parent.replaceAttachment(attachment, uploaded)
                }).run()
            }
        }
    }

    private val adapter by lazy { CollectionAdapter(this, descriptionCallback, MoveItemAction(this)) }

    /** Where a picked image goes: beside the image or gallery at this index (onGalleryAdd)... */
    private var galleryIndex = -1

    /** ...or into the field at this index, at this block (the toolbar's image button). */
    private var insertAt: Pair<Int, Int>? = null

    /** Picks an image for the description (DispatchRunnable2 kind 17 launches it); it goes into the text. */
    val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data ?: return@registerForActivityResult
            val editor = descriptionEditor ?: return@registerForActivityResult
            val at = insertAt
            if (at != null) editor.insertImageAt(uri, at.first, at.second) else editor.addImage(uri, galleryIndex)
        }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListWithCreateBinding =
        FragmentListWithCreateBinding.inflate(inflater, container)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding!!
        viewModel.textFormatter = RichTextFormatter(requireContext())
        binding.toolbar.setNavigationOnClickListener { router.exit() }
        binding.buttonFilter.isVisible = false
        binding.swipeRefreshLayout.isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.buttonCreate.setOnClickListener { save() }
        viewModel.isSubmitting.observe(viewLifecycleOwner) { binding.buttonCreate.isEnabled = it != true }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiState.collect { adapter.items = it } }
                launch {
                    for (event in viewModel.eventChannel) {
                        when (event) {
                            is Toast -> ToastUtils.showFragmentToast(this@CollectionCreateFragment, event)
                            // A saved collection opens in place of the editor.
                            is CollectionCreateViewModel.CreateEventData -> router.replaceScreen(
                                FragmentScreen("collection_${event.extendedData.collectionId}", false) {
                                    CollectionPreviewFragment.newInstance(event.extendedData.collectionId, viewModel.sourceId)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        descriptionEditor = null
    }

    /** Sends the collection with its description; a type and a name are required. */
    private fun save() {
        if (viewModel.collectionType == null || viewModel.description.isNullOrBlank()) {
            ToastUtils.showFragmentToast(this, Toast(3, "Укажите тип и название коллекции"))
            return
        }
        val json = descriptionEditor?.toJson() ?: org.json.JSONObject()
        // The editor's images, uploaded ones in place of their local files; repeats are sent once.
        val attachments = ArrayList(descriptionEditor?.attachments?.distinct() ?: viewModel.attachments.orEmpty())
        viewModel.launchLoading(viewModel.isSubmitting, Dispatchers.Default) { viewModel.createCollection(json, attachments) }
    }

    /** The "add block" button. */
    override fun onItemClick() {
        viewModel.blocks.add(CollectionBlock(UUID.randomUUID().toString(), null, arrayListOf()))
        viewModel.rebuildItems()
    }

    override fun selectType() {
        val kinds = CollectionKind.values()
        MaterialAlertDialogBuilder(requireContext())
            .setItems(kinds.map { getString(it.labelRes) }.toTypedArray()) { _, which ->
                viewModel.collectionType = kinds[which]
                viewModel.rebuildItems()
            }
            .show()
    }

    override fun onTextAction(text: String?) {
        viewModel.description = text
    }

    /** Picks titles or people for the block at [block]; AttachResultCallback adds them. */
    override fun add(block: Int) {
        val key = "collection_block_$block"
        router.setResultListener(key, AttachResultCallback(this, block))
        // Mode 2 picks several; the search hands the picked list back when it closes.
        router.navigateTo(Screens.searchScreen(viewModel.collectionType?.mediaType, key, 2))
    }

    override fun editBlockTitle(position: Int) {
        val item = viewModel.uiState.value?.filterIsInstance<CollectionItem.EditingBlockTitle>()?.getOrNull(position)
        viewModel.blocks.getOrNull(position)?.name = item?.title
    }

    override fun removeBlock(position: Int) {
        if (position !in viewModel.blocks.indices) return
        viewModel.blocks.removeAt(position)
        // The editor always keeps one block to add to.
        if (viewModel.blocks.isEmpty()) {
            viewModel.blocks.add(CollectionBlock(UUID.randomUUID().toString(), null, arrayListOf()))
        }
        viewModel.rebuildItems()
    }

    override fun moveBlock(from: Int, to: Int) {
        val blocks = viewModel.blocks
        if (from !in blocks.indices || to !in blocks.indices) return
        blocks.add(to, blocks.removeAt(from))
        viewModel.rebuildItems()
    }

    override fun removeCard(sortOrder: Int, model: Any) {
        val block = viewModel.blocks.getOrNull(sortOrder) ?: return
        block.items = block.items.orEmpty() - model
        viewModel.rebuildItems()
    }

    override fun openMedia(media: Media) {
        router.navigateTo(FragmentScreen("preview_${media.id}", false) { PreviewFragment.newInstance(media) })
    }

    override fun openPerson(person: Person) {
        router.navigateTo(
            FragmentScreen("person_${person.id}", false) {
                PersonFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("person", person)
                        putString("model", person.model)
                        putString("slug", person.slugUrl)
                    }
                }
            }
        )
    }

    override fun openCollection(collection: Collection) {
        router.navigateTo(
            FragmentScreen("collection_${collection.collectionId}", false) {
                CollectionPreviewFragment.newInstance(collection.collectionId, viewModel.sourceId)
            }
        )
    }
}
