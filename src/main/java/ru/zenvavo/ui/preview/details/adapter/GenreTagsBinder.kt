/*
 * Fills a bookmark-statistics row from a CategoryItem. The title states the total count, and four
 * column containers each receive one view per entry: name, progress bar, percent text and
 * position. Row i of each column therefore belongs to entry i.
 */
package ru.zenvavo.ui.preview.details.adapter

import a9.a_2
import app.ui.binding.BookmarkStatsBinding
import ru.mangalib.lite.R
import app.util.resolveThemeAttr

internal class GenreTagsBinder(
    private val holder: a_2<DetailsItem.CategoryItem, BookmarkStatsBinding>
) : (List<*>) -> Unit {
    /**
     * Payloads are ignored; every call reads holder.item afresh.
     */
    override fun invoke(payloads: List<*>) {
        with(holder.binding) {
            // The noun form depends only on count == 1: 1 takes the first form, while 0, 5 or 21
            // take the second.
            titleView.text = "В списках у "+ holder.item.count.toString() + ' ' +
                    if (holder.item.count == 1) "человека" else "человек"
            val namesList = this.namesList
            // Rows are cleared before being added, so a repeated call does not append a second set.
            namesList.removeAllViews()
            // All four columns are cleared together, which keeps their child counts equal.
            progressLayout.removeAllViews()
            layoutPercent.removeAllViews()
            countLayout.removeAllViews()
            if (namesList.childCount <= 0) {
                for (item in holder.item.items) {
                    namesList.addView(DetailsViews.createTextView(holder.context, item.name))
                    // The subtitle must parse as a number: "42.7" truncates to 42 for the bar, and
                    // a non-numeric subtitle throws NumberFormatException.
                    progressLayout.addView(
                        DetailsViews.createProgressRow(
                            holder.context,
                            item.subtitle.toFloat().toInt()
                        )
                    )
                    // The raw subtitle is shown with % appended, so "42.7" reads 42.7% while the
                    // bar shows 42.
                    layoutPercent.addView(
                        DetailsViews.createTextView(
                            holder.context,
                            item.subtitle + '%'
                        )
                    )
                    // Only the position column uses textColorSecondary.
                    countLayout.addView(
                        DetailsViews.createTextView(
                            holder.context,
                            item.position.toString(),
                            resolveThemeAttr(holder.context, R.attr.textColorSecondary)
                        )
                    )
                }
            }
        }
    }
}
