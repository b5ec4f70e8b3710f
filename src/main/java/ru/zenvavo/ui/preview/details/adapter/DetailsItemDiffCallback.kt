/*
 * DiffUtil rules for the details list. Items are matched by a per-type key, compared by equality,
 * and given a payload for partial rebinding when the type supports it.
 */
package ru.zenvavo.ui.preview.details.adapter

import androidx.recyclerview.widget.DiffUtil

class DetailsItemDiffCallback : DiffUtil.ItemCallback<DetailsItem>() {

	/**
	 * The class check comes first, so items of different subtypes never count as equal even if
	 * their equals would allow it.
	 */
	override fun areContentsTheSame(oldItem: DetailsItem, newItem: DetailsItem): Boolean {
		if (oldItem::class.java != newItem::class.java) {
			return false
		}
		return oldItem == newItem
	}

	/**
	 * FilterItem, MediaVoteItem and GroupItem have an identity key. Any other subtype is treated
	 * as one item per type, so two VotesItem entries always match.
	 */
	override fun areItemsTheSame(oldItem: DetailsItem, newItem: DetailsItem): Boolean {
		return when {
			oldItem is DetailsItem.FilterItem && newItem is DetailsItem.FilterItem ->
				oldItem.value == newItem.value

			oldItem is DetailsItem.MediaVoteItem && newItem is DetailsItem.MediaVoteItem ->
				oldItem.media.id == newItem.media.id

			oldItem is DetailsItem.GroupItem && newItem is DetailsItem.GroupItem ->
				oldItem.title == newItem.title

			else -> oldItem::class.java == newItem::class.java
		}
	}

	/**
	 * A non-null payload lets the adapter rebind the existing holder with payloads instead of a
	 * full rebind. Null, for the remaining subtypes, asks for a full rebind. For GroupItem, lists
	 * whose first elements differ yield 1, and any other change yields Unit.
	 */
	override fun getChangePayload(oldItem: DetailsItem, newItem: DetailsItem): Any? {
		return when {
			oldItem is DetailsItem.ItemsList && newItem is DetailsItem.ItemsList ||
				oldItem is DetailsItem.FranchisesItem && newItem is DetailsItem.FranchisesItem ||
				oldItem is DetailsItem.CategoryItem && newItem is DetailsItem.CategoryItem ||
				oldItem is DetailsItem.VotesItem && newItem is DetailsItem.VotesItem -> Unit

			// A changed group content is reported with a distinct payload
			oldItem is DetailsItem.GroupItem && newItem is DetailsItem.GroupItem ->
				if (oldItem.items.firstOrNull() != newItem.items.firstOrNull()) 1 else Unit

			oldItem is DetailsItem.FilterSection && newItem is DetailsItem.FilterSection ||
				oldItem is DetailsItem.FilterItem && newItem is DetailsItem.FilterItem ||
				oldItem is DetailsItem.MediaVoteItem && newItem is DetailsItem.MediaVoteItem -> Unit

			else -> null
		}
	}
}
