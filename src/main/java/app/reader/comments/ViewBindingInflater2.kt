/*
 * Supplies a LayoutInflater built from the parent's context, so inflated views use that context's
 * theme.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewBindingInflater2 : (@JvmSuppressWildcards ViewGroup) -> @JvmSuppressWildcards LayoutInflater {

    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
