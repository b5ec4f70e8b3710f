/*
 * Fills a team catalog row from its PersonItem: the cover image, the name and two counters. The
 * counters are the first elements of the first two stats pairs, and a fixed star icon sits beside
 * the second.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem.PersonItem
import images.ImageLoader
import app.adapter.AdapterDelegateScope
import app.ui.binding.CatalogTeamItemBinding
import ru.mangalib.lite.R

class FavouriteItemBinder(
    private val scope: AdapterDelegateScope<PersonItem, CatalogTeamItemBinding>,
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        val holder = scope
        val binding = holder.binding
        val data = holder.item
        val data1 = data.person
        val avatar = data1.cover
        // With no avatar, the image view is cleared.
        avatar?.let { a ->
            val imageView = binding.imageView
            ImageLoader.load(a, imageView)
        } ?: ImageLoader.load(null, binding.imageView)
        val textView = binding.textView
        textView.setText(data1.name)
        val likesCount = binding.textCount
        val stats = data1.extraPairs
        // Only pair.first is shown, and a missing list or index gives setText(null); for example,
        // extraPairs of size 1 fills textCount but sets textSubscribers to null.
        val first = stats?.getOrNull(0)
        val stats2 = first?.first
        likesCount.setText(stats2?.toString())
        val subCount = binding.textSubscribers
        val stats3 = data1.extraPairs
        val second = stats3?.getOrNull(1)
        val second2 = second?.first
        subCount.setText(second2?.toString())
        val imageView = binding.imageSubscribers
        imageView.setImageResource(R.drawable.ic_star)
    }
}
