/*
 * Creates the branch header binding through its inflate overload that takes the parent but no
 * attach flag.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.BranchHeaderBinding

object ShowAllBindingFactory : (LayoutInflater, ViewGroup) -> BranchHeaderBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): BranchHeaderBinding =
        BranchHeaderBinding.inflate(layoutInflater, parent)
}
