/*
 * Handles selections from the members sheet for the main activity: four callbacks do nothing,
 * while a team selection opens that team's screen, keyed by its id, through the activity's
 * navigation delegate.
 */
package ru.zenvavo.ui.main

import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.team.TeamFragment
import ui.team.MembersSheetView

class MainActivityCallbacks(private val activity: MainActivity) : MembersSheetView {

	override fun onNothingSelected() = Unit
	override fun onUserSelected(user: LibUser) = Unit
	override fun onMediaSelected(media: Media) = Unit
	override fun onChapterOpened(media: Media, chapter: Chapter) = Unit

	override fun onTeamSelected(team: Team) {
		activity.navigationDelegate
			.forwardCommand(
				FragmentScreen(
					"team_${team.id}",
					false,
				) { TeamFragment.newInstance(team) },
			)
		// The drawer closes only after the navigation command is issued, so the team screen is
		// already requested when the drawer goes away.
		activity.closeDrawer()
	}
}
