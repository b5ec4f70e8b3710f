package screens

import storage.DivStorageProvider
import app.transport.CallbackDispatcher
import app.ui.search.PickerType
import f4.c_2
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
    ): c_2 {
        // One tag per tagKey, e.g. "comment_form_42" for tagKey "42", so different forms get
        // different tags.
        val tag = "comment_form_${tagKey}"
        val screen = CommentFormScreen(tagKey, sourceId, postType, postId, comment, postPage, editComment)

        return c_2(screen, tag, false)
    }

    @JvmStatic
    fun collectionComments(sourceId: String, postId: Long, commentId: Long? = null): c_2 {
        // Post type is fixed to "collection", with no page and never closed; every call shares the
        // tag "comments".
        val screen = PostCommentsScreen(sourceId, "collection", postId, commentId, null, false)

        return c_2(screen, "comments", false)
    }

    @JvmStatic
    fun censoredScreen(): c_2 {
        val divStorageProvider = DivStorageProvider(false)
        return c_2(divStorageProvider, "censored", true)
    }

    @JvmStatic
    fun previewScreen(media: Media): c_2 {
        // The tag is per media id, e.g. "preview_5" for id 5.
        val tag = "preview_${media.id}"
        val screen = PreviewScreen(media, 4, null)

        return c_2(screen, tag, false)
    }

    @JvmStatic
    fun searchScreen(
        searchType: PickerType? = null, resultKey: String? = null,
        mode: Int? = null, sourceType: SourceType? = null, headerTitleId: Int? = null,
    ): c_2 {
        // A null sourceType renders as "search_null", so all searches without a source type share
        // that tag.
        val tag = "search_${sourceType}"
        val screen = SearchScreen(searchType, resultKey, mode, sourceType, headerTitleId)

        return c_2(screen, tag, false)
    }

    @JvmStatic
    fun tabScreen(tabKey: String): c_2 {
        val tag = "tab_${tabKey}"

        return c_2(CallbackDispatcher(12, tabKey), tag, true)
    }
}
