/*
 * Defines the closed set of rows a catalog list can hold: loading and spinner states, labels,
 * placeholders, dividers, and rows wrapping media, teams, users and persons. Each data-carrying
 * variant overrides equals and hashCode over its own fields, so two rows built separately from the
 * same data compare equal. Because the interface is sealed, a when over CatalogItem can cover
 * every variant without an else branch.
 */
package app.catalog.item

import app.adapter.LoadingStateItem
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.model.user.PointInfo
import ru.zenvavo.ui.base.model.ContentMediaItem
import ru.zenvavo.ui.preview.person.ExtendedPerson

sealed interface CatalogItem {

    /**
     * Loading and Divider are singletons, so comparing by identity is the same as comparing by
     * value, and hashCode stays the inherited identity hash.
     */
    object Loading : CatalogItem {
        override fun equals(other: Any?): Boolean = other === Loading
    }

    class Label(val title: String) : CatalogItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Label) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }
    }

    /**
     * Spinner overrides neither equals nor hashCode, so its equality comes from LoadingStateItem,
     * which receives false and light but not visible.
     */
    class Spinner(
        light: Boolean = false,
        val visible: Boolean = true,
    ) : LoadingStateItem(false, light), CatalogItem

    class Placeholder(
        val text: String? = null
    ) : CatalogItem {
        /**
         * Every Placeholder equals every other one whatever its text, and the constant hash of 0
         * keeps that consistent, so Placeholder("a") and Placeholder(null) compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Placeholder) return false
            return true
        }

        override fun hashCode(): Int {
            return 0
        }
    }

    /**
     * Разделитель
     */
    object Divider : CatalogItem {
        override fun equals(other: Any?): Boolean = other === Divider
    }

    /**
     * index takes part in equality, so the same media at two positions gives two distinct rows.
     */
    class MediaItem2(val media: ContentMediaItem, val index: Int) : CatalogItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MediaItem2) return false
            if (media != other.media) return false
            if (index != other.index) return false
            return true
        }

        /**
         * A media hash of 2 with index 3 gives 31 * 2 + 3 = 65.
         */
        override fun hashCode(): Int {
            var result = media.hashCode()
            result = 31 * result + index
            return result
        }
    }

    /**
     * Элемент с командой
     */
    class TeamItem(val team: Team, val pairs: Array<Pair<Int, String>>?) : CatalogItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TeamItem) return false
            if (team != other.team) return false
            // Arrays have identity equals, so contentEquals compares the Pair elements one by one;
            // two null arrays match, while null against an empty array does not.
            if (!pairs.contentEquals(other.pairs)) return false
            return true
        }

        override fun hashCode(): Int {
            var result = team.hashCode()
            // A null array adds 0, in line with contentEquals treating two nulls as equal.
            result = 31 * result + (pairs?.contentHashCode() ?: 0)
            return result
        }
    }

    /**
     * Элемент с пользователем
     */
    class UserItem(val user: LibUser, val title: String?, val points: PointInfo?) : CatalogItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserItem) return false
            if (user != other.user) return false
            if (title != other.title) return false
            if (points != other.points) return false
            return true
        }

        override fun hashCode(): Int {
            var result = user.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (points?.hashCode() ?: 0)
            return result
        }
    }

    class PersonItem(val person: ExtendedPerson) : CatalogItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PersonItem) return false
            if (person != other.person) return false
            return true
        }

        override fun hashCode(): Int {
            return person.hashCode()
        }
    }
}
