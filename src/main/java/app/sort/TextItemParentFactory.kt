package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Supplies a LayoutInflater built from the parent view group's context.
 */
public class TextItemParentFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
