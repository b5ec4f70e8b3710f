/*
 * Fills one notification row from the holder's current item on every bind. It sets the title
 * colour and text, shows the read button only for unread items, and sets the rich content and a
 * relative date. It also lays out an icon card whose size, shape and image depend on whether the
 * event carries media. ChapterEvent, MangaEvent and FavoriteEvent supply media, and every other
 * event gets the bell-icon layout. The title is joined from the names titlesOf returns, but
 * GenericEvent gets a fixed unsupported string. The args payload list is never read, so each bind
 * redraws the whole row.
 */
package notification.ui

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.content.res.ColorStateList
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import android.text.format.DateUtils
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import events.ChapterEvent
import events.CommentEvent
import events.Event
import events.FavoriteEvent
import events.GenericEvent
import events.MangaEvent
import events.UserEvent
import app.ui.binding.NotificationItemBinding
import richtext.RichTextFormatter
import images.loadImage
import ru.mangalib.lite.R

/**
 * Every property touched here is set in both the media and non-media branches, so a reused row
 * keeps nothing from the notification it showed before. Events about a title (chapter, title,
 * favourite) are media rows; a favourite (subscription) shows its own cover and a blue title.
 */
class NotificationItemBinder(
    private val scope: AdapterDelegateViewBindingViewHolder<NotificationItem.Notification2, NotificationItemBinding>,
    private val richTextFormatter: RichTextFormatter,
) : (List<Any>) -> Unit {
    override fun invoke(args: List<Any>) = with(scope) {
        val event = item.content
        val media = when (event) {
            is ChapterEvent -> event.media
            is MangaEvent -> event.media
            is FavoriteEvent -> event.media
            else -> null
        }
        binding.textTitle.setTextColor(
            context.resolveThemeAttr(
                if (event is FavoriteEvent) {
                    R.attr.blue
                } else {
                    R.attr.textColor
                },
            ),
        )

        binding.textTitle.text = if (event is GenericEvent) {
            getString(R.string.is_not_supported)
        } else buildSpannedString {
            // An empty name list leaves an empty title, and a single name is appended with no
            // separator or spans.
            val extraTitles = titlesOf(event)
            extraTitles.forEachIndexed { index, titlePart ->
                if (index < extraTitles.size - 1) {
                    val start = length
                    append("$titlePart & ")
                    // Only the " & " separator gets the secondary style
                    setSpan(TypefaceSpan("regular"), titlePart.length + start, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(
                        ForegroundColorSpan(context.resolveThemeAttr(R.attr.textColorSecondary)),
                        titlePart.length + start,
                        length,
                        SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                } else {
                    append(titlePart)
                }
            }
        }

        binding.buttonRead.isVisible = !item.read

        // The event content is handed to the formatter as JSON, and the styled text it builds
        // becomes the body.
        binding.textContent.text = richTextFormatter.buildFromJson(event.content)
        // createdAt is passed to DateUtils as epoch milliseconds and shown relative to now.
        binding.textDate.text = DateUtils.getRelativeTimeSpanString(event.createdAt)

        if (media != null) {
            binding.card.alpha = 1f
            // In media rows the image fills the 70 dp card, which has 6 dp rounded corners.
            binding.imageView.updateLayoutParams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Clearing the tint undoes the bell layout's tint, so a recycled row shows the cover
            // in its own colours.
            binding.imageView.imageTintList = null
            binding.card.updateLayoutParams {
                height = 70.dpToPxInt
            }
            binding.card.radius = 6f.dpToPx()
            val url: String = if (event is FavoriteEvent) {
                event.cover
            } else {
                media.imageUrl
            }
            loadImage(url, binding.imageView)
            binding.buttonDelete.updateLayoutParams {
                width = 36.dpToPxInt
                height = 36.dpToPxInt
            }
            binding.buttonRead.updateLayoutParams {
                width = 36.dpToPxInt
                height = 36.dpToPxInt
            }
        } else {
            // Non-media rows get a dimmed 50 dp card whose 25 dp radius is half its height, making
            // it round, with a 22 dp bell tinted in the text colour.
            binding.card.alpha = 0.7f
            binding.imageView.updateLayoutParams {
                width = 22.dpToPxInt
                height = 22.dpToPxInt
            }
            binding.imageView.imageTintList = ColorStateList.valueOf(context.resolveThemeAttr(R.attr.textColor))
            binding.card.updateLayoutParams {
                height = 50.dpToPxInt
            }
            binding.card.radius = 25f.dpToPx()
            binding.imageView.setImageResource(R.drawable.ic_bell_solid)
            // Buttons drop to 26 dp height beside the 50 dp card, against 36 dp next to the 70 dp
            // cover card.
            binding.buttonDelete.updateLayoutParams {
                width = 36.dpToPxInt
                height = 26.dpToPxInt
            }
            binding.buttonRead.updateLayoutParams {
                width = 36.dpToPxInt
                height = 26.dpToPxInt
            }
        }
    }

    /** The names the entry's title is made of: its teams or users. */
    private fun titlesOf(event: Event): List<String> = when (event) {
        is ChapterEvent -> event.teams.toList()
        is CommentEvent -> event.teams.toList()
        is MangaEvent -> event.teams.toList()
        is FavoriteEvent -> event.teams.toList()
        is UserEvent -> event.teams.toList()
        else -> emptyList()
    }
}
