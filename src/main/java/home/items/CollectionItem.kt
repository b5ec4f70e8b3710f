/*
 * Home-feed entry wrapping a collection and its tags. Equality and hashing use only the
 * collection, so two items with different tags arrays still compare equal.
 */
package home.items

import ru.zenvavo.client.model.collection.Collection

class CollectionItem(val collection: Collection, val tags: Array<String>) : HomeItem {
    companion object;

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollectionItem) return false

        if (collection != other.collection) return false

        return true
    }

    override fun hashCode(): Int {
        return collection.hashCode()
    }
}
