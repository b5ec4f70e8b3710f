/*
 * Returns the result of ParsingUtils.inflateBinding, passing the inflater and the parent each next
 * to its name string and then both once more.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model.sort.ParsingUtils

object ViewHolderCreatorB : (LayoutInflater, ViewGroup) -> Any {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): Any {
        return ParsingUtils.inflateBinding(
            layoutInflater,
            "layoutInflater",
            parent,
            "parent",
            layoutInflater,
            parent
        )
    }
}
