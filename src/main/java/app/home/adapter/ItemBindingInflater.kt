/*
 * Binding factory for adapter delegates that inflates an ItemCollectionBinding through the
 * binding's two-argument inflate with the given parent.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import app.ui.binding.ItemCollectionBinding

object ItemBindingInflater : (LayoutInflater, ViewGroup) -> ItemCollectionBinding {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemCollectionBinding {
        return ItemCollectionBinding.inflate(layoutInflater, parent)
    }

}
