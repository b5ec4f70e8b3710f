/*
 * Bottom sheet that lets the user pick a page number with a NumberPicker bounded by MIN_PAGE and
 * the totalPage argument and preset to currentPage. createBinding inflates the layout and checks
 * its required children itself, and onViewBound wires the header, cancel and apply controls. Apply
 * reports the picked value to the listener. onAttach takes that listener from the host context
 * when the context implements OnPageSelectedListener.
 */
package app.ui.sheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.ui.BaseBottomSheetFragment
import app.ui.binding.PaginationSheetBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.shawnlin.numberpicker.NumberPicker
import ru.mangalib.lite.R

class PaginationSheetDialog : BaseBottomSheetFragment<PaginationSheetBinding>() {
    /**
     * Internal, so same-module code can assign it directly. onAttach replaces it whenever the host
     * implements the interface.
     */
    internal var listener: OnPageSelectedListener? = null

    init {
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override val collapsedState: Int
        get() = BottomSheetBehavior.STATE_EXPANDED

    override fun isWrapHeight(): Boolean {
        return true
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): PaginationSheetBinding {
        // attachToRoot is false, so the inflated root is returned unattached and becomes the
        // binding root.
        val view = inflater.inflate(R.layout.sheet_pagination, container, false)
        // Id of the view reported when a required child is missing
        var missingId = R.id.button_apply
        // The nested checks run in a fixed order, and missingId is advanced before each one. If
        // any z0_2.G result is null, the exception names that first failing id. The linearLayout
        // and textView results are only checked, not stored in the binding.
        val buttonApply = z0_2.G(R.id.button_apply, view) as MaterialButton?
        if (buttonApply != null) {
            missingId = R.id.button_cancel
            val buttonCancel = z0_2.G(R.id.button_cancel, view) as MaterialButton?
            if (buttonCancel != null) {
                missingId = R.id.layout_header
                val layoutHeader = z0_2.G(R.id.layout_header, view) as LinearLayout?
                if (layoutHeader != null) {
                    missingId = R.id.linearLayout
                    if (z0_2.G(R.id.linearLayout, view) as LinearLayout? != null) {
                        missingId = R.id.numberPicker
                        val numberPicker = z0_2.G(R.id.numberPicker, view) as NumberPicker?
                        if (numberPicker != null) {
                            missingId = R.id.textView
                            if (z0_2.G(R.id.textView, view) as TextView? != null) {
                                return PaginationSheetBinding(
                                    view as NestedScrollView,
                                    buttonApply,
                                    buttonCancel,
                                    layoutHeader,
                                    numberPicker
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewBound(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) {
        val totalPage = requireArguments().getInt("totalPage")
        val currentPage = requireArguments().getInt("currentPage")

        val binding = requireBinding()
        binding.layoutHeader.setOnClickListener { dismiss() }
        binding.buttonCancel.setOnClickListener { dismiss() }
        binding.numberPicker.apply {
            // For example, totalPage 12 and currentPage 5 give a picker from 1 to 12 that starts
            // on 5.
            maxValue = totalPage
            minValue = MIN_PAGE
            value = currentPage
        }
        // Reports the value shown when apply is tapped, then closes. With no listener, the sheet
        // just closes.
        binding.buttonApply.setOnClickListener {
            listener?.onPageSelected(binding.numberPicker.value)
            dismiss()
        }
    }

    companion object Factory {
        const val MIN_PAGE = 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface throws ClassCastException. The
            // exception is ignored, and listener keeps whatever value it had.
            listener = context as OnPageSelectedListener?
        } catch (_: ClassCastException) {
        }
    }

    interface OnPageSelectedListener {
        fun onPageSelected(num: Int)
    }

}
