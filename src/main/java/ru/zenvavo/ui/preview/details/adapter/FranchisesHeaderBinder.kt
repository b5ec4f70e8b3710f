/*
 * Sets up the franchises header row once per holder with a fixed title and no smaller row limit on
 * its chips. It then hands per-bind work to ChipsBinder, which also gets the presenter.
 */
package ru.zenvavo.ui.preview.details.adapter

import app.ui.binding.FranchiseSectionBinding
import app.details.DetailsPresenter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

class FranchisesHeaderBinder(
    private val callback: DetailsPresenter
): (AdapterDelegateViewBindingViewHolder<out DetailsItem, FranchiseSectionBinding>) -> Unit {

    override fun invoke(p1: AdapterDelegateViewBindingViewHolder<out DetailsItem, FranchiseSectionBinding>) {
        p1.binding.apply {
            textTitle.text = p1.getString(R.string.franchises)
            // maxRow is set to the largest Int, so no smaller row limit applies to the chips.
            chipsLayout.maxRow = Integer.MAX_VALUE
        }
        p1.bind(ChipsBinder(p1, callback))
    }
}
