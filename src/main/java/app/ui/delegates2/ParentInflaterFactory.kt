package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Inflates with the parent's context, so the parent's theme attributes apply.
 */
class ParentInflaterFactory : (ViewGroup) -> LayoutInflater {

    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    companion object {
        /** The one stateless instance that the Java adapters share. */
        @JvmField
        val INSTANCE = ParentInflaterFactory()
    }
}
