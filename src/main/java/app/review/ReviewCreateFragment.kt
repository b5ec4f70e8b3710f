package app.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.gallery.ImageItemView
import app.gallery.UploadCallback
import app.listener.ClickHandler
import app.navigation.findRouter
import app.reviews.ui.ReviewListSource
import app.runtime.DispatchRunnable2
import app.ui.BaseFragment
import app.ui.binding.ReviewCreateBinding
import app.ui.delegates2.ItemClickDispatcher
import app.util.ToastUtils
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fragments.setFragmentResult
import gallery.ImageHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import richtext.RichTextFormatter
import ru.mangalib.lite.R
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView
import screens.ReviewScreen
import ui.preview.ToggleListener
import kotlin.jvm.internal.Ref

/**
 * The review editor: the review's title and text, its type, its criteria (a name and a score
 * each) and the step to the settings sheet (evaluation, comments) whose button publishes it.
 * Arguments media, reviewType and, when editing, reviewId.
 */
class ReviewCreateFragment : BaseFragment<ReviewCreateBinding>() {

    val viewModel: ReviewViewModel by viewModels()

    /** The last child of the criteria list: adds a criterion. */
    lateinit var addCriteriaButton: MaterialButton

    /** Where a picked image goes: beside the image or gallery at this index (onGalleryAdd)... */
    private var galleryIndex = -1

    /** ...or into the field at this index, at this block (the toolbar's image button). */
    private var insertAt: Pair<Int, Int>? = null

