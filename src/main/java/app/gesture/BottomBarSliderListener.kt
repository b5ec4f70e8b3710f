package app.gesture

import com.google.android.material.slider.Slider
import com.google.android.material.slider.b_2
import ru.zenvavo.ui.reader.widgets.ReaderBottomBar

internal class BottomBarSliderListener(
    private val bar: ReaderBottomBar
) : b_2<Slider> {
    override fun a(slider: Slider) = Unit

    /**
     * The slider value is truncated to a page number, so 3.7 becomes 3.
     */
    override fun b(slider: Slider) {
        bar.onPageChanged?.invoke(slider.value.toInt())
    }
}
