/*
 * Shows a report form for the target given in its arguments and sends the chosen reason plus free
 * text through ReportViewModel. Reason types arrive on typesState: when every type has version
 * INITIAL_MODE they appear as a tappable field with a popup menu, otherwise as a
 * ControlsSectionView inserted into the form. Both paths update selectedReason and call
 * showDescription, and the send button reads selectedReason. Success and error messages come from
 * channels and are shown as activity toasts, a success also dismisses the dialog. The binding is
 * cleared in onDestroyView, so the collectors re-read it and skip work when it is null.
 */
package app.report

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.hiltActivityFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import org.json.JSONObject
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.ui.binding.DialogReportBinding
import app.ui.sheet.ControlsSectionView
import app.models.AppInfo
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.ToastUtils.showActivityToast
import app.ui3.showAuthRequired
import kotlinx.coroutines.Dispatchers
import richtext.RichTextFormatter
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R

class ReportDialog : DialogFragment() {

    /**
     * Set in onCreateView and reset to null in onDestroyView.
     */
    private var binding: DialogReportBinding? = null
    private val viewModel by viewModels<ReportViewModel>()
    /**
     * The first list emission sets this to the first type, and later menu or section choices
     * replace it. Send uses its name, or an empty string while it is null.
     */
    internal var selectedReason: AppInfo? = null
    internal var reasonMenu: ListPopupWindow? = null
    /**
     * Built on the first description that needs it, reused for later ones, and dropped with the
     * view.
     */
    private var renderer: RichTextFormatter? = null

    init {
        // Runs in the constructor, so the style is already set when the dialog is created.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_Dialog)
    }

    companion object {

        /**
         * Version value that marks a type as default. Only a list made entirely of such types gets
         * the popup field.
         */
        const val INITIAL_MODE = 0
        private const val ARG_TYPE = "type"
        private const val ARG_MODEL = "model"
        private const val ARG_TARGET_ID = "targetId"

        /**
         * Values go into the arguments bundle, which the fragment keeps when it is recreated.
         */
        fun newInstance(type: String, targetId: Long, model: String): ReportDialog =
            ReportDialog().apply {
                arguments = bundleOf(
                    ARG_TARGET_ID to targetId,
                    ARG_TYPE to type,
                    ARG_MODEL to model,
                )
            }

    }

