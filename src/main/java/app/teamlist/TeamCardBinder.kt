/*
 * Sets up a SearchTeamItemBinding row for ListItem.ActionPersonItem as a short card that shows
 * only a name. Listeners in mode 0 are attached, sizes, margins and constraints are adjusted, and
 * the stats area and image are hidden. The bind block then writes the name. All layout changes
 * happen once on each invoke, outside the bind block.
 */
package app.teamlist

import a9.a_2
import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.SearchTeamItemBinding
import favourites.PreviewActions
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class TeamCardBinder(private val callback: PreviewActions) : (a_2<*, *>) -> Unit {
    override fun invoke(viewBinding: a_2<*, *>) {
        val binding = viewBinding.binding as SearchTeamItemBinding

        binding.root.setOnClickListener(PersonClickListener(callback, viewBinding, 0))
        binding.buttonDelete.setOnClickListener(DeleteClickListener(callback, viewBinding, 0))

        binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = 56.dpToPxInt()
            marginStart = 6.dpToPxInt()
            marginEnd = 6.dpToPxInt()
            topMargin = 6.dpToPxInt()
            bottomMargin = 6.dpToPxInt()
        }
        binding.textView.layoutParams = (binding.textView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = 0
        }
        // A bottomToBottom of 0, ConstraintLayout's parent id, pins the delete button to the
        // parent's bottom, and the zero top margin keeps it from being pushed down.
        binding.buttonDelete.layoutParams = (binding.buttonDelete.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomToBottom = 0
            topMargin = 0
        }

        binding.root.backgroundTintList = ColorStateList.valueOf(
            viewBinding.context.resolveThemeAttr(R.attr.colorForeground)
        )
        binding.buttonDelete.backgroundTintList = ColorStateList.valueOf(
            viewBinding.context.resolveThemeAttr(R.attr.red)
        ).withAlpha(20)
        binding.linearLayoutStats.isVisible = false
        binding.buttonDelete.isVisible = true
        binding.imageView.isVisible = false

        viewBinding.bind {
            // Only the name is written, and the image view stays hidden.
            val item = viewBinding.item as ListItem.ActionPersonItem
            binding.textView.text = item.person.name
        }
    }
}
