/*
 * Inflates the header row binding without attaching it to the parent, so the RecyclerView can add
 * the returned root itself.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.HeaderItemBinding

object HeaderBindingFactory : Function2<LayoutInflater, ViewGroup, HeaderItemBinding> {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): HeaderItemBinding {
        return HeaderItemBinding.inflate(layoutInflater, parent, false)
    }
}
