/*
 * Inflates SearchTeamItemBinding against the given parent, with the same layout and body as
 * CompactPersonInflater.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SearchTeamItemBinding

object DetailedPersonInflater : (LayoutInflater, ViewGroup) -> SearchTeamItemBinding {
    override fun invoke(
        inflater: LayoutInflater, parent: ViewGroup
    ): SearchTeamItemBinding {
        return SearchTeamItemBinding.inflate(inflater, parent)
    }
}
