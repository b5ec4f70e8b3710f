/*
 * Creates a CatalogTeamItemBinding by passing the inflater and parent to
 * CatalogTeamItemBinding.inflate; INSTANCE is one object exposed for shared use.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CatalogTeamItemBinding

class ItemBindingInflater : (LayoutInflater, ViewGroup) -> CatalogTeamItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup): CatalogTeamItemBinding = CatalogTeamItemBinding.inflate(layoutInflater, viewGroup)

    companion object {
        /** The one stateless instance that the Java adapters share. */
        @JvmField
        val INSTANCE = ItemBindingInflater()
    }
}
