/*
 * Shows a full-screen bottom sheet with a slider for choosing a page. The bounds, start value and
 * direction come from the fragment arguments. createBinding checks the inflated layout, and
 * onViewBound sets up the slider from those arguments. When the user releases the slider, the
 * chosen page goes to the host if it is a ReaderActivity, and the sheet closes. Tapping the header
 * closes the sheet without choosing a page.
 */
package app.ui.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.ui.BaseBottomSheetFragment
import app.ui.binding.PageSliderBinding
import app.util.resolveThemeAttr
import androidx.fragment.app.DialogFragment
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.slider.Slider
import ru.zenvavo.ui.reader.ReaderActivity
import ru.mangalib.lite.R

class PageSliderSheet : BaseBottomSheetFragment<PageSliderBinding>() {

    /**
     * Arguments are read on first use, once the fragment has them, and a missing key yields 0 or
     * false.
     */
    private val value by lazy { requireArguments().getInt("value") }

    private val minValue by lazy { requireArguments().getInt("minValue") }

    private val maxValue by lazy { requireArguments().getInt("maxValue") }

    private val isRtl by lazy { requireArguments().getBoolean("isRtl") }

    init {
        // This is set in the constructor so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageSliderBinding {
        val view = inflater.inflate(R.layout.sheet_page_slider, container, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.layout_header
        // All four lookups must be non-null, although only the root, the header and the slider go
        // into the binding.
        val layoutHeader = z0_2.G(R.id.layout_header, view) as LinearLayout?
        if (layoutHeader != null) {
            id = R.id.linearLayout
            if ((z0_2.G(R.id.linearLayout, view) as LinearLayout?) != null) {
                id = R.id.slider
                val slider = z0_2.G(R.id.slider, view) as Slider?
                if (slider != null) {
                    id = R.id.textView
                    if ((z0_2.G(R.id.textView, view) as TextView?) != null) {
                        return PageSliderBinding(view as NestedScrollView, layoutHeader, slider)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = requireBinding()
        binding.layoutHeader.setOnClickListener {
            dismiss()
        }
        with(binding.slider) {
            layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            // The bounds are ordered even if they arrive swapped, so min 10 and max 5 give a range
            // of 5 to 10.
            setValueFrom(minValue.toFloat().coerceAtMost(maxValue.toFloat()))
            setValueTo(maxValue.toFloat().coerceAtLeast(minValue.toFloat()))
            // Only the upper bound is applied here, so a value of 25 with a max of 20 starts the
            // thumb at 20.
            setValue(this@PageSliderSheet.value.toFloat().coerceAtMost(maxValue.toFloat()))
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_picker_thumb,
            )?.also {
                val thumbColor = requireContext().resolveThemeAttr(R.attr.colorOnBackground)
                it.setTint(thumbColor)
                setCustomThumbDrawable(it)
            }

            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) = Unit

                // This runs once per released drag, and the value is truncated to an Int page. The
                // isAdded check keeps requireActivity from throwing after the fragment detaches.
                override fun onStopTrackingTouch(slider: Slider) {
                    if (isAdded) {
                        (requireActivity() as? ReaderActivity)?.onPageSelected(slider.value.toInt())
                        dismiss()
                    }
                }
            })
        }
    }

    /**
     * Opens the sheet expanded rather than collapsed.
     */
    override val collapsedState: Int
        get() = BottomSheetBehavior.STATE_EXPANDED

    override fun isFullScreen(): Boolean = true

    override fun isWrapHeight(): Boolean = true
}
