/*
 * Inflates the loading-state row against its parent without attaching it.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding

public object BookmarkBindingFactory : Function2<LayoutInflater, ViewGroup, ItemStateLoadingBinding> {
    public override operator fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup,
    ) = ItemStateLoadingBinding.inflate(p1, p2, false)
}
