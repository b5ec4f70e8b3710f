/*
 * Maps how far the app bar has collapsed to the header background's alpha, which is fully opaque
 * once 14% of the scroll range has collapsed.
 */
package app.injection.generated

import databinding.ReviewBinding as ReviewHeaderBinding
import com.google.android.material.appbar.AppBarLayout

/** Fades the header background in as the app bar collapses. */
class AppBarAlphaListener(val binding: ReviewHeaderBinding) : AppBarLayout.OnOffsetChangedListener {
  override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
    val header = binding
    // For example, with a range of 1000 and an offset of -70, 70/140*255 = 127.5, which truncates
    // to 127.
    header.backgroundView.background.alpha =
        (Math.abs(verticalOffset) / (header.appBarLayout.totalScrollRange * 0.14f) * 255).coerceIn(0f, 255f).toInt()
  }
}
