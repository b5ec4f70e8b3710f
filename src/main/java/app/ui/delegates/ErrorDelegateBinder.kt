/*
 * Binds the error placeholder row in the bookmarks list. It attaches listeners to the retry and
 * downloads buttons once. On each bind it picks texts and visibility from the item's
 * technicalWorks flag and tints both buttons from theme attributes.
 */
package app.ui.delegates

import app.adapter.AdapterDelegateScope
import android.content.res.ColorStateList
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.bookmarks.BookmarksFragment
import app.bookmarks.list.BookmarkListItem
import app.ui.binding.ErrorItemBinding
import app.ui.delegates2.ExpandToggleListener
import app.ui.delegates2.SimpleClickListener
import app.util.ThemeUtils
import app.util.ViewEffects
import ru.mangalib.lite.R
import ui.util.BackPressHandler

class ErrorDelegateBinder(
    fragment: BookmarksFragment,
) : (AdapterDelegateScope<BookmarkListItem.PlaceholderItem, ErrorItemBinding>) -> Unit {

    /**
     * The fragment is taken as a BackPressHandler, which BookmarksFragment must implement; both
     * click listeners receive it.
     */
    private val handler: BackPressHandler = fragment

    override fun invoke(scope: AdapterDelegateScope<BookmarkListItem.PlaceholderItem, ErrorItemBinding>) {
        val binding = scope.binding
        // The retry listener receives scope, so it can reach the item that is bound when it is
        // clicked; the downloads listener gets only the handler.
        binding.buttonRetry.setOnClickListener(ExpandToggleListener(scope, handler, 1))
        val simpleClickListener = SimpleClickListener(handler, 1)
        binding.buttonDownloads.setOnClickListener(simpleClickListener)
        ViewEffects.animateOnTouch(binding.buttonRetry, 0.97f, 0.0f, false, 6)
        ViewEffects.animateOnTouch(binding.buttonDownloads, 0.97f, 0.0f, false, 6)
        scope.bind {
            val context = scope.context
            val data = scope.item
            // With technicalWorks true, the row shows the technical-works title and subtitle plus
            // imageView and hides retry; otherwise it shows the generic error texts and the retry
            // button.
            binding.titleText.text =
                if (data.technicalWorks) context.getString(R.string.technical_works) else context.getString(
                    R.string.something_went_wrong
                )
            binding.subtitleText.text =
                if (data.technicalWorks) context.getString(R.string.it_will_take_some_time) else context.getString(
                    R.string.an_error_has_occurred_when_loading
                )
            binding.imageView.isVisible = data.technicalWorks
            binding.buttonRetry.isVisible = !data.technicalWorks
            // withAlpha(30) keeps the resolved colour but sets alpha to 30 of 255, about 12%
            // opacity, for a faint button background.
            val color = ThemeUtils.resolveThemeAttr(context, R.attr.colorPrimaryVariant)
                .let(ColorStateList::valueOf)
                .withAlpha(30)
            binding.buttonRetry.backgroundTintList = color
            val downColor = ThemeUtils.resolveThemeAttr(context, R.attr.blue).let(ColorStateList::valueOf)
                .withAlpha(30)
            binding.buttonDownloads.backgroundTintList = downColor
            // linearLayout is hidden whenever expanded is true, independent of technicalWorks.
            binding.linearLayout.isGone = data.expanded
        }
    }
}
