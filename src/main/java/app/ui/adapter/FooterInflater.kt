/*
 * Inflates the loading row binding through its two-argument inflate with the given parent.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

val FooterInflater = { layoutInflater: LayoutInflater, parent: ViewGroup ->
    LoadingItemBinding.inflate(layoutInflater, parent)
}
