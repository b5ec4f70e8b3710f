/*
 * Binds a chapter title item from the holder's current item and binding. It shows or hides the
 * team card and back-navigation parts and sets padding by compact mode and title. In the
 * non-compact layout it builds one row per team, then labels the chapter end and refreshes the
 * like state.
 */
package app.reader.webtoon

import a9.a_2
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.ui.binding.ChapterTitleBinding
import app.ui.binding.ReaderTeamItemBinding
import ui.reader.ChapterCallback
import images.ImageLoader
import app.reader.comments.TeamClickListener
import app.reader.comments.TeamLinkClickListener
import app.reader.comments.TeamLinkClickListener2
import app.reader.adapter.ReaderItem
import app.reader.webtoon.PageLikeDelegate.Companion.bindLikeState
import app.util.animateOnTouch
import app.util.createDivider
import app.util.dpToPxInt

class TeamLinksBinder(
    private val holder: a_2<ReaderItem.ChapterItem, ChapterTitleBinding>,
    private val isCompact: Boolean,
    private val callback: ChapterCallback
) : Function1<List<Any?>, Unit> {
    override fun invoke(p1: List<Any?>) {
        val item = holder.item
        val teams = item.teams
        val binding = holder.binding
        // A non-null but empty team list still shows the card.
        binding.cardTeams.visibility = if (teams != null) View.VISIBLE else View.GONE

        // The last-read text and the back row both show only for items whose title is null.
        binding.textViewLastChapterRead.visibility =
            if (item.title == null) View.VISIBLE else View.GONE

        binding.linearLayoutBack.visibility =
            if (item.title == null) View.VISIBLE else View.GONE

        val root = binding.root

        // With compact mode and a title, top and bottom padding are both 50dp; otherwise top is 0
        // and bottom is 25dp, each converted to pixels.
        val firstVisible = if (isCompact && item.title != null) 50.dpToPxInt() else 0
        val lastVisible = (if (isCompact && item.title != null) 50 else 25).dpToPxInt()
        root.setPadding(
            root.paddingLeft,
            firstVisible,
            root.paddingRight,
            lastVisible
        )

        if (!isCompact) {
            binding.layoutTeams.apply {
                // Rows are added only while the container is empty, so later binds of the same
                // view keep the rows already there.
                if (childCount <= 0) {
                    teams?.forEachIndexed { index, team ->
                        val context = holder.context

                        // A divider goes before every team but the first, so three teams give two
                        // dividers.
                        if (index > 0) {
                            val divider = context.createDivider()
                            addView(divider)
                        }

                        val teamBinding = ReaderTeamItemBinding.inflate(
                            LayoutInflater.from(context), holder.binding.layoutTeams)


                        (teamBinding.textView as TextView).text = team.name

                        ImageLoader.load(team.cover, teamBinding.imageView)

                        teamBinding.buttonVk.animateOnTouch(0.96f)
                        teamBinding.buttonDiscord.animateOnTouch(0.96f)

                        // Each link button hides when its link is null or empty.
                        teamBinding.buttonVk.visibility =
                            if (team.secondaryLink.isNullOrEmpty()) View.GONE else View.VISIBLE

                        teamBinding.buttonDiscord.visibility =
                            if (team.tertiaryLink.isNullOrEmpty()) View.GONE else View.VISIBLE

                        // Each listener captures its own team, so clicks act on that row's team.
                        teamBinding.container.setOnClickListener(TeamClickListener(callback, team, 1))
                        teamBinding.buttonVk.setOnClickListener(TeamLinkClickListener2(holder, team, 1))
                        teamBinding.buttonDiscord.setOnClickListener(
                            TeamLinkClickListener(holder, team, 1)
                        )

                        addView(teamBinding.container)
                    }
                }
            }
        }

        binding.textViewEnd.text = "Конец ${item.chapter.number} главы"

        // Like state is bound on every call, compact or not.
        holder.bindLikeState()
    }
}
