package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SearchItemBinding

/**
 * Inflates SearchItemBinding with the given inflater and parent for the adapter's view creation
 * step.
 */
public class SearchInflater : (LayoutInflater, ViewGroup) -> SearchItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): SearchItemBinding {
        return SearchItemBinding.inflate(inflater, parent)
    }
}
