/*
 * Shows a bottom sheet that opens fully expanded in a rounded dialog style and offers a download
 * button and a details button. createBinding inflates the layout and fails on any missing view.
 * onViewBound then reads that binding with `!!`, so it relies on createBinding having run first.
 * It gives both buttons touch animations and faint theme-colour tints, sends download clicks to a
 * ClickDispatcher, and shows the logo of the default source type.
 */
package app.update

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.DialogFragment
import app.ui.BaseBottomSheetFragment
import app.ui.binding.CompleteVersionSheetBinding
import app.util.ThemeUtils
import app.util.animateOnTouch
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import app.ui.dispatch.ClickDispatcher
import content2.SourceTypes
import ru.zenvavo.ui.main.MainViewModel
import ru.mangalib.lite.R

class CompleteVersionSheet : BaseBottomSheetFragment<CompleteVersionSheetBinding>() {

    private val viewModel: MainViewModel by activityViewModels()

    init {
        // setStyle only takes effect if it is called before the dialog is created, so calling it
        // in init applies the rounded theme on every show.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Rounded)
    }

    override fun isFullScreen() = true

    override fun isWrapHeight(): Boolean = true

    /**
     * The starting state is expanded as well, so the sheet opens at full height instead of a peek
     * height.
     */
    override val collapsedState: Int = STATE_EXPANDED

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CompleteVersionSheetBinding {
        val view = inflater.inflate(R.layout.sheet_complete_version, container, false)
        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val buttonDetails = view.findViewById<MaterialButton>(R.id.button_details)
            ?: throw missingView(R.id.button_details)
        val buttonDownload = view.findViewById<MaterialButton>(R.id.button_download)
            ?: throw missingView(R.id.button_download)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
            ?: throw missingView(R.id.imageView)
        val imageViewLogo = view.findViewById<ShapeableImageView>(R.id.imageView_logo)
            ?: throw missingView(R.id.imageView_logo)
        val textView_title = view.findViewById<TextView>(R.id.textView5)
            ?: throw missingView(R.id.textView5)
        val textView_text = view.findViewById<TextView>(R.id.textView6)
            ?: throw missingView(R.id.textView6)

        // The title, text and plain image views are looked up only so that a missing one throws;
        // the binding keeps just the root, both buttons and the logo. The cast throws
        // ClassCastException if the layout root is not a ConstraintLayout.
        return CompleteVersionSheetBinding(view as ConstraintLayout, buttonDetails, buttonDownload, imageViewLogo)
    }

    override fun onViewBound(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        val binding = binding!!
        binding.buttonDownload.animateOnTouch(0.96F, 0.78F)
        binding.buttonDetails.animateOnTouch(0.96F)

        // withAlpha takes 0 to 255, so 25 gives the blue tint about 10% opacity and the button
        // text stays readable on it.
        val buttonDownloadColorApply = ColorStateList.valueOf(
            ThemeUtils.resolveThemeAttr(requireContext(), R.attr.blue)
        ).withAlpha(25)
        binding.buttonDownload.backgroundTintList = buttonDownloadColorApply
        val buttonDetailsColorApply = ColorStateList.valueOf(
            ThemeUtils.resolveThemeAttr(requireContext(), R.attr.green)
        ).withAlpha(25)
        // The details button gets the same faint alpha-25 tint in green, and the whole view is
        // also dimmed to 60% opacity.
        binding.buttonDetails.alpha = 0.6F
        binding.buttonDetails.backgroundTintList = buttonDetailsColorApply

        binding.buttonDownload.setOnClickListener(ClickDispatcher(17, this))

        // The logo is resolved each time the view is bound, so it follows whatever the default
        // source type is at that moment.
        val logoRes = SourceTypes.defaultSourceType.getLogoFor(requireActivity())
        binding.imageViewLogo.setImageResource(logoRes)
    }

    companion object {
        const val sheetVersion = 0
    }
}
