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
import com.google.android.gms.internal.measurement.m4_2
import app.ui.binding.NotificationItemBinding
import richtext.RichTextFormatter
import images.loadImage
import notificationmodel.MediaNotificationModel
import notificationmodel.NotificationUnknownModel
import notificationmodel.SubscriptionModel
import ru.mangalib.lite.R
import content2.SourceTypes
import status.NotificationStatus
import utils.dp
import utils.dpF
import utils.getThemeColor

/**
 * Every property touched here is set in both the media and non-media branches, so a reused row
 * keeps nothing from the notification it showed before.
 */
class NotificationItemBinder(
    private val scope: AdapterDelegateViewBindingViewHolder<NotificationListItem.Notification, NotificationItemBinding>,
    private val richTextFormatter: RichTextFormatter,
) : (List<Any>) -> Unit {
    override fun invoke(args: List<Any>) = with(scope) {
        binding.textTitle.setTextColor(
            context.getThemeColor(
                if (item.status == NotificationStatus.SUBSCRIPTION) {
                    R.attr.blue
                } else {
                    R.attr.textColor
                },
            ),
        )

        // Unsupported notifications show a fixed string instead of their titles.
        binding.textTitle.text = if (item.notification is NotificationUnknownModel) {
            getString(R.string.is_not_supported)
        } else buildSpannedString {
            // Titles are joined with " & " and the last one gets no separator. For example,
            // ["A","B","C"] becomes "A & B & C".
            item.notification.extraTitles.forEachIndexed { index, titlePart ->
                if (index < item.notification.extraTitles.size - 1) {
                    // start is the length before this append, so titlePart.length + start is where
                    // " & " begins. For "B" after "A & ", start is 4 and the spans cover 5..8.
                    val start = length
                    append("$titlePart & ")
                    // Only the " & " separator gets the secondary style
                    setSpan(TypefaceSpan("regular"), titlePart.length + start, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(
                        ForegroundColorSpan(context.getThemeColor(R.attr.textColorSecondary)),
                        titlePart.length + start,
                        length,
                        SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                } else {
                    append(titlePart)
                }
            }
        }

        binding.buttonRead.isVisible = !item.isRemoved

        binding.textContent.text = richTextFormatter.format(item.notification.text)
        binding.textDate.text = m4_2.w(item.notification.date)

        // Media rows show a full-size cover in a 70dp card. Other rows show a tinted 22dp icon in
        // a 50dp card with 26dp-high buttons.
        if (item.notification is MediaNotificationModel) {
            binding.card.alpha = 1f
            binding.imageView.updateLayoutParams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Clears the tint the non-media branch applies, which would otherwise colour the
            // cover.
            binding.imageView.imageTintList = null
            binding.card.updateLayoutParams {
                height = 70.dp
            }
            binding.card.radius = 6f.dpF
            // SubscriptionModel is checked first so that its own cover is used rather than the
            // related item's.
            val url: String = if (item.notification is SubscriptionModel) {
                (item.notification as SubscriptionModel).cover
            } else {
                (item.notification as MediaNotificationModel).relate.coverUrl()
            }
            loadImage(url, binding.imageView)
            binding.buttonDelete.updateLayoutParams {
                width = 36.dp
                height = 36.dp
            }
            binding.buttonRead.updateLayoutParams {
                width = 36.dp
                height = 36.dp
            }
        } else {
            binding.card.alpha = 0.7f
            binding.imageView.updateLayoutParams {
                width = 22.dp
                height = 22.dp
            }
            binding.imageView.imageTintList = ColorStateList.valueOf(context.getThemeColor(R.attr.textColor))
            binding.card.updateLayoutParams {
                height = 50.dp
            }
            // A 25dp radius on a 50dp-high card makes both ends fully round.
            binding.card.radius = 25f.dpF
            // The status icon wins. The source type's icon is used only when the status has none.
            binding.imageView.setImageResource(
                item.status.icon ?: SourceTypes.byType(item.notification.type).icon,
            )
            binding.buttonDelete.updateLayoutParams {
                width = 36.dp
                height = 26.dp
            }
            binding.buttonRead.updateLayoutParams {
                width = 36.dp
                height = 26.dp
            }
        }
    }
}
