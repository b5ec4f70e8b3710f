/*
 * Fills a media download row from its item on every bind and ignores payloads. Visibility mostly
 * follows MediaDelegateBinder.isFinished: active rows show the drag handle, divider, cancel button
 * and progress, while finished rows show the options button. A finished, selected media also gets
 * the error icon and a red warning line.
 */
package app.sort

import androidx.core.view.isVisible
import app.adapter.AdapterDelegateScope
import app.download.DownloadState
import images.ImageLoader
import app.ui.binding.DownloadItemBinding
import app.util.ThemeUtils

public class MediaItemBindAction(
    private val binding: AdapterDelegateScope<DownloadItem.MediaItem, DownloadItemBinding>
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        val db = binding.binding
        val mediaItem = binding.item
        val media = mediaItem.media

        db.textViewTitle.text = media.name
        db.textViewSubtitle.apply {
            isVisible = media.folderPath != null
            text = media.folderPath
        }

        // For example, a selected media whose state is terminal shows the fixed warning text;
        // every other case shows the item's own status, which may be null.
        val statusMessage = when {
            media.isSelected && MediaDelegateBinder.isFinished(binding) ->
                "Некоторые главы не загрузились"
            else -> binding.item.status
        }
        db.textViewSubtitle2.apply {
            text = statusMessage
            // Visible when an active row has a status or when the warning case above applies, so a
            // finished, unselected row hides it.
            isVisible = binding.item.status != null && !MediaDelegateBinder.isFinished(binding) ||
                media.isSelected && MediaDelegateBinder.isFinished(binding)
            setTextColor(
                ThemeUtils.resolveThemeAttr(
                    binding.context,
                    if (media.isSelected && MediaDelegateBinder.isFinished(binding))
                        ru.mangalib.lite.R.attr.red
                    else
                        ru.mangalib.lite.R.attr.textColorSecondary
                )
            )
        }

        db.textViewAgeRestriction.apply {
            isVisible = media.folderName != null
            text = media.folderName
        }

        // The bar has no fixed value when progress is null, zero or negative, or when the state is
        // LOADING or INITIALIZING.
        val isIndeterminate = binding.item.progress == null || binding.item.progress!! <= 0f ||
            binding.item.state == DownloadState.LOADING || binding.item.state == DownloadState.INITIALIZING

        db.linearProgressBar.apply {
            this.isIndeterminate = isIndeterminate

            if (binding.item.state != null && !binding.item.state!!.isTerminal() && binding.item.progress != null) {
                // A value of -1 resets the bar to 0 without animation; any other negative value
                // leaves the previous progress as it is.
                if (binding.item.progress != -1f) {
                    if (binding.item.progress!! >= 0f) {
                        // Converts the fraction to a percent: 0.42 becomes 42, shown with
                        // animation.
                        setProgressCompat((binding.item.progress!! * 100).toInt(), true)
                    }
                } else {
                    setProgressCompat(0, false)
                }
            } else {
                setProgressCompat(0, false)
            }

            // Hidden while IN_QUEUE; otherwise shown for an active row that has progress, or
            // whenever the state is LOADING.
            isVisible = binding.item.state != DownloadState.IN_QUEUE &&
                (!MediaDelegateBinder.isFinished(binding) && binding.item.progress != null ||
                    binding.item.state == DownloadState.LOADING)
        }

        db.imageViewError.isVisible = media.isSelected && MediaDelegateBinder.isFinished(binding)
        db.buttonDrag.isVisible = !MediaDelegateBinder.isFinished(binding)
        db.viewDivider.isVisible = !MediaDelegateBinder.isFinished(binding)
        db.buttonCancel.isVisible = !MediaDelegateBinder.isFinished(binding)
        db.buttonOptions.isVisible = MediaDelegateBinder.isFinished(binding)

        ImageLoader.load(media.imageUrl, db.imageView)
    }
}
