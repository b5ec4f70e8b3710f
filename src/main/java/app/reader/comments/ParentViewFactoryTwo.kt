/*
 * Provides a LayoutInflater from the parent's context as a function value for delegate setup.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ParentViewFactoryTwo : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
