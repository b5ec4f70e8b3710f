/*
 * Inflates the label row binding without attaching it to the parent.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

val BanItemInflater = { layoutInflater: LayoutInflater, parent: ViewGroup ->
    ItemLabelBinding.inflate(layoutInflater, parent, false)
}
