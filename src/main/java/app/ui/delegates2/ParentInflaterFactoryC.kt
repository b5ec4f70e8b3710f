/*
 * Returns a LayoutInflater for the parent's context, so views get its theme.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup

class ParentInflaterFactoryC : (ViewGroup) -> LayoutInflater {

    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
