package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object TertiaryViewInflater : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater {
        // Takes the inflater from the parent's context and its theme.
        return LayoutInflater.from(p1.context)
    }
}
