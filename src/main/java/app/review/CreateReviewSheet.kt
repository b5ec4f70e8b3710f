/*
 * Shows a full-screen, wrap-height bottom sheet for starting a review of one media item. The lazy
 * media property reads the item passed in the arguments. createBinding inflates the layout and
 * checks each view it needs. onViewBound then fills the header from media, selects the default
 * review type, builds the rules-agreement checkbox text with a clickable span, and wires the
 * cancel and next buttons. onViewBound dereferences the binding with !!, so createBinding must
 * have produced it before onViewBound runs.
 */
package app.review

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import app.text.LinkMovementHelper
import ui.preview.ToggleListener
import app.ui.BaseBottomSheetFragment
import app.ui.binding.ToggleRow
import app.ui.colors.CheckBoxToggleSpan
import app.ui.delegates2.ItemClickDispatcher
import images.ImageLoader
import app.util.ThemeUtils
import app.util.ToastUtils
import app.util.ViewEffects
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.widgets.CoverImageView
import ru.mangalib.lite.R

class CreateReviewSheet : BaseBottomSheetFragment<ToggleRow>() {

    /**
     * Read on first access, so the arguments must be set by then; requireArguments throws without
     * them, and the !! throws when no parcelable is stored under "media".
     */
    val media: Media by lazy {
        val ver = requireArguments()
        // From API 33 the typed getParcelable overload is used; older releases use the untyped
        // call with a safe cast, so a wrong type also ends as null and then fails at the !!.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) ver.getParcelable("media", Media::class.java) else ver.getParcelable("media") as? Media
        parcelable!!
    }

    init {
        // Set in the constructor so the rounded bottom-sheet theme is in place before the dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Rounded)
    }

    override fun isFullScreen(): Boolean = true

    override val collapsedState: Int
        get() = 3

    override fun isWrapHeight(): Boolean = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ToggleRow {
        // The layout is inflated without attaching to the container, because the sheet adds the
        // root view itself.
        val view = inflater.inflate(R.layout.sheet_create_review, container, false)
        // Tracks the view being looked up so a missing one can be reported
        var missingId = R.id.button_cancel
        // Each lookup that finds nothing leaves run through return@run with missingId still naming
        // that view, and control falls through to the throw below. The return inside this inline
        // block returns from createBinding itself.
        run {
            val buttonCancel = view.findViewById<MaterialButton>(missingId) ?: return@run
            missingId = R.id.button_next
            val buttonNext = view.findViewById<MaterialButton>(missingId) ?: return@run
            missingId = R.id.checkbox_accept_rules
            val checkbox = view.findViewById<AppCompatCheckBox>(missingId) ?: return@run
            missingId = R.id.imageView
            val imageView = view.findViewById<CoverImageView>(missingId) ?: return@run
            missingId = R.id.layout_header
            // The header, inner layout and both radio buttons are only checked for presence and
            // are not passed to ToggleRow.
            view.findViewById<LinearLayout>(missingId) ?: return@run
            missingId = R.id.linearLayout
            view.findViewById<LinearLayout>(missingId) ?: return@run
            missingId = R.id.radio_full_review
            view.findViewById<MaterialRadioButton>(missingId) ?: return@run
            missingId = R.id.radioGroup_type
            val radioGroup = view.findViewById<RadioGroup>(missingId) ?: return@run
            missingId = R.id.radio_review
            view.findViewById<MaterialRadioButton>(missingId) ?: return@run
            missingId = R.id.textView
            val titleView = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.textView_info
            val infoView = view.findViewById<TextView>(missingId) ?: return@run
            // The root is cast to NestedScrollView, so a layout whose root is another type throws
            // ClassCastException here.
            return ToggleRow(
                view as NestedScrollView,
                buttonCancel,
                buttonNext,
                checkbox,
                imageView,
                radioGroup,
                titleView,
                infoView,
            )
        }
        // Reached only when a lookup failed; the resource name of the last id tried goes into the
        // message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding!!
        binding.buttonCancel.setOnClickListener { dismiss() }
        ViewEffects.animateOnTouch(view = binding.buttonCancel, scale = 0.96f)
        // The header text is media's name, with its rating and type joined by " · " on the info
        // line.
        binding.titleView.text = media.name
        binding.infoView.text = media.rating.toString() + " · " + media.type
        ImageLoader.load(media.imageUrl, binding.imageView)
        // The plain review option is preselected each time the view is bound.
        binding.radioGroup.check(R.id.radio_review)
        val appendChecked = SpannableStringBuilder().append("Я соглашаюсь с ")
        // Arguments are evaluated left to right, so the span start is the length before
        // "правилами" is appended and the end is the length after it. The prefix has 15 characters
        // and the word has 9, so the span covers 15 to 24.
        appendChecked.setSpan(
            CheckBoxToggleSpan {
                // Tapping the linked word shows a snackbar on the dialog's decor view instead of
                // opening the rules; nothing is shown if the dialog or its window is gone.
                dialog?.window?.decorView?.let { decorView ->
                    ToastUtils.showSnackbar(decorView, Toast(2, getString(R.string.article_is_missing)))
                }
            },
            appendChecked.length,
            appendChecked.append("правилами").length,
            33,
        )
        appendChecked.append(" публикации отзывов")
        // The text is frozen into an immutable SpannedString, and the movement method makes the
        // span tappable inside the checkbox label.
        binding.checkbox.text = SpannedString(appendChecked)
        binding.checkbox.movementMethod = LinkMovementHelper
        binding.checkbox.setOnCheckedChangeListener(ToggleListener(2, binding))
        // The next button starts disabled at half opacity; nothing in this method enables it.
        binding.buttonNext.apply {
            alpha = 0.50f
            isEnabled = false
            ViewEffects.animateOnTouch(this, scale = 0.97f, alpha = 0.78f)
            // The tint is the theme's text colour with alpha 20 out of 255, giving a faint fill.
            backgroundTintList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)).withAlpha(20)
            setOnClickListener(ItemClickDispatcher(binding, 14, this@CreateReviewSheet))
        }
    }
}
