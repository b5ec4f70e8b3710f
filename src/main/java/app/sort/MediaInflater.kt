/*
 * Serves as the adapter's view creation step by inflating ItemStateLoadingBinding with the given
 * inflater and parent.
 */
package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding

public class MediaInflater : (LayoutInflater, ViewGroup) -> ItemStateLoadingBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemStateLoadingBinding {
        return ItemStateLoadingBinding.inflate(inflater, parent)
    }
}
