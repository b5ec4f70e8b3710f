/*
 * Gets a LayoutInflater from the parent view group's context, returned as Any.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentInflaterFactoryC : (ViewGroup) -> Any {

    override fun invoke(parent: ViewGroup): Any {
        return LayoutInflater.from(parent.context)
    }
}
