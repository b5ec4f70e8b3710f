/*
 * Refreshes the end-of-chapter page each time its item is bound. It resets the scroll, picks the
 * navigation texts by whether a next chapter title exists, fills the teams block once, sets the
 * closing line from the chapter number and then redraws the like state through
 * CommentLikeDelegate. The payload list passed to invoke is not read.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.isVisible
import app.adapter.AdapterDelegateScope
import images.ImageLoader
import app.reader.adapter.ReaderItem
import app.ui.binding.ChapterTitlePagerBinding
import app.ui.binding.ReaderTeamItemBinding
import app.model.sort.ParsingUtils
import app.util.ViewEffects
import ru.mangalib.lite.R
import ui.reader.ChapterCallback

class ChapterEndBinder(
    private val adapter: AdapterDelegateScope<ReaderItem.ChapterItem, ChapterTitlePagerBinding>,
    private val showTeams: Boolean,
    private val teamCallback: ChapterCallback
) : Function1<List<*>, Unit> {
    override fun invoke(it: List<*>) {
        adapter.binding.scrollView
            .scrollTo(0, 0)
        adapter.binding.cardTeams
            .isVisible = adapter.item.teams != null
        // A null or empty title marks the last chapter: the last-chapter notice shows, the
        // navigate button reads go_back2 and the title button leads to the title page. Otherwise
        // the title fills R.string.chapter, so title "12" goes into that string.
        adapter.binding.textViewLastChapterRead
            .isVisible = adapter.item.title.isNullOrEmpty()
        adapter.binding.buttonNavigate.text = adapter.getString(
            if (adapter.item.title.isNullOrEmpty()) R.string.go_back2 else R.string.next2
        )
        adapter.binding.buttonTitlePage.text =
            if (adapter.item.title.isNullOrEmpty()) {
                adapter.getString(R.string.to_the_title_page)
            } else {
                adapter.getString(R.string.chapter, adapter.item.title!!)
            }
        // Team rows are added only while the container is still empty, so binding the same holder
        // again does not stack duplicate rows. They are skipped when showTeams is true or the item
        // has no teams.
        if (!showTeams && adapter.binding.teamsContainer.childCount <= 0
            && adapter.item.teams != null
        ) {
            adapter.item.teams!!.forEachIndexed { index, team ->
                val context = adapter.context
                // A divider goes before every team except the first, so three teams give team,
                // divider, team, divider, team.
                if (index > 0) {
                    adapter.binding.teamsContainer.addView(
                        ViewEffects.createDivider(context))
                }
                val viewBinding =
                    ReaderTeamItemBinding.inflate(
                        LayoutInflater.from(context),
                        adapter.binding.teamsContainer
                    )
                (viewBinding.textView as TextView).text = team?.name
                ImageLoader.load(team!!.cover, viewBinding.imageView)
                ViewEffects.animateOnTouch(viewBinding.buttonVk, scale = 0.96f)
                ViewEffects.animateOnTouch(viewBinding.buttonDiscord, scale = 0.96f)
                viewBinding.buttonVk.isVisible = !team.secondaryLink.isNullOrEmpty()
                viewBinding.buttonDiscord.isVisible = !team.tertiaryLink.isNullOrEmpty()
                viewBinding.container.setOnClickListener(TeamClickListener(teamCallback, team, 0))
                viewBinding.buttonVk.setOnClickListener(TeamLinkClickListener2(adapter, team, 0))
                viewBinding.buttonDiscord.setOnClickListener(
                    TeamLinkClickListener(adapter, team, 0)
                )
                adapter.binding.teamsContainer.addView(viewBinding.container)
            }
        }

        // The closing line places the chapter number between the two fixed text pieces.
        adapter.binding.textViewEnd.text = ParsingUtils
            .appendBoth( StringBuilder("Конец "), adapter.item.chapter.number, " главы")

        CommentLikeDelegate.bindLikeState(adapter)
    }
}
