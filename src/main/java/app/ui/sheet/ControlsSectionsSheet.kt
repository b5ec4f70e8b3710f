/*
 * Shows a bottom-sheet dialog that reads a title, a tagType and a list of ControlsSection from its
 * arguments and stacks one ControlsSectionView per section. Each section is configured and then
 * populated, and its selections are forwarded to the parent fragment as the section index, item
 * index and tagType. The sheet always opens expanded, full screen and wrapping its height.
 */
package app.ui.sheet

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.ui.BaseBottomSheetFragment
import app.ui.binding.SheetControlsBinding
import app.util.dpToPxInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.mangalib.lite.R

class ControlsSectionsSheet : BaseBottomSheetFragment<SheetControlsBinding>() {

    /**
     * This is null when the parent fragment does not implement DisplayListener, and selections are
     * then dropped.
     */
    private val parentSheet by lazy { parentFragment as? DisplayListener }

    private val title by lazy { requireArguments().getString("title") }

    private val tagType by lazy { requireArguments().getString("tagType") }

    private val items by lazy {
        val args = requireArguments()
        // API 33 and later use the typed getter, and older versions fall back to the deprecated
        // one.
        if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelableArrayList("items", ControlsSection::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelableArrayList<ControlsSection>("items")
        }
    }

    init {
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): SheetControlsBinding {
        return SheetControlsBinding.inflate(inflater, container)
    }

    override fun onViewBound(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?,
    ) {
        val binding = requireBinding()
        // With a title the list gets 16dp of top padding and none at the bottom, and without a
        // title it gets 6dp on both.
        binding.linearLayout.updatePadding(
            top = when {
                title != null -> 16.dpToPxInt
                else -> 6.dpToPxInt
            },
            bottom = when {
                title != null -> 0
                else -> 6.dpToPxInt
            }
        )
        binding.layoutHeader.apply {
            setOnClickListener { dismiss() }
            isVisible = title != null
        }
        binding.textView.text = title
        // A missing items argument produces a sheet with no sections.
        items?.forEachIndexed { index, item ->
            val sectionView = ControlsSectionView(requireContext()).apply {
                // A section's titleRes, when present, becomes the index of the initially checked
                // button.
                item.titleRes?.also { setCurrentItem(it) }
                onItemSelected = { parentSheet?.onControlsItemSelected(index, it, tagType) }
                item.items?.also { setItems(it) }
                setHeaderEnabled(item.enabled)
                // This must be set before populateItems, because only that call reads itemHeight.
                itemHeight = 36.dpToPxInt

                this.title = item.title
                // The section's iconRes and summaryRes, when present, become the top and bottom
                // padding of the radio group.
                item.iconRes?.also { controlsPaddingTop = it }
                item.summaryRes?.also { controlsPaddingBottom = it }
                // Runs last, after all configuration, because populateItems reads the properties
                // set above.
                populateItems()
            }
            binding.linearLayout.addView(sectionView)
        }
    }

    override val collapsedState: Int get() = BottomSheetBehavior.STATE_EXPANDED

    override fun isFullScreen(): Boolean = true

    override fun isWrapHeight(): Boolean = true

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
