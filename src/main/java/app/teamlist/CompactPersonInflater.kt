/*
 * Inflates the SearchTeamItemBinding layout against the given parent. DetailedPersonInflater has
 * the same body, so both item kinds start from one layout.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SearchTeamItemBinding

object CompactPersonInflater : (LayoutInflater, ViewGroup) -> SearchTeamItemBinding {
    override fun invoke(
        inflater: LayoutInflater, parent: ViewGroup
    ): SearchTeamItemBinding {
        return SearchTeamItemBinding.inflate(inflater, parent)
    }
}
