package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import app.model.sort.ParsingUtils

public class TextItemInflater : (LayoutInflater, ViewGroup) -> Any {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any {
        // The result type is Any, so callers must cast to the expected binding.
        return ParsingUtils.inflateBinding(inflater, "layoutInflater", parent, "parent", inflater, parent)
    }
}
