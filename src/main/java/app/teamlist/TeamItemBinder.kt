/*
 * Binds ListItem.DetailedPersonItem rows on a PersonItemBinding. A row click goes through
 * DelegateClickListener in mode 0 to onPersonClick, and the delete button gets a ClickListener.
 * The bind block fills the cover, the name and two counters.
 */
package app.teamlist

import a9.a_2
import androidx.core.view.isVisible
import app.ui.binding.PersonItemBinding
import favourites.PreviewActions
import images.ImageLoader
import app.listener.ClickListener

class TeamItemBinder(private val callback: PreviewActions) : (a_2<*, *>) -> Unit {
    override fun invoke(viewBinding: a_2<*, *>) {
        val binding = viewBinding.binding as PersonItemBinding

        binding.root.setOnClickListener(DelegateClickListener(callback, viewBinding, 0))
        binding.buttonDelete.setOnClickListener(ClickListener(callback, 20, viewBinding))
        binding.buttonDelete.isVisible = true
        binding.linearLayoutStats.isVisible = false

        viewBinding.bind {
            val item = viewBinding.item as ListItem.DetailedPersonItem

            // A null cover skips loading and clears the image view.
            val cover = item.person.cover
            if (cover != null) {
                ImageLoader.load(
                    url = cover,
                    imageView = binding.imageView,
                )
            } else {
                ImageLoader.load(null, binding.imageView)
            }
            binding.titleText.text = item.person.name
            // Missing extraPairs or too few entries give null text. For example, [(12, "x")] shows
            // 12 here and null for subscribers.
            binding.titlesText.text = item.person.extraPairs?.getOrNull(0)?.first?.toString()
            binding.subscribersText.text = item.person.extraPairs?.getOrNull(1)?.first?.toString()
        }
    }
}
