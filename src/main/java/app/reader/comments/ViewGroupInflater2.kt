/*
 * Supplies a LayoutInflater built from the parent ViewGroup's context, so inflation uses that
 * context.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater2 : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
