/*
 * Styles the placeholder row's root text view as a red notice, using the same fixed values on
 * every bind whatever the item holds. It sets a bottom margin, a rounded background tinted with
 * the theme red, padding and red text. The text comes from a fixed HTML string converted by
 * HtmlConverter.
 */
package app.collections.ui

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.adapter.AdapterDelegateScope
import app.html.spans.HtmlConverter
import app.ui.binding.ItemLabelBinding
import app.util.resolveThemeAttr
import app.util.dpToPxInt
import ru.mangalib.lite.R

class NoticeBinder(
    private val binding: AdapterDelegateScope<CollectionItem.Placeholder, ItemLabelBinding>
) : (List<*>) -> Unit {

    override fun invoke(p1: List<*>) {
        val textView = binding
            .binding
            .root
        // updateLayoutParams casts to MarginLayoutParams and reapplies them, so it throws if the
        // parent gives the root params of another type.
        textView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = 6.dpToPxInt()
        }
        textView.background = binding.getDrawable(R.drawable.bg_rounded_item_5)
        // withAlpha(25) on the 0–255 scale leaves the tint about 10% opaque, so the red background
        // stays faint behind the red text.
        textView.backgroundTintList = ColorStateList.valueOf(textView.context.resolveThemeAttr(R.attr.red))
            .withAlpha(25)
        // Order is left, top, right, bottom: 12 on the sides and 14 above and below.
        textView.setPadding(
            12.dpToPxInt(),
            14.dpToPxInt(),
            12.dpToPxInt(),
            14.dpToPxInt()
        )
        textView.setTextColor(textView.context.resolveThemeAttr(R.attr.red))
        textView.text = HtmlConverter(textView.context, false)
            .fromHtml("<strong>\u0412\u041d\u0418\u041c\u0410\u041d\u0418\u0415!</strong> \u0412\u0441\u0435 \u043a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u0438 \u0431\u0443\u0434\u0443\u0442 \u0443\u0434\u0430\u043b\u0435\u043d\u044b \u043f\u0435\u0440\u0435\u0434 \u0440\u0435\u043b\u0438\u0437\u043e\u043c. \u041f\u043e\u044d\u0442\u043e\u043c\u0443 \u043d\u0435 \u0437\u0430\u0431\u0443\u0434\u044c\u0442\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0438\u0445 \u043d\u0430 \u0441\u0432\u043e\u0451\u043c \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0435. ")
    }

}
