/*
 * Defines the row kinds of the ignore list: an ignored user with its ignore record and optional
 * comment, a status row flagged for the empty or no-match case, and two stateless singleton rows.
 */
package app.ignore2

import ru.zenvavo.client.model.user.Ignore
import ru.zenvavo.client.model.user.LibUser

sealed interface IgnoreItem {
    /**
     * Equality and hash use user and ignore only; comment is left out, so two items differing only
     * in comment compare equal and the differ sees no change.
     */
    class IgnoredUserItem(val user: LibUser, val ignore: Ignore, val comment: String?) : IgnoreItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is IgnoredUserItem) {
                return false
            }
            val item = other
            if (user != item.user) {
                return false
            }
            if (ignore != item.ignore) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = user.hashCode()
            result = 31 * result + ignore.hashCode()
            return result
        }
    }

    class IgnoreStatusItem(val isEmpty: Boolean = true) : IgnoreItem {
        override fun equals(other: Any?): Boolean {
            return other is IgnoreStatusItem && other.isEmpty == this.isEmpty
        }

        override fun hashCode(): Int {
            // Distinct fixed hashes for true and false keep hashCode consistent with equals, which
            // compares isEmpty only.
            return if(isEmpty) 1231 else 1237
        }
    }
    object PlaceholderItem : IgnoreItem {
        override fun equals(other: Any?): Boolean {
            return other === this
        }
    }

    object SpacerItem : IgnoreItem {
        override fun equals(other: Any?): Boolean {
            return other === this
        }
    }
}
