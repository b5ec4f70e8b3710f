/*
 * Gets a LayoutInflater from the parent view group's context so a row can be inflated.
 */
package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup

public class PlaceholderItemParentFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
