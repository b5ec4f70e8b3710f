/*
 * Collects the app's navigation entry points in one place. Each function wraps a screen creator in
 * a Cicerone FragmentScreen with a key, or returns a creator directly for tab roots. The second
 * FragmentScreen argument is Cicerone's clearContainer flag, which is true only for the censored
 * and tab screens.
 */
package screens

import com.github.terrakok.cicerone.androidx.FragmentScreen
import app.auth.CompleteVersionFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.transport.CallbackDispatcher
import app.ui.dispatch.LayoutValidatorDispatcher
import app.ui.dispatch.ValidatorDispatcher
import app.ui.dispatch.ViewFragmentDispatcher
import app.ui.search.PickerType
import com.github.terrakok.cicerone.androidx.Creator
import preview.PreviewScreen
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.source.SourceType

object Screens {
    @JvmStatic
    fun commentForm(
        tagKey: String, sourceId: String, postType: String,
        postId: Long, comment: Comment? = null,
        postPage: Int? = null, editComment: Boolean = false,
    ): FragmentScreen {
        // One key per tag key, e.g. tagKey "post" gives "comment_form_post".
        val tag = "comment_form_${tagKey}"
        val screen = CommentFormScreen(tagKey, sourceId, postType, postId, comment, postPage, editComment)

        return FragmentScreen(tag, false, screen)
    }

    @JvmStatic
    fun collectionComments(sourceId: String, postId: Long, commentId: Long? = null): FragmentScreen {
        // Always opens collection comments: no page and not closed; the fixed key "comments" is
        // shared by every call.
        val screen = PostCommentsScreen(sourceId, "collection", postId, commentId, null, false)

        return FragmentScreen("comments", false, screen)
    }

    @JvmStatic
    fun censoredScreen(): FragmentScreen {
        // The censored edition's root: the complete-version notice, without a back button.
        return FragmentScreen("censored", true) { CompleteVersionFragment.Factory.newInstance(false) }
    }

    @JvmStatic
    fun previewScreen(media: Media): FragmentScreen {
        // Keyed by media id, e.g. id 42 gives "preview_42".
        val tag = "preview_${media.id}"
        val screen = PreviewScreen(media, 4, null)

        return FragmentScreen(tag, false, screen)
    }

    @JvmStatic
    fun searchScreen(
        searchType: PickerType? = null, resultKey: String? = null,
        mode: Int? = null, sourceType: SourceType? = null, headerTitleId: Int? = null,
    ): FragmentScreen {
        // A null sourceType gives the key "search_null".
        val tag = "search_${sourceType}"
        val screen = SearchScreen(searchType, resultKey, mode, sourceType, headerTitleId)

        return FragmentScreen(tag, false, screen)
    }

    /** The catalog tab's root. */
    @JvmStatic
    fun catalogScreen(): Creator<FragmentFactory, Fragment> = LayoutValidatorDispatcher(13)

    @JvmStatic
    fun homeScreen(): Creator<FragmentFactory, Fragment> = ViewFragmentDispatcher(9)

    @JvmStatic
    fun bookmarksScreen(): Creator<FragmentFactory, Fragment> = ViewFragmentDispatcher(10)

    @JvmStatic
    fun notificationsScreen(): Creator<FragmentFactory, Fragment> = ViewFragmentDispatcher(11)

    /** The sign-in screen a tab starts on without a token. */
    @JvmStatic
    fun authScreen(): Creator<FragmentFactory, Fragment> = ValidatorDispatcher(11)

    @JvmStatic
    fun tabScreen(tabKey: String): FragmentScreen {
        // Keyed per tab, e.g. "tab_home" for tabKey "home".
        val tag = "tab_${tabKey}"

        return FragmentScreen(tag, true, CallbackDispatcher(12, tabKey))
    }
}
