/*
 * One-shot pre-draw hook that runs after the description text has been laid out. It decides
 * whether the expand button is needed from the real line count, then rebuilds the tag chips for
 * the bound section.
 */
package ru.zenvavo.ui.preview.details.adapter

import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import app.details.DetailsPresenter
import app.listener.ClickListener
import app.ui.adapter2.FilterClickListener
import app.ui.binding.ItemDetailsBodyBinding as ExpandableTextBinding
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

class LineCountPreDrawListener(
	private val binding: ExpandableTextBinding,
	private val viewHolder: AdapterDelegateViewBindingViewHolder<DetailsItem.FilterSection, ExpandableTextBinding>,
	private val clickListener: DetailsPresenter,
) : ViewTreeObserver.OnPreDrawListener {

	override fun onPreDraw(): Boolean {
		// Removing itself first makes the listener run once per registration. TagsViewBinder
		// registers a new one on each bind.
		binding.textView.viewTreeObserver.removeOnPreDrawListener(this)
		val buttonExpand = binding.buttonExpand
		// With lineCount known only after layout, 5 lines shows the expand button while 4 hides
		// it.
		buttonExpand.isVisible = binding.textView.lineCount > 4
		val chipGroup = binding.chipGroupTags
		// Existing chips are removed before building, so rebinding does not duplicate them.
		chipGroup.removeAllViews()
		if (chipGroup.childCount <= 0) {
			val context = viewHolder.context
			// The single filter, when present, comes first as a red-outlined chip, followed by one
			// default chip per entry in filters, keeping list order.
			val items = buildList {
				if (viewHolder.item.filter != null) {
					DetailsViews.createChip(
						context = context,
						text = viewHolder.item.filter!!.title,
						group = chipGroup,
						strokeColor = context.resolveThemeAttr(R.attr.red),
						textColor = context.resolveThemeAttr(R.attr.red),
						listener = FilterClickListener(clickListener, viewHolder)
					).also(::add)
				}
				viewHolder.item.filters?.mapTo(this) { filter ->
					DetailsViews.createDefaultChip(
						context = context,
						text = filter.title,
						group = chipGroup,
						listener = ClickListener(clickListener, 14, filter)
					)
				}
			}
			chipGroup.setChips(items)
		}
		// Returning true lets the pending frame draw.
		return true
	}
}
