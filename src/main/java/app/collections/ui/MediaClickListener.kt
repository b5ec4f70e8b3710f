/*
 * Click listener whose action depends on type. Type 0 opens the card's model as media or as a
 * person, and type 1 opens the collection item's model. Any other value calls moveBlock with the
 * block title's count and count - 1. The secondary constructor fixes type to 0. Each cast throws
 * if the bound item has a different class.
 */
package app.collections.ui

import android.view.View
import app.adapter.AdapterDelegateScope
import app.ui.collections.ItemCallback
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.preview.person.Person

class MediaClickListener(
    private val callback: ItemCallback,
    private val binding: AdapterDelegateScope<*, *>,
    private val type: Int
) : View.OnClickListener {

    constructor(binding: AdapterDelegateScope<*, *>, callback: ItemCallback) : this(
        callback,
        binding,
        0
    )

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val h = binding.item as CollectionItem.Card
                // A card whose model is neither Media nor Person does nothing when clicked.
                if (h.model is Media) {
                    val model = (binding.item as CollectionItem.Card).model
                    callback.openMedia(model as Media)
                } else if (h.model is Person) {
                    val model = (binding.item as CollectionItem.Card).model
                    callback.openPerson(model as Person)
                }
            }

            1 -> {
                callback.openCollection((binding.item as CollectionItem.Item).model)
            }

            else -> {
                // Example: count 3 gives moveBlock(3, 2).
                callback.moveBlock(
                    (binding.item as CollectionItem.EditingBlockTitle).count,
                    (binding.item as CollectionItem.EditingBlockTitle).count - 1
                )
            }
        }
    }
}
