/*
 * Supplies the LayoutInflater tied to the given parent view's context, as a reusable function
 * object.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup

object InflaterFromParent : (ViewGroup) -> LayoutInflater {

    override operator fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
