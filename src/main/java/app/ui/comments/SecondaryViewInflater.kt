package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object SecondaryViewInflater : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater {
        // Inflater comes from the parent's context, inheriting its theme.
        return LayoutInflater.from(p1.context)
    }
}
