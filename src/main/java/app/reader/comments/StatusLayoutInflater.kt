/*
 * Inflates a SimpleDividerBinding under the given parent, taking the same (LayoutInflater,
 * ViewGroup) arguments as the other inflaters in this package.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.SimpleDividerBinding

object StatusLayoutInflater : Function2<LayoutInflater, ViewGroup, SimpleDividerBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater, parent: ViewGroup
    ): SimpleDividerBinding = SimpleDividerBinding.inflate(layoutInflater, parent)
}
