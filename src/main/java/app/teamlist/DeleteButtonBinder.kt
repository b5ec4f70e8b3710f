/*
 * Sets up a team search row once per holder: wires row and button clicks to the callback, resizes
 * the row and thumbnail, tints both, then registers ImageTextBinder so the name and cover are
 * filled on every bind.
 */
package app.teamlist

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.ui.binding.SearchTeamItemBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import com.google.android.material.shape.ShapeAppearanceModel
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import favourites.PreviewActions
import ru.mangalib.lite.R

class DeleteButtonBinder(private val callback:PreviewActions) : (AdapterDelegateViewBindingViewHolder<ListItem.TeamItem2, SearchTeamItemBinding>) -> Unit {
    override fun invoke(p1: AdapterDelegateViewBindingViewHolder<ListItem.TeamItem2, SearchTeamItemBinding>) {
        p1.binding.let { itemBinding ->
            itemBinding.root.setOnClickListener { callback.onTeamClick(p1.item.team) }
            // Both listeners read p1.item only when clicked, so a recycled holder reports the team
            // it currently shows; the button opens related "team" content by id and name.
            itemBinding.buttonDelete.setOnClickListener {callback.openRelated("team", p1.item.id, p1.item.team.name)  }
            // The params object is changed in place and then set back on the root so the new size
            // and margins take effect; the cast throws if the parent supplies params without
            // margins.
            val _root = itemBinding.root
            (_root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = ViewEffects.dpToPxInt(72)
                marginStart = ViewEffects.dpToPxInt(6)
                marginEnd = ViewEffects.dpToPxInt(6)
                topMargin = ViewEffects.dpToPxInt(6)
                bottomMargin = ViewEffects.dpToPxInt(6)
            }.also(_root::setLayoutParams)
            itemBinding.imageView.run {
                updateLayoutParams { width = ViewEffects.dpToPxInt(40) }
                shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(ViewEffects.dpToPx(6f)).build()
            }
            _root.backgroundTintList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(p1.context, R.attr.colorForeground))
            // The red theme colour at alpha 20 out of 255 gives only a faint wash behind the
            // button.
            itemBinding.buttonDelete.backgroundTintList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(p1.context, R.attr.red)).withAlpha(20)
            itemBinding.buttonDelete.visibility= View.VISIBLE
            p1.bind(ImageTextBinder(p1))
        }
    }
}
