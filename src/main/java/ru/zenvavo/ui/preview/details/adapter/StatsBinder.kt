package ru.zenvavo.ui.preview.details.adapter

import a9.a_2
import app.ui.binding.BookmarkStatsBinding

internal object StatsBinder :
    (a_2<DetailsItem.CategoryItem, BookmarkStatsBinding>) -> Unit {
    override fun invoke(holder: a_2<DetailsItem.CategoryItem, BookmarkStatsBinding>) {
        // Hands holder.bind a GenreTagsBinder built around this same holder.
        holder.bind(GenreTagsBinder(holder))
    }
}
