/*
 * Bottom sheet that shows one media item, lets the user tick similarity criteria under a limit of
 * two, and gates the add button behind a rules checkbox. The view tree is built in createBinding
 * and then filled and wired in onViewBound. The media argument fills the header, and the stored
 * acceptance preference sets the initial checkbox and button state. acceptRulesState follows the
 * rules checkbox and is bound to the add button's animated enabled state. The click itself goes to
 * SimilarClickListener. The view model belongs to the parent fragment, so this sheet and its host
 * share the same settings and state.
 */
package ui.preview

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import app.ui.BaseBottomSheetFragment
import app.ui.binding.CheckboxRow
import app.util.animateOnTouch
import app.util.bindEnabledAnimated
import app.util.resolveThemeAttr
import images.loadImage
import ru.zenvavo.client.model.media.Media
import ru.mangalib.lite.R

class AddSimilarSheet : BaseBottomSheetFragment<ViewBinding>(), CompoundButton.OnCheckedChangeListener {

    /**
     * Scoped to the parent fragment through requireParentFragment, so the sheet must be shown as a
     * child fragment or first access throws.
     */
    val viewModel: PreviewViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Read once from the "media" argument: API 33 and up uses the typed lookup, older releases the
     * untyped one with a safe cast. The final !! throws if the argument is absent or not a Media,
     * so it must not be touched before arguments are set.
     */
    val media: Media by lazy {
        val args = requireArguments()
        val parcelable: Media? = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("media", Media::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>("media") as? Media
        }
        parcelable!!
    }

    /**
     * Holds the inverse of the rules checkbox: true while it is unchecked, false once ticked.
     */
    val acceptRulesState by lazy { MutableLiveData(false) }

