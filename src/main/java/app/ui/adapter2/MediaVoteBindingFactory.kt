/*
 * Builds a PreviewMediaBinding from the given inflater and parent, returning the concrete binding
 * type so callers reach its views without a cast.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.PreviewMediaBinding
import androidx.viewbinding.ViewBinding

object MediaVoteBindingFactory : (LayoutInflater, ViewGroup) -> PreviewMediaBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): PreviewMediaBinding {
        return PreviewMediaBinding.inflate(layoutInflater, parent)
    }
}
