package app.bookmarks

import androidx.lifecycle.MutableLiveData
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel

/** What the rows of a bookmarks list ask of the bookmarks screen. */
interface BookmarkActions {
    /** The row's edit action: pick another folder for the bookmark. */
    fun onEditClick(model: BookmarkModel)

    fun onBookmarkClick(model: BookmarkModel) = onEditClick(model)

    fun onItemLongClick(model: BookmarkModel) = onEditClick(model)

    fun onReadClick(model: BookmarkModel, chapter: Chapter?)

    fun openMedia(media: Media, folderId: Int?)

    fun deleteBookmarks(list: ArrayList<BookmarkModel>?, loading: MutableLiveData<Boolean>)

    /** True when another user's bookmarks are shown. */
    fun isProfileMode(): Boolean
}
