/*
 * Builds an ItemStatsBinding from the given inflater and parent, returned as plain ViewBinding, so
 * callers cast to reach its views.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStatsBinding
import androidx.viewbinding.ViewBinding

object StatsBindingFactory : (LayoutInflater, ViewGroup) -> ViewBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ViewBinding {
        return ItemStatsBinding.inflate(layoutInflater, parent)
    }
}
