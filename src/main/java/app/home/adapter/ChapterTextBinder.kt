/*
 * Binds section-header rows: on each bind it copies the header item's title into the text view and
 * ignores payloads. SeparatorDelegate registers it.
 */
package app.home.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.HomeItem
import ru.mangalib.lite.databinding.ChapterTextItemBinding

class ChapterTextBinder(private val delegate: AdapterDelegateViewBindingViewHolder<HomeItem.SectionHeader, ChapterTextItemBinding>) :
    Function1<List<Any>, Unit> {
    override fun invoke(p1: List<Any>) {
        delegate.binding.textView.text = delegate.item.title
    }
}
