/*
 * Draws one team row: a flat card with 6dp rounded corners tinted with the theme's
 * colorBackgroundFill4, the team name, and the team cover loaded through Glide into the image
 * view.
 */
package ru.zenvavo.ui.team.adapter

import a9.a_2
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.ui.binding.ItemTeamBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import ru.mangalib.lite.R
import app.util.ImageRequestListener
import app.util.dpToPx
import app.util.resolveThemeAttr

internal class TeamMemberBinder(
    private val holder: a_2<TeamItem.TeamRow, ItemTeamBinding>
) : (List<*>) -> Unit {
    /**
     * The payload list is ignored, so payload-only updates repeat the whole bind, including a new
     * Glide request.
     */
    override fun invoke(p: List<*>) {
        with(holder.binding) {
            root.setCardBackgroundColor(holder.context.resolveThemeAttr(R.attr.colorBackgroundFill4))
            root.apply {
                radius = 6f.dpToPx()
                cardElevation = 0f
            }

            with(textView) {
                text = holder.item.team.name
            }
            (Glide.with(imageView).load(holder.item.team.cover).transition(DrawableTransitionOptions.withCrossFade()).centerCrop() as RequestBuilder<Drawable>)
                .listener(ImageRequestListener(imageView))
                .into(imageView)
        }
    }
}
