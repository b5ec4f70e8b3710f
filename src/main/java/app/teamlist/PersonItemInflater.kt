/*
 * Inflates a person row layout into its binding from the given inflater and parent.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.PersonItemBinding

object PersonItemInflater : Function2<LayoutInflater, ViewGroup, PersonItemBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup) = PersonItemBinding.inflate(p1, p2)
}
