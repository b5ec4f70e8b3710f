/*
 * Inflates the loading row layout into its binding from the given inflater and parent.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

object LoadingItemInflater : Function2<LayoutInflater, ViewGroup, LoadingItemBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup) = LoadingItemBinding.inflate(p1, p2)
}