    /** Picks an image from the device (DispatchRunnable2 kind 21 launches it); it goes into the text. */
    val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data ?: return@registerForActivityResult
            val formattingView = viewBinding?.formattingView ?: return@registerForActivityResult
            val at = insertAt
            if (at != null) formattingView.insertImageAt(uri, at.first, at.second) else formattingView.addImage(uri, galleryIndex)
        }

    private val formattingCallback = object : EditTextFormattingView.Callback {
        override fun onContentChanged() = updatePublishButton()
        override fun onGalleryAdd(index: Int) {
            galleryIndex = index
            insertAt = null
            DispatchRunnable2(21, this@ReviewCreateFragment).run()
        }
        override fun onRangeChanged(startIndex: Int, endIndex: Int) {
            insertAt = startIndex to endIndex
            DispatchRunnable2(21, this@ReviewCreateFragment).run()
        }
        override fun onAttachedTo(attachmentAddHolder: EditTextFormattingView) {}
        // An image gone from the text stops its upload.
        override fun onAttachmentRemoved(attachmentData: AttachmentData) {
            viewModel.progressMap[attachmentData]?.cancel()
        }
        override fun onAttachmentSelected(attachmentData: AttachmentData) {}
        // Uploads run one after another; the image view shows the progress, and the uploaded
        // attachment takes the local one's place in the editor.
        override fun onAttachmentAdded(data: AttachmentData, parent: ImageHost, v: ImageItemView) {
            val previous = viewModel.uploadJob
            viewModel.uploadJob = viewLifecycleOwner.lifecycleScope.launch {
                UploadImageCoroutine(previous, viewModel, data, v, object : UploadCallback {
                    override fun onUploaded(attachment: AttachmentData, uploaded: AttachmentData) =
                        parent.replaceAttachment(attachment, uploaded)
                }).run(this)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReviewCreateBinding =
        ReviewCreateBinding.inflate(inflater, container, false)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding
        addInsetsListener(binding.root, 7) { _, insets, _ -> binding.toolbar.setPadding(0, insets.top, 0, 0) }
        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_home_up_indicator)
            setNavigationIconTint(resolveThemeAttr(requireContext(), R.attr.textColor))
            setNavigationOnClickListener { findRouter().exit() }
            title = viewModel.media.name
        }
        binding.checkboxFullReview.isChecked = viewModel.reviewType == ReviewListSource.ReviewType.FULL
        binding.checkboxFullReview.setOnCheckedChangeListener(ToggleListener(1, this))
        binding.formattingView.editorToolbar = binding.editorToolbar
        binding.formattingView.callback = formattingCallback
        // An image put into the text rebuilds the fields around it with this formatter.
        binding.formattingView.formatter = RichTextFormatter(requireContext())
        addCriteriaButton = MaterialButton(requireContext(), null, androidx.appcompat.R.attr.borderlessButtonStyle).apply {
            text = "Добавить критерий"
            setOnClickListener(ReviewActionClickListener(this@ReviewCreateFragment, 1))
        }
        binding.criteriaContainer.addView(addCriteriaButton)
        // Opens the settings sheet, whose button publishes the review.
        binding.buttonPublish.setOnClickListener(DispatchClickListener(0, this))
        // An existing review can be deleted from its editor.
        binding.buttonDelete.isVisible = viewModel.reviewId != null
        binding.buttonDelete.setOnClickListener(ReviewActionClickListener(this, 0))
        binding.textViewLength.setOnClickListener(ItemClickDispatcher(this, 13, binding))
        updateAddCriteriaButton()
        updatePublishButton()
        viewModel.isUploadingLiveData.observe(viewLifecycleOwner) { updatePublishButton() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.stateFlow.collect { if (it is ExtendedReview) bindReview(it) } }
                launch {
                    for (event in viewModel.attachmentChannel) {
                        when (event) {
                            is ExtendedReview -> onSaved(event)
                            is Toast -> ToastUtils.showFragmentToast(this@ReviewCreateFragment, event)
                        }
                    }
                }
                launch {
                    for (event in viewModel.uploadChannel) {
                        if (event is Toast) ToastUtils.showFragmentToast(this@ReviewCreateFragment, event)
                    }
                }
            }
        }
    }

    /** Fills the editor with a review being edited: its title, text, type and criteria. */
    private fun bindReview(review: ExtendedReview) {
        val binding = viewBinding ?: return
        if (criteriaRows().any() || binding.titleField.text.isNotEmpty()) return
        binding.titleField.setText(review.text)
        viewModel.reviewType = ReviewListSource.ReviewType.values().firstOrNull { it.queryValue == review.kind.first } ?: viewModel.reviewType
        binding.checkboxFullReview.isChecked = viewModel.reviewType == ReviewListSource.ReviewType.FULL
        review.attachments?.let { binding.formattingView.attachments.addAll(it) }
        binding.formattingView.setContent(RichTextFormatter(requireContext()).parseModel(review.metadata, review.attachments), RichTextFormatter(requireContext()))
        if (binding.formattingView.childCount == 0) binding.formattingView.addView(binding.formattingView.createTextField())
        review.stringPairs.orEmpty().forEach { pair ->
            binding.criteriaContainer.addView(createCriteriaRow(pair.first, pair.second, true), binding.criteriaContainer.childCount - 1)
        }
        refreshCriteria()
    }

    /**
     * The settings sheet's button: the title (4 characters at least) and the criteria's names (3
     * at least) are checked, then the review is saved with the sheet's evaluation and comment
     * setting; the sheet closes whatever the outcome.
     */
    fun publish(sheet: ReviewSettingsFragment) {
        val binding = binding
        val emptyTitle = Ref.BooleanRef()
        val shortTitle = Ref.BooleanRef()
        val items = binding.gridLayout.children.mapNotNull(ReviewTitlePairMapper(emptyTitle, shortTitle)).toList()
        val title = binding.titleField.text?.toString()
        when {
            emptyTitle.element -> ToastUtils.showFragmentToast(this, Toast(3, "Поле «Название критерия» обязательно для заполнения."))
            shortTitle.element -> ToastUtils.showFragmentToast(this, Toast(3, "Количество символов в поле «Название критерия» должно быть не менее 3."))
            title.isNullOrEmpty() -> ToastUtils.showFragmentToast(this, Toast(3, "Поле «Заголовок» обязательно для заполнения."))
            title.length < 4 -> ToastUtils.showFragmentToast(this, Toast(3, "Количество символов в поле «Заголовок» должно быть не менее 4."))
            else -> {
                val json = binding.formattingView.toJson() ?: JSONObject()
                // Repeated attachments are sent once, in their order.
                val attachments = ArrayList(binding.formattingView.attachments.distinct())
                viewModel.tags = ArrayList(items)
                viewModel.launchLoading(viewModel.isUploadingLiveData, Dispatchers.Default) {
                    CreateReviewCoroutine(viewModel, title, json, attachments, items).run(this)
                }
            }
        }
        sheet.dismiss()
    }

    /**
     * A saved review: the reviews list shows it (an edited one in place of its old card), the
     * review's page reloads, and the editor gives way to the review.
     */
    private fun onSaved(review: ExtendedReview) {
        val activity = requireActivity()
        if (viewModel.reviewId != null) {
            activity.setFragmentResult("reviews", review.reviewId)
            activity.setFragmentResult("reviews", review)
            activity.setFragmentResult("review_" + review.reviewId, review)
            findRouter().exit()
        } else {
            activity.setFragmentResult("reviews", review)
            findRouter().replaceScreen(FragmentScreen("review_" + review.reviewId, false, ReviewScreen(review.reviewId)))
        }
    }

    private fun criteriaRows(): Sequence<CriteriaRow> =
        viewBinding?.criteriaList?.children?.filterIsInstance<CriteriaRow>().orEmpty()

    /** A criterion row: its name field, its score button (1 to 10) and its remove button. */
    fun createCriteriaRow(title: String?, value: String, editable: Boolean): CriteriaRow {
        val row = CriteriaRow(requireContext(), title, value, editable)
        row.dropdownButton.setOnClickListener {
            val menuItems = (1..10).map { MenuItem(it.toString()) }
            MaterialAlertDialogBuilder(requireContext())
                .setItems(menuItems.map { it.title }.toTypedArray()) { dialog, which ->
                    MenuItemSelectListener(row, menuItems).invoke(dialog, which)
                    refreshCriteria()
                }
                .show()
        }
        row.titleField.doAfterTextChanged { refreshCriteria() }
        row.removeButton.setOnClickListener(ClickHandler(this, 15, row))
        return row
    }

    /** Runs the criteria refresh once the rows changed on screen. */
    fun postBindingUpdate() {
        viewBinding?.root?.post { refreshCriteria() }
    }

    /** A new criterion can be added once every row has a name. */
    fun updateAddCriteriaButton() {
        addCriteriaButton.isEnabled = criteriaRows().none { it.title.isNullOrBlank() }
    }

    /** Keeps the view model's criteria in step with the rows. */
    fun refreshCriteria() {
        viewModel.tags = ArrayList(criteriaRows().mapNotNull { row ->
            row.title?.takeIf { it.isNotBlank() }?.let { StringPair(it, row.value) }
        }.toList())
        updateAddCriteriaButton()
        updatePublishButton()
    }

    /** The review can go on once it has a text and is not being sent. */
    fun updatePublishButton() {
        val binding = viewBinding ?: return
        updateLength()
        val button = binding.buttonPublish
        button.isEnabled = !binding.editText?.text.isNullOrBlank() && viewModel.isUploadingLiveData.value != true
        button.alpha = if (button.isEnabled) 1f else 0.5f
    }

    private fun updateLength() {
        val binding = viewBinding ?: return
        val length = binding.editText?.text?.length ?: 0
        if (binding.textViewLength.text.toString() != length.toString()) binding.textViewLength.text = length.toString()
    }

    /** A criterion: the name typed into its field and the score picked with its button. */
    class CriteriaRow(context: Context, title: String?, var value: String, editable: Boolean) : LinearLayout(context) {
        val titleField = EditText(context)
        val dropdownButton = MaterialButton(context)
        val removeButton = MaterialButton(context, null, androidx.appcompat.R.attr.borderlessButtonStyle)

        val title: String?
            get() = titleField.text?.toString()

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            titleField.setText(title)
            titleField.isEnabled = editable
            titleField.hint = "Название критерия"
            addView(titleField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            dropdownButton.text = value
            addView(dropdownButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            removeButton.text = "✕"
            removeButton.minWidth = 40.dpToPxInt()
            addView(removeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

}
