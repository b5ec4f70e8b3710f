package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model.sort.ParsingUtils

object GenericInflater : (LayoutInflater, ViewGroup) -> Any {
    /**
     * Returns Any, so callers must cast to the binding ParsingUtils produces.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any =
        ParsingUtils.inflateBinding(inflater, parent)
}
