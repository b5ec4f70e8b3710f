/*
 * Wires the show-more tile: tapping its root reports onNothingSelected to the sheet view, then a
 * ShowMoreBinder is handed to holder.bind for drawing.
 */
package ru.zenvavo.ui.team.adapter

import a9.a_2
import app.ui.binding.ItemShowMoreSimilarBinding
import ui.team.MembersSheetView

class ShowMoreDelegate(
    private val clickListener: MembersSheetView
) : (Any) -> Unit {
    override fun invoke(p: Any) {
        val holder = p as a_2<TeamItem.ShowMore, ItemShowMoreSimilarBinding>
        holder.binding.root.setOnClickListener { clickListener.onNothingSelected() }

        holder.bind(ShowMoreBinder(holder))
    }
}
