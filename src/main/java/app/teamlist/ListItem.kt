/*
 * Defines the sealed set of list row models, each with hand-written value equality so that rows
 * can be compared. BaseItem holds the id and highlight flag. Its four subclasses add a team or
 * person and check super.equals and super.hashCode before their own fields. HeaderItem compares
 * its title and pinned flag, while SpacerItem and FooterItem are single objects equal only to
 * themselves.
 */
package app.teamlist

import ru.zenvavo.client.model.team.Team
import ru.zenvavo.ui.preview.person.ExtendedPerson

sealed interface ListItem {
    open class BaseItem(
        val id: Long, val highlighted: Boolean
    ) : ListItem {
        /**
         * Equality needs the same id and highlight flag; each subclass calls this before checking
         * its own fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BaseItem) return false
            if (id != other.id) return false
            return highlighted == other.highlighted
        }

        override fun hashCode(): Int {
            // For example, id 5 and highlighted true give 5 * 31 + 1231 = 1386, since true hashes
            // to 1231.
            var result = id.hashCode()
            result = result * 31 + highlighted.hashCode()
            return result
        }
    }

    class HeaderItem(
        val title: String, val pinned: Boolean
    ) : ListItem {
        /**
         * Headers with the same title but different pinned flags are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HeaderItem) return false
            if (title != other.title) return false
            return pinned == other.pinned
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = result * 31 + pinned.hashCode()
            return result
        }
    }

    object SpacerItem : ListItem {
        /**
         * Only the single SpacerItem instance passes, and the inherited identity hashCode stays
         * consistent with that.
         */
        override fun equals(other: Any?): Boolean = other === SpacerItem
    }

    object FooterItem : ListItem {
        override fun equals(other: Any?): Boolean = other === FooterItem
    }

    class TeamItem2(
        id: Long,
        highlighted: Boolean,
        val team: Team,
        val pairs: Array<Pair<Int, String>>?
    ) : BaseItem(id, highlighted) {
        /**
         * The type check runs before super.equals, so a plain BaseItem or another subclass with
         * the same id never equals a TeamItem2.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TeamItem2) return false
            if (!super.equals(other)) return false
            if (team != other.team) return false
            // Two missing arrays count as equal
            return pairs.contentEquals(other.pairs)
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = result * 31 + team.hashCode()
            // contentHashCode hashes each Pair element, and a null array adds 0, which matches the
            // array equality above.
            result = result * 31 + pairs.contentHashCode()
            return result
        }
    }

    class DetailedPersonItem(
        id: Long,
        highlighted: Boolean,
        val person: ExtendedPerson
    ) : BaseItem(id, highlighted) {
        /**
         * Two DetailedPersonItems are equal only when the id, highlight flag and person all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DetailedPersonItem) return false
            if (!super.equals(other)) return false
            return person == other.person
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = result * 31 + person.hashCode()
            return result
        }
    }

    class CompactPersonItem(
        id: Long,
        highlighted: Boolean,
        val person: ExtendedPerson
    ) : BaseItem(id, highlighted) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CompactPersonItem) return false
            if (!super.equals(other)) return false
            return person == other.person
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = result * 31 + person.hashCode()
            return result
        }
    }

    class ActionPersonItem(
        id: Long,
        highlighted: Boolean,
        val person: ExtendedPerson
    ) : BaseItem(id, highlighted) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionPersonItem) return false
            if (!super.equals(other)) return false
            return person == other.person
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = result * 31 + person.hashCode()
            return result
        }
    }
}
