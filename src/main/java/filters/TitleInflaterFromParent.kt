package filters

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Returns a LayoutInflater built from the context of the given parent view.
 */
object TitleInflaterFromParent : (ViewGroup) -> LayoutInflater {

    override fun invoke(parent: ViewGroup): LayoutInflater =
        LayoutInflater.from(parent.context)

}
