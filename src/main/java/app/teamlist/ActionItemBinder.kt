/*
 * Sets up a SearchTeamItemBinding row for ListItem.CompactPersonItem. Click listeners in mode 1,
 * fixed sizes, margins and tints are applied once on each invoke. The block handed to
 * viewBinding.bind then fills the image and name from the item. Both listeners keep viewBinding
 * and read its item only when a click happens.
 */
package app.teamlist

import a9.a_2
import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding.SearchTeamItemBinding
import favourites.PreviewActions
import images.ImageLoader
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class ActionItemBinder(private val callback: PreviewActions) : (a_2<*, *>) -> Unit {
    override fun invoke(viewBinding: a_2<*, *>) {
        val binding = viewBinding.binding as SearchTeamItemBinding

        binding.root.setOnClickListener(PersonClickListener(callback, viewBinding, 1))
        binding.buttonDelete.setOnClickListener(DeleteClickListener(callback, viewBinding, 1))

        // The cast needs the parent to have given the root margin-aware layout params, otherwise
        // it throws ClassCastException.
        binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = 76.dpToPxInt()
            marginStart = 6.dpToPxInt()
            marginEnd = 6.dpToPxInt()
            topMargin = 6.dpToPxInt()
            bottomMargin = 6.dpToPxInt()
        }
        binding.imageView.layoutParams = (binding.imageView.layoutParams).apply {
            width = 46.dpToPxInt()
        }

        binding.root.backgroundTintList = ColorStateList.valueOf(
            viewBinding.context.resolveThemeAttr(R.attr.colorForeground)
        )
        // withAlpha(20) sets the red tint's alpha to 20 out of 255, so only a faint red shows
        // behind the delete button.
        binding.buttonDelete.backgroundTintList = ColorStateList.valueOf(
            viewBinding.context.resolveThemeAttr(R.attr.red)
        ).withAlpha(20)

        binding.buttonDelete.isVisible = true

        viewBinding.bind {
            val item = viewBinding.item as ListItem.CompactPersonItem

            item.person.cover?.let {
                ImageLoader.load(
                    url = it,
                    imageView = binding.imageView,
                )
            } ?: ImageLoader.load(null, binding.imageView)
            binding.textView.text = item.person.name
        }
    }
}
