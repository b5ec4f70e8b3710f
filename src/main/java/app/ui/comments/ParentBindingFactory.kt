package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Supplies a LayoutInflater from the parent's context; the EmptyItem delegate uses it as its
 * layoutInflater.
 */
object ParentBindingFactory : (ViewGroup) -> LayoutInflater {

    override operator fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
