/*
 * Inflates CatalogTeamItemBinding with the given inflater and parent, in the (LayoutInflater,
 * ViewGroup) shape that the binding inflaters take.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CatalogTeamItemBinding

object ItemLayoutInflater :
    Function2<LayoutInflater, ViewGroup, CatalogTeamItemBinding> {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): CatalogTeamItemBinding {
        return CatalogTeamItemBinding.inflate(layoutInflater, parent)
    }
}
