/*
 * Creates a LoadingButtonBinding for a parent through the binding's inflate overload that takes
 * the parent but no attach flag.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingButtonBinding

object ReplyInflaterFactory : (LayoutInflater, ViewGroup) -> LoadingButtonBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): LoadingButtonBinding =
        LoadingButtonBinding.inflate(layoutInflater, parent)
}
