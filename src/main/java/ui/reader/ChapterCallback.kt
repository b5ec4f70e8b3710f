package ui.reader

import androidx.lifecycle.MutableLiveData
import ru.zenvavo.client.model.team.Team

/** What the reader's chapter views ask of the reader screen. */
interface ChapterCallback {
    /** True for a signed-in user; otherwise the sign-in prompt is shown. */
    fun isAuthorized(): Boolean

    /** Likes the chapter in the background, [loading] set meanwhile, then runs [onDone]. */
    fun likeChapter(chapterId: Long, loading: MutableLiveData<Boolean>, onDone: () -> Unit)

    fun onTeamClick(team: Team)

    /** Leaves the reader for the title page. */
    fun goToBack()

    /** Opens the chapter before the current one. */
    fun openChapter()
}
