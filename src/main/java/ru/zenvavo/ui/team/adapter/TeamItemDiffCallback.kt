/*
 * Tells DiffUtil how to match and compare TeamItem entries. Items of different classes never
 * match. Rows match by team id, updates by their own id plus chapter id, and members by user id.
 * Other kinds, such as ShowMore, match any item of their class.
 */
package ru.zenvavo.ui.team.adapter

import androidx.recyclerview.widget.DiffUtil

class TeamItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(p0: Any, p1: Any): Boolean {
        p0 as TeamItem
        p1 as TeamItem
        if (p0.javaClass != p1.javaClass) {
            return false
        } else {
            // Content equality rests on TeamItem's equals.
            return p0 == p1
        }
    }

    override fun areItemsTheSame(p0: Any, p1: Any): Boolean {
        p0 as TeamItem
        p1 as TeamItem
        if (p0.javaClass != p1.javaClass) {
            return false
        }

        if (p0 is TeamItem.TeamRow && p1 is TeamItem.TeamRow) {
            return p0.team.id == p1.team.id
        }
        if (p0 is TeamItem.UpdatedItem && p1 is TeamItem.UpdatedItem) {
            return p0.id == p1.id
                    && p0.chapter.id == p1.chapter.id
        }
        if (p0 is TeamItem.Member && p1 is TeamItem.Member) {
            // Two members whose users are both null count as the same item, since null equals
            // null.
            return p0.user?.id == p1.user?.id
        }

        return p0.javaClass == p1.javaClass
    }

    override fun getChangePayload(p0: Any, p1: Any): Any? {
        p0 as TeamItem
        p1 as TeamItem
        // Member, ShowMore and TeamRow changes return Unit, so their bind gets a non-empty payload
        // list. UpdatedItem and any other kind return null and get a plain change.
        return if (p0 is TeamItem.Member && p1 is TeamItem.Member) {
            Unit
        } else if (p0 is TeamItem.ShowMore && p1 is TeamItem.ShowMore) {
            Unit
        } else if (p0 is TeamItem.TeamRow && p1 is TeamItem.TeamRow) {
            Unit
        } else {
            null
        }
    }
}
