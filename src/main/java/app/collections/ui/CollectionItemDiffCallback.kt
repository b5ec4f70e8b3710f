/*
 * Tells RecyclerView's DiffUtil how to match and compare CollectionItem rows across list updates.
 * Two rows can only be the same when they have the same runtime class. Cards are then matched by
 * title and icon, and all other kinds by equals. Data-bearing kinds return a non-null payload,
 * which makes the adapter rebind the existing holder with payloads.
 */
package app.collections.ui

import androidx.recyclerview.widget.DiffUtil

class CollectionItemDiffCallback : DiffUtil.ItemCallback<CollectionItem>() {

	override fun areItemsTheSame(oldItem: CollectionItem, newItem: CollectionItem): Boolean {
		if (oldItem::class.java != newItem::class.java) {
			return false
		}
		// Old and new cards with the same title and icon but a different selected flag are the
		// same row, and areContentsTheSame then reports the change.
		return if (oldItem is CollectionItem.Card && newItem is CollectionItem.Card) {
			oldItem.title == newItem.title && oldItem.iconRes == newItem.iconRes
		} else {
			oldItem == newItem
		}
	}

	override fun areContentsTheSame(oldItem: CollectionItem, newItem: CollectionItem): Boolean {
		return when {
			oldItem is CollectionItem.Item && newItem is CollectionItem.Item -> {
				// Any change in an Item, other than its collectionId, is treated as no change, so
				// it causes no rebind.
				oldItem.model.collectionId == newItem.model.collectionId
			}

			oldItem is CollectionItem.Card && newItem is CollectionItem.Card -> {
				oldItem == newItem
			}

			oldItem is CollectionItem.CardAdd && newItem is CollectionItem.CardAdd -> {
				oldItem.rowIndex == newItem.rowIndex && oldItem.colIndex == newItem.colIndex
			}

			else -> {
				// This is reached only after areItemsTheSame returned true, which for these kinds
				// already required equals. Matching classes is therefore enough.
				oldItem::class.java == newItem::class.java
			}
		}
	}

	override fun getChangePayload(oldItem: CollectionItem, newItem: CollectionItem): Any? {
		return when {
			oldItem is CollectionItem.Item && newItem is CollectionItem.Item -> Unit
			oldItem is CollectionItem.Card && newItem is CollectionItem.Card -> Unit
			oldItem is CollectionItem.EditingBlockTitle && newItem is CollectionItem.EditingBlockTitle -> Unit
			oldItem is CollectionItem.CardAdd && newItem is CollectionItem.CardAdd -> Unit
			oldItem is CollectionItem.Details && newItem is CollectionItem.Details -> Unit
			oldItem is CollectionItem.ExtendedCard && newItem is CollectionItem.ExtendedCard -> Unit
			else -> null
		}
	}
}
