/*
 * Adapts the inflater and parent view group to ParsingUtils.inflateBinding, passing each value
 * alongside the strings "layoutInflater" and "parent" and returning whatever that call returns.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model.sort.ParsingUtils

object LayoutInflaterFactory : (LayoutInflater, ViewGroup) -> Any {
    override operator fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup): Any {
        return ParsingUtils.inflateBinding(inflater, "layoutInflater", viewGroup, "parent", inflater, viewGroup)
    }
}
