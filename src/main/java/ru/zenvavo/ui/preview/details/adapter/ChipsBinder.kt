/*
 * Rebuilds a franchise section's chip row from the holder's item on every call, ignoring the
 * payload contents. It creates one default chip per franchise, and a MultiClickListener ties each
 * chip to the presenter, the code 3 and that franchise.
 */
package ru.zenvavo.ui.preview.details.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.FranchiseSectionBinding
import app.ui.comments.MultiClickListener
import com.google.android.material.chip.Chip
import app.details.DetailsPresenter

internal class ChipsBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<out DetailsItem, FranchiseSectionBinding>,
    private val chipListener: DetailsPresenter
) : (List<*>) -> Unit {

    override fun invoke(payloads: List<*>) {
        val chipGroup = holder.binding.chipGroup
        // Existing chips are removed before building, so repeated calls never duplicate them.
        chipGroup.removeAllViews()
        if (chipGroup.childCount <= 0) {
            val chips = arrayListOf<Chip>()
            // If the item is not a FranchisesItem, or its franchises are null, orEmpty yields an
            // empty list, and setChips gets no chips.
            chips.addAll((holder.item as? DetailsItem.FranchisesItem)?.franchises.orEmpty().map {
                DetailsViews.createDefaultChip(
                    holder.context,
                    it.name,
                    chipGroup,
                    MultiClickListener(chipListener, 3, it)
                )
            })
            chipGroup.setChips(chips)
        }
    }

}
