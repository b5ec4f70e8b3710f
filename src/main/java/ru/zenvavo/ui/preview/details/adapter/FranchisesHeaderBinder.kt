package ru.zenvavo.ui.preview.details.adapter

import app.ui.binding.FranchiseSectionBinding
import app.details.DetailsPresenter
import ru.mangalib.lite.R

class FranchisesHeaderBinder(
    private val callback: DetailsPresenter
): (a9.a_2<DetailsItem.FranchisesHeaderItem, FranchiseSectionBinding>) -> Unit {

    override fun invoke(p1: a9.a_2<DetailsItem.FranchisesHeaderItem, FranchiseSectionBinding>) {
        p1.b.apply {
            textTitle.text = p1.i(R.string.franchises)
            // Integer.MAX_VALUE lifts any row limit, so every franchise chip is shown.
            chipsLayout.maxRow = Integer.MAX_VALUE
        }
        p1.f(ChipsBinder(p1, callback))
    }
}
