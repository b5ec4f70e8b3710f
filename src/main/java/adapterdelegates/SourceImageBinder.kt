/*
 * Fills a source header row with the source's logo and title each time an item is bound.
 */
package adapterdelegates

import a9.a_2
import android.app.Activity
import contexts.unwrapActivityContext
import app.ui.binding.ItemHeaderBinding
import app.ui.search.items.SearchItem
import ru.zenvavo.client.source.SourceType

class SourceImageBinder(
    private val binding: a_2<SearchItem.LoadMoreItem, ItemHeaderBinding>
) :
    Function1<List<Any>, Unit>
{
    override fun invoke(it: List<Any>) {
        val b = binding.binding
        val imageView = b.imageView
        val source: SourceType = binding.item.source

        // The logo is resolved from the activity behind the view's context. If unwrapping yields
        // something that is not an Activity, the cast throws ClassCastException.
        imageView.setImageResource(source.getLogoFor(binding.itemView.context.unwrapActivityContext() as Activity))

        val title = binding.item.source.title
        b.textView.text = title
    }
}
