package ru.zenvavo.ui.preview.details.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.BookmarkStatsBinding

internal object StatsBinder :
    (AdapterDelegateViewBindingViewHolder<DetailsItem.CategoryItem, BookmarkStatsBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<DetailsItem.CategoryItem, BookmarkStatsBinding>) {
        // Hands holder.bind a GenreTagsBinder built around this same holder.
        holder.bind(GenreTagsBinder(holder))
    }
}
