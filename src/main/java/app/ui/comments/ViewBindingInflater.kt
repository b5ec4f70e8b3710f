package app.ui.comments

import android.view.ViewGroup
import androidx.fragment.app.t0_2

object ViewBindingInflater : (ViewGroup) -> Any {
    override fun invoke(parent: ViewGroup): Any {
        // The parent and two fixed strings are passed straight to t0_2.d, and its result is
        // returned untyped.
        return t0_2.d(parent, "parent", "from(parent.context)")
    }
}
