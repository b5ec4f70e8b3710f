package app.ui.comments

import android.view.ViewGroup
import android.view.LayoutInflater

object ViewBindingInflater : (ViewGroup) -> Any {
    override fun invoke(parent: ViewGroup): Any {
        // The parent and two fixed strings are passed straight to t0_2.d, and its result is
        // returned untyped.
        return LayoutInflater.from(parent.context)
    }
}