    init {
        // Runs at construction, because the dialog style must be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    /**
     * Looks up every required view in a fixed order, with each step nested inside the previous
     * success. The generic linearLayout and textView are checked for presence only and are not
     * passed to CheckboxRow. The root is cast to NestedScrollView, so a different root type in the
     * layout fails with a ClassCastException rather than the message below.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val rootView = inflater.inflate(R.layout.sheet_add_similar, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.button_add
        val buttonAdd = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_add)
        if (buttonAdd != null) {
            missingId = R.id.button_back
            val buttonBack = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_back)
            if (buttonBack != null) {
                missingId = R.id.checkbox_accept_rules
                val checkboxAcceptRules =
                    ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, R.id.checkbox_accept_rules)
                if (checkboxAcceptRules != null) {
                    missingId = R.id.checkbox_by_drawing
                    val checkboxByDrawing =
                        ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, R.id.checkbox_by_drawing)
                    if (checkboxByDrawing != null) {
                        missingId = R.id.checkbox_by_genres
                        val checkboxByGenres =
                            ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, R.id.checkbox_by_genres)
                        if (checkboxByGenres != null) {
                            missingId = R.id.checkbox_by_plot
                            val checkboxByPlot =
                                ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, R.id.checkbox_by_plot)
                            if (checkboxByPlot != null) {
                                missingId = R.id.imageView
                                val imageView =
                                    ViewBindings.findChildViewById<ShapeableImageView>(rootView, R.id.imageView)
                                if (imageView != null) {
                                    missingId = R.id.layout_header
                                    val layoutHeader =
                                        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_header)
                                    if (layoutHeader != null) {
                                        missingId = R.id.linearLayout
                                        if (ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.linearLayout) != null) {
                                            missingId = R.id.linearLayout_checkboxes
                                            val linearLayoutCheckboxes = ViewBindings.findChildViewById<LinearLayout>(
                                                rootView,
                                                R.id.linearLayout_checkboxes
                                            )
                                            if (linearLayoutCheckboxes != null) {
                                                missingId = R.id.textView
                                                if (ViewBindings.findChildViewById<TextView>(rootView, R.id.textView) != null) {
                                                    missingId = R.id.textView_title
                                                    val textViewTitle = ViewBindings.findChildViewById<MaterialTextView>(
                                                        rootView,
                                                        R.id.textView_title
                                                    )
                                                    if (textViewTitle != null) {
                                                        missingId = R.id.textView_type
                                                        val textViewType = ViewBindings.findChildViewById<MaterialTextView>(
                                                            rootView,
                                                            R.id.textView_type
                                                        )
                                                        if (textViewType != null) {
                                                            return CheckboxRow(
                                                                root = rootView as NestedScrollView,
                                                                buttonAdd = buttonAdd,
                                                                buttonBack = buttonBack,
                                                                checkboxAcceptRules = checkboxAcceptRules,
                                                                checkboxByDrawing = checkboxByDrawing,
                                                                checkboxByGenres = checkboxByGenres,
                                                                checkboxByPlot = checkboxByPlot,
                                                                imageView = imageView,
                                                                layoutHeader = layoutHeader,
                                                                linearLayoutCheckboxes = linearLayoutCheckboxes,
                                                                textViewTitle = textViewTitle,
                                                                textViewType = textViewType
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a lookup returned null. Because missingId is advanced just before each
        // lookup, it names the first absent view. For example, if checkbox_by_genres is missing,
        // missingId still holds R.id.checkbox_by_genres when the loop of checks stops.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    @SuppressLint("SetTextI18n")
    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // binding is set by the base class before this runs; the cast relies on createBinding
        // having returned a CheckboxRow.
        val binding = this.binding!! as CheckboxRow
        binding.layoutHeader.setOnClickListener { dismiss() }
        binding.buttonBack.setOnClickListener { dismiss() }
        binding.buttonAdd.animateOnTouch(0.97f)
        // Primary theme color at alpha 20 out of 255, giving a faint tinted background.
        binding.buttonAdd.backgroundTintList =
            ColorStateList.valueOf(requireContext().resolveThemeAttr(R.attr.colorPrimary))
                .withAlpha(20)
        binding.textViewTitle.text = media.name
        // Rendered as rating, a middle dot, then type, using the string forms of both values.
        binding.textViewType.text = "${media.rating} · ${media.type}"
        loadImage(media.imageUrl, binding.imageView)
        // Same key and default that AcceptRulesAction writes true to, so acceptance persists
        // across openings.
        val accepted = viewModel.settings.store.booleanPref("accept_adding_similar_rules", false).get()
        binding.checkboxAcceptRules.isChecked = accepted
        // Seeded by hand, since the listener below will only update it on later user toggles.
        acceptRulesState.value = !accepted
        binding.buttonAdd.isEnabled = accepted
        binding.buttonAdd.alpha = if (accepted) 1.0f else 0.5f
        // All three criteria boxes share onCheckedChanged, which enforces the two-box limit.
        binding.checkboxByGenres.setOnCheckedChangeListener(this)
        binding.checkboxByDrawing.setOnCheckedChangeListener(this)
        binding.checkboxByPlot.setOnCheckedChangeListener(this)
        binding.checkboxAcceptRules.setOnCheckedChangeListener { _, isChecked ->
            acceptRulesState.value = !isChecked
        }
        binding.buttonAdd.bindEnabledAnimated(acceptRulesState, this, 0.5f)
        // The listener receives the accepted value as read at bind time, not the checkbox state at
        // the moment of the click.
        binding.buttonAdd.setOnClickListener(SimilarClickListener(this, binding, accepted))
    }

    /**
     * Layout options read by BaseBottomSheetFragment.
     */
    override fun isFullScreen() = true
    override val collapsedState: Int get() = 3
    override fun isWrapHeight() = true

    // At most two criteria may be chosen: once two are checked, the remaining box is locked.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val binding = this.binding!! as CheckboxRow
        // Counts only AppCompatCheckBox children of the checkbox container; any other child views
        // are skipped.
        var checkedCount = 0
        for (i in 0 until binding.linearLayoutCheckboxes.childCount) {
            val child = binding.linearLayoutCheckboxes.getChildAt(i)
            if (child is AppCompatCheckBox && child.isChecked) {
                checkedCount++
            }
        }
        // With two ticked, only the first unticked checkbox in child order is disabled and dimmed
        // to half alpha. For example, with genres and plot ticked, drawing is locked. If none is
        // unticked, nothing changes.
        if (checkedCount >= 2) {
            var uncheckedBox: AppCompatCheckBox? = null
            for (i in 0 until binding.linearLayoutCheckboxes.childCount) {
                val child = binding.linearLayoutCheckboxes.getChildAt(i)
                if (child is AppCompatCheckBox && !child.isChecked) {
                    uncheckedBox = child
                    break
                }
            }
            uncheckedBox?.apply {
                isEnabled = false
                alpha = 0.5f
            }
        } else {
            // Below two ticks, every child, checkbox or not, is re-enabled at full alpha. This
            // undoes an earlier lock, so unticking plot above frees drawing again.
            for (i in 0 until binding.linearLayoutCheckboxes.childCount) {
                binding.linearLayoutCheckboxes.getChildAt(i).apply {
                    isEnabled = true
                    alpha = 1.0f
                }
            }
        }
    }
}
