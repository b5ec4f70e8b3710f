package ru.zenvavo.ui.preview.details.adapter

import a9.a_2
import app.ui.binding.ItemTeamBinding
import com.bumptech.glide.Glide
import app.util.ImageRequestListener

internal class PersonBinder(private val holder: a_2<DetailsItem.TeamItem2, ItemTeamBinding>) : (List<*>) -> Unit {

    /**
     * Payloads are ignored; name and cover come from holder.h().team on every call.
     */
    override fun invoke(payloads: List<*>) {
        holder.b.apply {
            textView.text = holder.h().team.name
            holder.b.imageView.apply {
                // into(this) replaces any earlier Glide request on this view, so a reused row
                // drops its old load.
                Glide.with(this)
                    .load(holder.h().team.cover)
                    .U(n3.d_2.b())
                    .c()
                    .N(ImageRequestListener(this))
                    .into(this)
            }
        }
    }

}
