/*
 * Shows collection settings as a bottom sheet. createBinding inflates the layout and checks seven
 * views. onViewBound then sets the spoiler and interactive checkboxes from the arguments and shows
 * the create button and its note only when creating. Checkbox changes go through
 * SheetCheckListener and SettingsCheckListener, both with kind 0, to the parent fragment's
 * CollectionSettingsListener. onViewBound needs the binding to be set already, since it reads
 * binding with !!.
 */
package app.ui.sheet2

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.ui.BaseBottomSheetFragment
import app.ui.binding.SheetCollectionSettingsBinding
import app.util.ThemeUtils
import app.util.animateOnTouch
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import g2.ViewBinding
import ru.mangalib.lite.R

class CollectionSettingsSheet : BaseBottomSheetFragment() {
    /**
     * Resolved on first access, so the parent must be attached by then; requireParentFragment
     * throws if there is none. A parent that is not a CollectionSettingsListener gives null, and
     * then the check listeners do nothing.
     */
    val callbackLazy = lazy { requireParentFragment() as? CollectionSettingsListener }

    init {
        setTheme(R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val root = inflater.inflate(R.layout.sheet_collection_settings, container, false)
        // Tracks the view that could not be found, for the error message
        var missingId = R.id.button_create
        val button = z0_2.G(R.id.button_create, root) as MaterialButton?
        if (button != null) {
            missingId = R.id.checkbox_interactive
            val checkbox = z0_2.G(R.id.checkbox_interactive, root) as MaterialCheckBox?
            if (checkbox != null) {
                missingId = R.id.checkbox_spoiler
                val spoiler = z0_2.G(R.id.checkbox_spoiler, root) as MaterialCheckBox?
                if (spoiler != null) {
                    missingId = R.id.layout_header
                    val header = z0_2.G(R.id.layout_header, root) as LinearLayout?
                    if (header != null) {
                        missingId = R.id.linearLayout
                        // Checked for presence only: this view and the plain textView after it are
                        // not stored in the binding.
                        if (z0_2.G(R.id.linearLayout, root) as LinearLayout? != null) {
                            missingId = R.id.textView
                            if (z0_2.G(R.id.textView, root) as TextView? != null) {
                                missingId = R.id.textView_createInfo
                                val info = z0_2.G(R.id.textView_createInfo, root) as TextView?
                                if (info != null) {
                                    // The root must be a NestedScrollView, or the cast throws.
                                    return SheetCollectionSettingsBinding(root as NestedScrollView, button, checkbox, spoiler, header, info)
                                }
                            }
                        }
                    }
                }
            }
        }
        val name = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $name")
    }

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // getBoolean gives false for a missing key, so arguments without "creating" hide the
        // create button and its note. requireArguments throws when no arguments were set.
        val isCreating = requireArguments().getBoolean("creating")
        val containsSpoilers = requireArguments().getBoolean("containsSpoilers")
        val isInteractive = requireArguments().getBoolean("interactive")
        val b = binding!! as SheetCollectionSettingsBinding

        b.checkboxSpoiler.setChecked(containsSpoilers)
        val interactiveToggle = b.checkboxInteractive
        interactiveToggle.setChecked(isInteractive)

        // A negated attribute matches when that state is absent, and the list picks the first
        // matching set. So unchecked boxes take textColorSecondary and checked ones take
        // colorPrimary.
        val stateCheckedSecondary = intArrayOf(-android.R.attr.state_checked)
        val states = ColorStateList(
            arrayOf(stateCheckedSecondary, intArrayOf(android.R.attr.state_checked)),
            intArrayOf(
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColorSecondary),
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorPrimary)
            )
        )
        // One list serves both checkboxes, giving them the same unchecked and checked tints.
        b.checkboxSpoiler.buttonTintList = states
        interactiveToggle.buttonTintList = states

        val createButton = b.buttonCreate
        createButton.animateOnTouch(0.97f)
        // The note and the button both follow isCreating; GONE also frees their layout space.
        b.textViewCreateInfo.setVisibility(if (isCreating) View.VISIBLE else View.GONE)
        createButton.setVisibility(if (isCreating) View.VISIBLE else View.GONE)

        b.layoutHeader.setOnClickListener(com.google.android.material.search.a_2(9, this))
        // Spoiler changes reach the callback's setSelected and interactive changes reach its
        // setChecked, through the kind 0 branch of each listener class.
        b.checkboxSpoiler.setOnCheckedChangeListener(SheetCheckListener(0, this))
        b.checkboxInteractive.setOnCheckedChangeListener(SettingsCheckListener(0, this))
        createButton.setOnClickListener(com.google.android.material.textfield.b_2(8, this))
    }

    override val isFullScreen: Boolean
        get() = true

    override val collapsedState: Int
        get() = 3

    override val isWrapHeight: Boolean
        get() = true
}
