/*
 * Creates a SearchItemBinding by passing the inflater and parent to SearchItemBinding.inflate.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SearchItemBinding

class SearchItemInflater : (LayoutInflater, ViewGroup) -> SearchItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup): SearchItemBinding = SearchItemBinding.inflate(layoutInflater, viewGroup)
}
