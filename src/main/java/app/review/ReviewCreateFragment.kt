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
import app.listener.ClickHandler
import app.ui.BaseFragment
import app.ui.binding.ReviewCreateBinding
import app.ui.delegates2.ItemClickDispatcher
import app.util.ToastUtils
import app.util.dpToPxInt
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.mangalib.lite.R
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.ui.widgets.controls.MenuItem

/**
 * The review editor: the review's text, its criteria (a name and a score each) and the step to the
 * settings sheet that publishes it. Arguments media, reviewType and, when editing, reviewId.
 */
class ReviewCreateFragment : BaseFragment<ReviewCreateBinding>() {

    val viewModel: ReviewViewModel by viewModels()

    /** The last child of the criteria list: adds a criterion. */
    lateinit var addCriteriaButton: MaterialButton

    private lateinit var publishButton: MaterialButton

    /** The review's uploaded images, sent with it when it is published. */
    val attachments = ArrayList<AttachmentData>()

    /** Picks an image from the device and uploads it. */
    val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data ?: return@registerForActivityResult
            viewModel.launchInViewModelScope(Dispatchers.Default) {
                val progress = MutableStateFlow(0f)
                val uploaded = UploadImageAsyncCoroutine(viewModel, AttachmentData(0, 0, uri.toString()), progress, Job()).run()
                if (uploaded != null) withContext(Dispatchers.Main) { attachments.add(uploaded) }
            }
        }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReviewCreateBinding =
        ReviewCreateBinding.inflate(inflater, container, false)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding!!
        addCriteriaButton = MaterialButton(requireContext()).apply {
            text = "Добавить критерий"
            setOnClickListener(ReviewActionClickListener(this@ReviewCreateFragment, 1))
        }
        binding.criteriaContainer.addView(addCriteriaButton)
        publishButton = MaterialButton(requireContext()).apply {
            text = "Далее"
            // Opens the settings sheet, whose button publishes the review.
            setOnClickListener(DispatchClickListener(0, this@ReviewCreateFragment))
        }
        binding.root.addView(publishButton)
        if (viewModel.reviewId != null) {
            // An existing review can be deleted from its editor.
            binding.root.addView(MaterialButton(requireContext()).apply {
                text = getString(R.string.delete)
                setOnClickListener(ReviewActionClickListener(this@ReviewCreateFragment, 0))
            })
        }
        binding.editText.doAfterTextChanged { text ->
            binding.textViewLength.text = (text?.length ?: 0).toString()
            updatePublishButton()
        }
        binding.textViewLength.setOnClickListener(ItemClickDispatcher(this, 13, binding))
        updateAddCriteriaButton()
        updatePublishButton()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.stateFlow.collect { if (it is ExtendedReview) bindReview(it) } }
                launch {
                    for (event in viewModel.uploadChannel) {
                        if (event is Toast) ToastUtils.showFragmentToast(this@ReviewCreateFragment, event)
                    }
                }
            }
        }
    }

    /** Fills the editor with a review being edited: its criteria. */
    private fun bindReview(review: ExtendedReview) {
        val binding = binding ?: return
        if (criteriaRows().any()) return
        viewModel.tags.forEach { pair ->
            binding.criteriaContainer.addView(createCriteriaRow(pair.first, pair.second, true), binding.criteriaContainer.childCount - 1)
        }
        updateAddCriteriaButton()
        updatePublishButton()
    }

    private fun criteriaRows(): Sequence<CriteriaRow> =
        binding?.criteriaList?.children?.filterIsInstance<CriteriaRow>().orEmpty()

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
        row.removeButton.setOnClickListener(ClickHandler(this, 15, row))
        return row
    }

    /** Runs the criteria refresh once the rows changed on screen. */
    fun postBindingUpdate() {
        binding?.root?.post { refreshCriteria() }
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

    /** The review can go on once it has a text. */
    fun updatePublishButton() {
        publishButton.isEnabled = !binding?.editText?.text.isNullOrBlank()
        publishButton.alpha = if (publishButton.isEnabled) 1f else 0.5f
    }

    /** A criterion: the name typed into its field and the score picked with its button. */
    class CriteriaRow(context: Context, title: String?, var value: String, editable: Boolean) : LinearLayout(context) {
        private val titleField = EditText(context)
        val dropdownButton = MaterialButton(context)
        val removeButton = MaterialButton(context)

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
