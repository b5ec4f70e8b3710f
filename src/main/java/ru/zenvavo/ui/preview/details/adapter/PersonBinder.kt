/*
 * Binds a team row on every call. The team name goes into the text view, and Glide loads the cover
 * into the image view with a cross-fade and centre crop. An ImageRequestListener is attached to
 * that view.
 */
package ru.zenvavo.ui.preview.details.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.ItemTeamBinding
import com.bumptech.glide.Glide
import app.util.ImageRequestListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

internal class PersonBinder(private val holder: AdapterDelegateViewBindingViewHolder<DetailsItem.TeamItem, ItemTeamBinding>) : (List<*>) -> Unit {

    /**
     * Payloads are ignored; name and cover come from holder.item.team on every call.
     */
    override fun invoke(payloads: List<*>) {
        holder.binding.apply {
            textView.text = holder.item.team.name
            holder.binding.imageView.apply {
                // into on the same view cancels any earlier request for it, so a recycled row does
                // not later receive the previous team's cover.
                Glide.with(this)
                    .load(holder.item.team.cover)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .listener(ImageRequestListener(this))
                    .into(this)
            }
        }
    }

}
