/*
 * Binds a ProgressState to the error row, switching its texts, image and retry button between a
 * technical-works message and a generic loading error.
 */
package app.comments

import android.content.res.ColorStateList
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.adapter.AdapterDelegateScope
import app.ui.binding.ErrorItemBinding
import app.util.ThemeUtils
import ru.mangalib.lite.R

class ErrorStateBinder(
  private val holder: AdapterDelegateScope<CommentState.ProgressState, ErrorItemBinding>,
) : Function1<List<*>, Unit> {

  override fun invoke(payloads: List<*>) {
    val binding = holder.binding
    val progressState = holder.item
    val context = holder.context
    binding.titleText.text = context.getString(if (progressState.technicalWorks) R.string.technical_works else R.string.something_went_wrong)
    binding.subtitleText.text = context.getString(if (progressState.technicalWorks) R.string.it_will_take_some_time else R.string.an_error_has_occurred_when_loading)
    binding.imageView.isVisible = progressState.technicalWorks
    binding.buttonRetry.apply {
      // The retry button shows only for the generic error, while technical works show the image
      // instead.
      isGone = progressState.technicalWorks
      val primaryColor = ThemeUtils.resolveThemeAttr(context, R.attr.colorPrimaryVariant)
      // Tints the button background with the theme's primary variant at alpha 30 out of 255.
      backgroundTintList = ColorStateList.valueOf(primaryColor).withAlpha(30)
    }
    binding.buttonDownloads.isGone = true
    binding.linearLayout.isVisible = !progressState.expanded
  }
}
