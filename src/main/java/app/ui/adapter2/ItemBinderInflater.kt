/*
 * Adapts PreviewMediaBinding.inflate to a (LayoutInflater, ViewGroup) function, passing the parent
 * along so the binding can use it.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.PreviewMediaBinding

object ItemBinderInflater : Function2<LayoutInflater, ViewGroup, PreviewMediaBinding> {

    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup,
    ): PreviewMediaBinding = PreviewMediaBinding.inflate(p1, p2)
}
