/*
 * Makes an ItemHeaderBinding by passing the given inflater and parent to its generated inflate
 * call.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemHeaderBinding

object DividerInflater : Function2<LayoutInflater, ViewGroup, ItemHeaderBinding> {

    /**
     * Receives the inflater and the parent in that order.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemHeaderBinding {
        return ItemHeaderBinding.inflate(inflater, parent)
    }
}
