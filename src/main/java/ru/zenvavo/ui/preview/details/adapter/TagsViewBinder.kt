/*
 * Binds an expandable description section. The HTML text is shown only when there is a title and
 * hasMore is false, links are made clickable, and chip building is deferred to a pre-draw
 * listener.
 */
package ru.zenvavo.ui.preview.details.adapter

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.details.DetailsPresenter
import app.html.spans.HtmlConverter
import app.linkify.Linkifier
import app.ui.binding.ItemDetailsBodyBinding as ExpandableTextBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class TagsViewBinder(
	private val viewHolder: AdapterDelegateViewBindingViewHolder<DetailsItem.FilterSection, ExpandableTextBinding>,
	private val textFormatter: HtmlConverter,
	private val clickListener: DetailsPresenter,
) : (List<*>) -> Unit {

	override fun invoke(p1: List<*>) {
		with(viewHolder) {
			val b = binding
			val item = item
			val textView = b.textView
			textView.isVisible = !item.hasMore && !item.title.isNullOrEmpty()
			if (textView.isVisible) {
				textView.text = textFormatter.fromHtml(item.title!!)
				Linkifier.linkify(
					context,
					textView,
					true,
				)
			}

			// Registered on every bind, even when the text is hidden. The listener removes itself
			// after its first run.
			textView.viewTreeObserver.addOnPreDrawListener(
				LineCountPreDrawListener(b, viewHolder, clickListener),
			)
			// The chip group is hidden only when both the filters list and the single filter are
			// absent.
			b.chipGroupTags.isGone = item.filters.isNullOrEmpty() && item.filter == null
		}
	}
}
