package ui.preview

import app.ui.binding.FragmentPreviewBinding
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AppBarOffsetListener(
    private val binding: FragmentPreviewBinding,
) : AppBarLayout.OnOffsetChangedListener {

    // Fades the header background in over the first 14% of the scroll range.
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // With a 500px range, an offset of -35 gives 35 / 70 * 255 = 127.5, which becomes 127.
        val alpha = (abs(verticalOffset) / (binding.appBar.totalScrollRange * 0.14f)) * 255
        // Past 14% of the range the raw value exceeds 255, so the background stays fully opaque.
        val clampedAlpha = alpha.coerceIn(0.0f, 255.0f).toInt()
        binding.headerBackground.background.setAlpha(clampedAlpha)
    }

}
