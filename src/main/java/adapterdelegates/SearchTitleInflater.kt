package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

/**
 * Passes the parent through to ItemLabelBinding's own inflate.
 */
object SearchTitleInflater : ((LayoutInflater, ViewGroup) -> ItemLabelBinding) {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemLabelBinding {
        return ItemLabelBinding.inflate(layoutInflater, parent)
    }
}
