/*
 * Creates the LoadingItemBinding for the header-item delegate, inflating it against the parent the
 * delegate supplies.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

internal val ParentBindingFactory: (LayoutInflater, ViewGroup) -> LoadingItemBinding = { inflater, parent ->
    LoadingItemBinding.inflate(inflater, parent)
}
