/*
 * Defines the closed set of row kinds a collections list can show. Marker rows are singleton
 * objects, so each kind has one instance and compares by identity. Rows that carry data are
 * classes with hand-written equals and hashCode, so that two rows built from equal values compare
 * equal. CollectionItemDiffCallback relies on these equalities when it matches old and new rows,
 * so changing which fields take part changes how list updates are animated and rebound.
 */
package app.collections.ui

import app.model.content.CollectionOption
import app.ui.collections.CollectionsViewModel
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.collection.ExtendedCollection

sealed interface CollectionItem {
	object Placeholder : CollectionItem
	/**
	 * Equality and hash use only model. Two Items with the same model but different labels are
	 * equal, so a change in labels alone is invisible to equals.
	 */
	class Item(val model: Collection, val labels: Array<String>?) : CollectionItem {

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as Item
			if (model != other.model) return false

			return true
		}

		override fun hashCode(): Int {
			return model.hashCode()
		}
	}

	/**
	 * A Label is equal to another only when both have the same title.
	 */
	class Label(val title: String) : CollectionItem {

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as Label
			if (title != other.title) return false

			return true
		}

		override fun hashCode(): Int {
			return title.hashCode()
		}
	}

	object Divider : CollectionItem

	object Spacer : CollectionItem

	object Loading : CollectionItem

	/**
	 * iconRes is left out of both equals and hashCode, so cards that differ only in icon compare
	 * equal. The diff callback checks iconRes on its own when deciding whether two cards are the
	 * same row.
	 */
	class Card(
		val title: String,
		val subtitle: String? = null,
		val imageUrl: String,
		val model: Any,
		val iconRes: Int = -1,
		val sortOrder: Int = -1,
		val selected: Boolean = false
	) : CollectionItem {

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as Card
			if (title != other.title) return false
			if (subtitle != other.subtitle) return false
			if (imageUrl != other.imageUrl) return false
			if (model != other.model) return false
			if (sortOrder != other.sortOrder) return false
			return selected == other.selected
		}

		override fun hashCode(): Int {
			var result = title.hashCode()
			result = 31 * result + (subtitle?.hashCode() ?: 0)
			result = 31 * result + imageUrl.hashCode()
			result = 31 * result + model.hashCode()
			// sortOrder is added as a raw Int. For example, the default of -1 adds 31 * result -
			// 1.
			result = 31 * result + sortOrder
			result = 31 * result + selected.hashCode()
			return result
		}
	}

	object EmptyState : CollectionItem

	object Footer : CollectionItem

	/**
	 * A CardAdd is identified only by its grid position. Two instances at row 0 and column 0 are
	 * equal.
	 */
	class CardAdd(
		val rowIndex: Int = 0,
		val colIndex: Int = 0
	) : CollectionItem {

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as CardAdd
			if (rowIndex != other.rowIndex) return false
			if (colIndex != other.colIndex) return false

			return true
		}

		override fun hashCode(): Int {
			var result = rowIndex
			result = 31 * result + colIndex
			return result
		}
	}

	class ExtendedCard(
		val extendedCollection: ExtendedCollection,
		val pinned: Boolean
	) : CollectionItem {

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			// The class is final, so this is-check accepts exactly the same objects as the class
			// comparison used by the other rows.
			if (other !is ExtendedCard) return false

			if (extendedCollection != other.extendedCollection) return false
			if (pinned != other.pinned) return false

			return true
		}

		override fun hashCode(): Int {
			var result = extendedCollection.hashCode()
			result = 31 * result + pinned.hashCode()
			return result
		}
	}

	/**
	 * title is the only mutable property in this file, and it takes part in both equals and
	 * hashCode.
	 */
	class EditingBlockTitle(
		var title: String? = null,
		val expanded: Boolean = false,
		val collapsed: Boolean = false,
		val count: Int = 0,
		val index: Int = 0
	) : CollectionItem {

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as EditingBlockTitle
			if (title != other.title) return false
			if (expanded != other.expanded) return false
			if (collapsed != other.collapsed) return false
			if (count != other.count) return false
			if (index != other.index) return false

			return true
		}

		override fun hashCode(): Int {
			// A null title hashes as 0, so an untitled block's hash depends only on the remaining
			// fields.
			var result = title?.hashCode() ?: 0
			result = 31 * result + expanded.hashCode()
			result = 31 * result + collapsed.hashCode()
			result = 31 * result + count
			result = 31 * result + index
			return result
		}
	}

	class BlockTitle(val title: String) : CollectionItem {

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as BlockTitle
			if (title != other.title) return false

			return true
		}

		override fun hashCode(): Int {
			return title.hashCode()
		}
	}

	/**
	 * Every field is nullable. The lists are compared with List.equals, that is element by
	 * element, and each null field adds 0 to the hash.
	 */
	class Details(
		val state: CollectionsViewModel.CollectionKind? = null,
		val subtitle: String? = null,
		val options: List<CollectionOption>? = null,
		val attachments: List<AttachmentData>? = null
	) : CollectionItem {

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Details) return false

			if (state != other.state) return false
			if (subtitle != other.subtitle) return false
			if (options != other.options) return false
			if (attachments != other.attachments) return false

			return true
		}

		override fun hashCode(): Int {
			var result = state?.hashCode() ?: 0
			result = 31 * result + (subtitle?.hashCode() ?: 0)
			result = 31 * result + (options?.hashCode() ?: 0)
			result = 31 * result + (attachments?.hashCode() ?: 0)
			return result
		}
	}
}
