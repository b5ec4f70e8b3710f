/*
 * Binds a cast row of a details list: it shows up to two person names, a "+ N" badge for the rest,
 * a role title and one or two round avatars. The binder is invoked with the row's payloads but
 * ignores them and reads everything from the holder's current item. When more than one person is
 * present, each name gets a click span that passes the person to the presenter, and link movement
 * is switched on so those spans receive taps. The last person's cover goes to the main image, and
 * a second overlapping avatar is built in code at most once per view.
 */
package ru.zenvavo.ui.preview.details.adapter

import app.adapter.AdapterDelegateScope
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import app.ui.binding.PreviewPersonBinding
import images.ImageLoader
import images.loadToThis
import app.details.DetailsPresenter
import ru.zenvavo.ui.preview.person.Person
import ru.mangalib.lite.R
import app.ui.adapter2.PersonClickSpan
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class AuthorsBinder(
    private val holder: AdapterDelegateScope<DetailsItem, PreviewPersonBinding>,
    private val clickListener: DetailsPresenter
) : Function1<List<Any>, Unit> {

    /**
     * Casting each time reads the holder's current item, and it throws if that item is not a
     * CastItem.
     */
    private val item: DetailsItem.CastItem get() = holder.item as DetailsItem.CastItem

    override fun invoke(payloads: List<Any>): Unit = holder.binding.run {
        // Click spans are only attached when there are several persons, so link movement is only
        // enabled in that case and cleared otherwise.
        textViewNames.movementMethod = if (item.persons.size > 1) LinkMovementMethod.getInstance() else null

        textViewNames.text = SpannableStringBuilder()
            .apply {
                // Only the first two names are written. For persons A, B and C the text is "A & B"
                // and the badge below reads "+ 1".
                val persons = item.persons.take(2)
                for ((index, it) in persons.withIndex()) {
                    append(it.name)
                    if (item.persons.size > 1) {
                        // The span starts at length minus the name's length, so it covers just the
                        // name appended above.
                        setSpan(
                            PersonClickSpan(
                                clickListener,
                                it
                            ),
                            length - it.name.length,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // The separator goes only after the first name, so no trailing " & "
                        // appears after the second.
                        if (index == 0) {
                            append(" & ")
                            // Here length minus 3 covers exactly the three characters of " & ",
                            // which are tinted with the secondary text colour.
                            setSpan(
                                ForegroundColorSpan(holder.context.resolveThemeAttr(R.attr.textColorSecondary)),
                                length - 3,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }

                }
            }
            .let(SpannedString::valueOf)


        // The badge text is written on every bind but shown only above two persons. With five
        // persons it reads "+ 3".
        cardViewMore.isVisible = item.persons.size > 2
        textViewMore.text = "+ ${item.persons.size - 2}"

        // The title is chosen by the position of the sort value and the number of persons
        val role = when (item.sort.ordinal) {
            1 -> if (item.persons.size > 1) R.string.artists else R.string.artist
            2 -> if (item.persons.size > 1) R.string.publishers2 else R.string.publisher
            3 -> R.string.author_and_artist
            else -> if (item.persons.size > 1) R.string.authors else R.string.author
        }
        textViewTitle.text = holder.getString(role)

        // Each added card raises the child count, so a rebind of the same view adds no second
        // overlapping avatar.
        if (linearLayoutImages.childCount <= 1) {
            if (item.persons.size > 1) {
                item.persons[1].cover?.let {
                    linearLayoutImages.addView(MaterialCardView(holder.context, null).apply {
                        // The negative start margin of 14dp makes this 32dp avatar overlap the
                        // view before it.
                        layoutParams = LinearLayout.LayoutParams(32.dpToPxInt(), 32.dpToPxInt())
                            .apply { marginStart = -14.dpToPxInt() }

                        setCardBackgroundColor(context.resolveThemeAttr(R.attr.colorSurface))
                        // Half the height in pixels as corner size turns the card into a circle.
                        shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(layoutParams.height * 0.5f)
                        setCardElevation(0.0f)

                        addView(ShapeableImageView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            setPadding(2.dpToPxInt())
                            setImageResource(R.drawable.placeholder_card)
                            // 14.5dp corners on a 32dp card with 2dp padding keep the inner image
                            // about as round as its card.
                            shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(14.5f.dpToPx())
                            it.loadToThis(this)
                        })
                    })
                }
            }
        }

        // The persons list must not be empty, or last() throws. With a single person this is that
        // person's cover; if the cover is null, ImageLoader.load is called with null for the main
        // image.
        item.persons.last().cover?.let { it.loadToThis(imageView) } ?: ImageLoader.load(null, imageView)
    }
}
