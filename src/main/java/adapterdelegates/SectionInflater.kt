/*
 * Makes a LoadingItemBinding through its inflate call. TopMarginDelegate and TopMarginBinder work
 * on this binding type.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

object SectionInflater : Function2<LayoutInflater, ViewGroup, LoadingItemBinding> {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): LoadingItemBinding {
        return LoadingItemBinding.inflate(inflater, parent)
    }
}
