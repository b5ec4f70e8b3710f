/*
 * Builds an ItemTeamBinding from the given inflater and parent, keeping the concrete type so
 * callers reach its views without a cast.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemTeamBinding
import androidx.viewbinding.ViewBinding

object TeamBindingFactory : (LayoutInflater, ViewGroup) -> ItemTeamBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ItemTeamBinding {
        return ItemTeamBinding.inflate(layoutInflater, parent)
    }
}
