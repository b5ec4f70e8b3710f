/*
 * Returns a LayoutInflater built from the context of the given parent view.
 */
package filters

import android.view.LayoutInflater
import android.view.ViewGroup

object FilterInflaterFromParent : (ViewGroup) -> LayoutInflater {

    override fun invoke(parent: ViewGroup): LayoutInflater =
        LayoutInflater.from(parent.context)

}
