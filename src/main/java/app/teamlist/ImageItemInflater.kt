/*
 * Inflates a team search row into its binding from the given inflater and parent view.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SearchTeamItemBinding

object ImageItemInflater : Function2<LayoutInflater, ViewGroup, SearchTeamItemBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup) = SearchTeamItemBinding.inflate(p1, p2)
}
