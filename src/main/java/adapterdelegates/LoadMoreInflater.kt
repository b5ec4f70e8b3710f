/*
 * Makes a ButtonItemBinding through its inflate call. ShowMoreDelegate and ShowMoreBinder work on
 * this same binding type.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ButtonItemBinding

object LoadMoreInflater : Function2<LayoutInflater, ViewGroup, ButtonItemBinding> {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ButtonItemBinding {
        return ButtonItemBinding.inflate(inflater, parent)
    }
}
