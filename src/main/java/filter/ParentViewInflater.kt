package filter

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentViewInflater : (ViewGroup) -> Any? {
    override fun invoke(parent: ViewGroup): Any? {
        // The inflater uses the parent's context, so inflated views pick up its theme.
        return LayoutInflater.from(parent.context)
    }
}
