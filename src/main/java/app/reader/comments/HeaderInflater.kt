/*
 * Forwards the inflater and parent, together with their parameter names, to
 * ParsingUtils.inflateBinding and returns its untyped result.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model.sort.ParsingUtils

object HeaderInflater : (LayoutInflater, ViewGroup) -> Any {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): Any =
        ParsingUtils.inflateBinding(layoutInflater, "layoutInflater", parent, "parent", layoutInflater, parent)
}
