/*
 * Inflates the loading-state item binding without attaching it to the parent, usable wherever a
 * (LayoutInflater, ViewGroup) function is expected.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding

object BindingInflater : (LayoutInflater, ViewGroup)
-> ItemStateLoadingBinding
{
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ) = ItemStateLoadingBinding.inflate(layoutInflater, parent, false)
}
