package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

/**
 * Inflates ItemLabelBinding against the parent without attaching it, leaving attachment to
 * RecyclerView.
 */
public class TextItemInflater : (LayoutInflater, ViewGroup) -> ItemLabelBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemLabelBinding {
        return ItemLabelBinding.inflate(inflater, parent, false)
    }
}
