/*
 * Reports the slider position to the bar's onPageChanged only when the user lets go, truncating
 * the float value to a page index.
 */
package app.gesture

import com.google.android.material.slider.Slider
import ru.zenvavo.ui.reader.widgets.ReaderBottomBar

internal class BottomBarSliderListener(
    private val bar: ReaderBottomBar
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) = Unit

    override fun onStopTrackingTouch(slider: Slider) {
        bar.onPageChanged?.invoke(slider.value.toInt())
    }
}