    /** Its view model comes from the app's view-model component, through the factory of its Hilt activity (as BaseFragment's). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = hiltActivityFactory(super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val binding = DialogReportBinding.inflate(layoutInflater).also { this.binding = it }

        // Shows exactly one of the send button and the sign-in prompt, based on whether a token
        // exists at call time. It is called once per view, so a later sign-in is not reflected
        // until the view is rebuilt.
        fun updateSendVisibility() {
            binding.buttonSend.isVisible = viewModel.authManager.hasToken()
            binding.textViewAuthRequired.isVisible = !viewModel.authManager.hasToken()
        }

        binding.buttonDismiss.setOnClickListener {
            dismiss()
        }
        updateSendVisibility()
        binding.textViewAuthRequired.setOnClickListener {
            parentFragmentManager.showAuthRequired()
        }
        binding.buttonSend.setOnClickListener {
            // The reason and text are read on the main thread before the report is launched on the
            // Default dispatcher.
            val reason = selectedReason?.name.orEmpty()
            val details = binding.editText.text.toString()
            viewModel.launchInViewModelScope(Dispatchers.Default) { viewModel.report(reason, details) }
        }

        // Stays visible until loadingState delivers false.
        binding.progressBar.isVisible = true
        binding.buttonSend.animateOnTouch(0.96f, 0.78f)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The channel is consumed as a flow, so each message reaches one collector once,
                // even across lifecycle restarts.
                viewModel.successChannel.receiveAsFlow().collect {
                    requireActivity().showActivityToast(it)

                    dismiss()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.typesState.collect { types ->
                    if (!types.isNullOrEmpty()) {
                        // The view may already be destroyed when an emission arrives, in that case
                        // it is ignored.
                        val binding = this@ReportDialog.binding ?: return@collect
                        // For example, versions [0, 0] give true and the popup field, while [0, 2]
                        // give false and the section view.
                        val isDefault = types.all { it.version == INITIAL_MODE }

                        // Drop the reason selector added by a previous emission
                        if (binding.linearLayout.getChildAt(3) is ControlsSectionView) {
                            binding.linearLayout.removeViewAt(3)
                        }
                        // Preselects the first type in both modes, which matches setCurrentItem(0)
                        // in the section view.
                        selectedReason = types.first()
                        binding.layoutFormReason.isVisible = isDefault
                        if (isDefault) {
                            binding.textViewReason.text = types.first().label

                            showDescription(types.first())

                            binding.layoutFormReason.setOnClickListener { anchor ->
                                PopupMenu(requireContext(), anchor).apply {
                                    // Each item id is the list index, so the click handler maps
                                    // itemId straight back into types.
                                    types.forEachIndexed { index, type ->
                                        menu.add(0, index, index, type.label)
                                    }
                                    setOnMenuItemClickListener { item ->
                                        binding.textViewReason.text = types[item.itemId].label
                                        selectedReason = types[item.itemId]
                                        showDescription(types[item.itemId])
                                        true
                                    }
                                    show()
                                }
                            }
                        } else {
                            val items = types.map { MenuItem(title = it.label) }

                            val reasonsView = ControlsSectionView(requireContext()).apply {
                                setCurrentItem(0)
                                onItemSelected = { index ->
                                    selectedReason = types[index]
                                    showDescription(types[index])
                                }
                                setItems(items)

                                setHeaderEnabled(false)
                                itemTextSize = 14f
                                itemHeight = 22.dpToPxInt()
                                gap = 8.dpToPxInt()
                                itemMargin = 0
                                itemMaxLines = 1
                                isClickable = true
                                isFocusable = true
                                // Builds the item views only after the items and sizes above are
                                // set.
                                populateItems()
                            }

                            binding.linearLayout.addView(reasonsView, 3)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.errorChannel.receiveAsFlow().collect {
                    requireActivity().showActivityToast(it)
                }
            }
        }
        // Mirrors the view model's loading flag onto the progress bar.
        viewModel.loadingState.observe(this) {
            this.binding!!.progressBar.isVisible = it
        }
        return binding.root
    }

    /**
     * Sets the comment hint to required or optional from isEnabled, then renders the description.
     * The description is read as JSON: its "type" picks the colours and its "content" object is
     * rendered as rich text.
     */
    internal fun showDescription(type: AppInfo) {
        val binding = binding!!

        binding.textViewComment.text = getString(
            if (type.isEnabled) R.string.comment_necessarily else R.string.comment_optional
        )
        binding.textViewDesc.isVisible = type.description != null
        if (type.description != null) {
            // Created only here, so a type list without descriptions never builds a renderer.
            if (renderer == null) {
                renderer = RichTextFormatter(requireContext()).apply {
                    deferredMode = false
                    listDepth = 0
                    nested = false
                    imagesEnabled = false
                    embedsEnabled = true
                }
            }
            try {
                val json = JSONObject(type.description)
                if (json.optString("type") == "info") {
                    binding.textViewDesc.backgroundTintList =
                        ColorStateList.valueOf(requireContext().resolveThemeAttr(R.attr.blue))
                            .withAlpha(25)
                    binding.textViewDesc.setTextColor(requireContext().resolveThemeAttr(R.attr.blue))
                } else {
                    binding.textViewDesc.backgroundTintList =
                        ColorStateList.valueOf(requireContext().resolveThemeAttr(R.attr.colorBackgroundFill4))
                    binding.textViewDesc.setTextColor(requireContext().resolveThemeAttr(R.attr.textColor))
                }
                // Throws when "content" is missing. The catch below then leaves the description
                // view visible with its previous text.
                val spanned = renderer!!.buildFromJson(json.getJSONObject("content"))
                binding.textViewDesc.text = spanned

            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every reference tied to the destroyed view, so later emissions see a null binding.
        reasonMenu = null
        selectedReason = null
        renderer = null
        binding = null
    }

}
