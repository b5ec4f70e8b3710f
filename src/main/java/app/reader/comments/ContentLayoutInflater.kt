/*
 * Builds a BranchHeaderBinding from a layout inflater and a parent view group, as a two-argument
 * layout factory.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.BranchHeaderBinding

object ContentLayoutInflater : Function2<LayoutInflater, ViewGroup, BranchHeaderBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ) = BranchHeaderBinding.inflate(layoutInflater, parent)
}
