/*
 * Defines the closed set of row models for the details screen list, one variant per row kind, with
 * GroupItem and ItemsList nesting further rows. Equality matters because list differs compare
 * these models. Several variants override equals to ignore a field or to compare arrays by
 * content. MediaVoteItem and FilterSection carry mutable fields that change their equality in
 * place.
 */
package ru.zenvavo.ui.preview.details.adapter

import persons.CastSection.PersonRole
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.ui.preview.person.Person

sealed interface DetailsItem {

    data object DividerItem : DetailsItem

    data object EmptyItem : DetailsItem

    data class ItemsList(
        val items: List<FilterItem>
    ): DetailsItem

    /**
     * TeamItem is a plain class, so its equality is written by hand and depends on team alone; it
     * has no copy or componentN functions.
     */
    class TeamItem(
        val team: Team
    ): DetailsItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TeamItem
            return team == other.team
        }

        override fun hashCode(): Int = team.hashCode()
    }

    data class VotesItem(
        val votes: String,
        val range: Triple<String, String, Int>?,
        val items: List<TagItem>
    ): DetailsItem

    /**
     * voteData is mutable and part of the generated equals and hashCode, so changing it in place
     * changes how this item compares.
     */
    data class MediaVoteItem(
        val mediaId: Long?,
        val media: Media,
        val title: String,
        val subtitle: String,
        var voteData: VoteData?
    ): DetailsItem

    /**
     * Only items is required; by default a group has no title and is neither collapsible nor
     * expanded.
     */
    data class GroupItem(
        val title: String? = null,
        val items: List<DetailsItem>,
        val isCollapsible: Boolean = false,
        val isExpanded: Boolean = false
    ): DetailsItem

    data class LinkItem(
        val name: String,
        val subtitle: String,
        val position: Int
    ): DetailsItem {

        // The subtitle is not part of equality.
        override fun equals(other: Any?): Boolean =
            other is LinkItem && other.name == name && other.position == position
    }

    data class FilterItem(
        val title: String,
        val value: IndependentFilter,
        val selected: Boolean
    ): DetailsItem

    /**
     * filters is an array, whose default equals compares identity, so equals and hashCode are
     * overridden to compare its contents.
     */
    data class FilterSection(
        val title: String? = null,
        val filter: IndependentFilter? = null,
        val filters: Array<IndependentFilter>? = null
    ): DetailsItem {
        val hasMore: Boolean = false
        /**
         * Because expanded is declared in the body, copy skips it and resets it to false, yet it
         * counts in equals and hashCode, so toggling it makes the section differ from its earlier
         * state.
         */
        var expanded: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterSection) return false
            if (title != other.title) return false
            if (filter != other.filter) return false
            // Two null arrays match, and one null with one non-null never match; two arrays match
            // only element by element in order.
            if (filters != null) {
                if (other.filters == null) return false
                if (!filters.contentEquals(other.filters)) return false
            } else if (other.filters != null) return false
            if (hasMore != other.hasMore) return false
            return expanded == other.expanded
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (filter?.hashCode() ?: 0)
            result = 31 * result + (filters?.contentHashCode() ?: 0)
            result = 31 * result + hasMore.hashCode()
            result = 31 * result + expanded.hashCode()
            return result
        }
    }

    data class CastItem(
        val persons: List<Person>,
        val sort: PersonRole,
    ): DetailsItem

    data class FranchisesItem(
        val franchises: List<Person>
    ): DetailsItem


    data object FranchisesHeaderItem : DetailsItem


    data class TagItem(
        val name: String,
        val value: String,
        val count: Int,
    ): DetailsItem {

        // The value is not part of equality.
        override fun equals(other: Any?): Boolean =
            other is TagItem && other.name == name && other.count == count
    }


    data object LoadingItem: DetailsItem


    data class CategoryItem(
        val count: Int,
        val items: List<LinkItem>
    ): DetailsItem
}
