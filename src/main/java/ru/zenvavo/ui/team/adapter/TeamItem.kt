/*
 * Defines the row types of the team list as one sealed interface; the delegates each take one
 * subtype. Each type overrides equals and hashCode by hand to choose which fields decide equality.
 * Teams compare by team, members by user and leader flag, and updated entries by their media
 * fields plus chapter, date and badge. Labels compare by their fixed text, and the loading row by
 * a shared instance.
 */
package ru.zenvavo.ui.team.adapter

import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.base.model.MediaItem

sealed interface TeamItem {

    /**
     * Two rows are equal whenever their teams are equal, matching a hash built from the team
     * alone.
     */
    class TeamRow(val team: Team) : TeamItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TeamRow) return false
            if (team != other.team) return false
            return true
        }

        override fun hashCode(): Int {
            return team.hashCode()
        }
    }

    class Member(
        val user: LibUser? = null,
        val role: String? = null,
        val leader: Boolean = false
    ) : TeamItem {

        /**
         * role is left out, so two members with the same user and leader flag are equal even when
         * their roles differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Member
            if (user != other.user) return false
            if (leader != other.leader) return false
            return true
        }

        override fun hashCode(): Int {
            // Uses the 31-multiplier combination over the same two fields equals checks; a null
            // user contributes 0.
            var result = user?.hashCode() ?: 0
            result = 31 * result + leader.hashCode()
            return result
        }
    }

    /**
     * hashCode is the count itself, so ShowMore(5) hashes to 5.
     */
    class ShowMore(val count: Int) : TeamItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as ShowMore
            if (count != other.count) return false
            return true
        }

        override fun hashCode(): Int {
            return count
        }
    }

    /**
     * Forwards its media fields to MediaItem with an empty string between source and id. equals
     * requires the exact same class and MediaItem equality, then compares chapter, updatedDate and
     * badge.
     */
    class UpdatedItem(
        id: Long,
        name: String,
        altName: String?,
        coverUrl: String?,
        slugUrl: String?,
        subtitle: String?,
        source: String,
        val chapter: Chapter,
        val updatedDate: String,
        val badge: String?,
    ) : MediaItem(name, altName, coverUrl, slugUrl, subtitle, source, "", id), TeamItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false
            other as UpdatedItem
            if (chapter != other.chapter) return false
            if (updatedDate != other.updatedDate) return false
            if (badge != other.badge) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + chapter.hashCode()
            result = 31 * result + updatedDate.hashCode()
            result = 31 * result + (badge?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * The text is the same constant for every instance, so any two Labels are equal and share a
     * hash.
     */
    class Label : TeamItem {

        val text = "Здесь пока нет ни одной главы"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Label
            if (text != other.text) return false
            return true
        }

        override fun hashCode(): Int {
            return text.hashCode()
        }
    }

    class Progress : TeamItem {

        override fun equals(other: Any?): Boolean {
            // The result depends only on the argument: x.equals(y) is true exactly when y is the
            // shared instance below.
            return other === instance
        }

        companion object {

            val instance = Progress()
        }
    }
}
