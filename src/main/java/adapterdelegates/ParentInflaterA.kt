/*
 * Returns a LayoutInflater taken from the context of the given parent.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentInflaterA : ((ViewGroup) -> LayoutInflater) {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
