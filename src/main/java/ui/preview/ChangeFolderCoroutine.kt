/*
 * Applies a bookmark change to a media item: it saves the new status, or with a null bookmark
 * deletes the current one, through the folders route, then updates the preview state to match. A
 * failed request is reported as a toast or a printed stack trace, and the function stops there. On
 * success it flags a missing chapter, drops the user's own rating when no bookmark remains,
 * rebuilds the content list by access level, and ends with FolderChanged.
 */
package ui.preview

import app.errors.ToastException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.mangalib.lite.R
import wg.ChapterItem

internal suspend fun PreviewViewModel.changeFolder(
    bookmark: Bookmark?,
    media: ExtendedMedia,
    toastId: Int?
) {
    val result = runCatching {
        // A non-null bookmark means save its status. Null means remove the existing one. If both
        // are null, no request is made, but the steps after the catch still run.
        if (bookmark != null) {
            media.bookmark = api.foldersRoute().saveMediaBookmark(
                bookmark.status,
                media.sourceId,
                media.slugUrl,
                media.model
            )
        } else if (media.bookmark != null) {
            // Whatever changeMediaType returns is sent on events unchanged, before the local
            // chapter and bookmark are cleared.
            events.send(
                api.foldersRoute().changeMediaType(
                    media.bookmark!!.id,
                    media.sourceId,
                    media.model
                )
            )
            media.chapter = null
            media.bookmark = null
        }
    }

    result.exceptionOrNull()?.let { error ->
        when (error) {
            is ToastException -> events.send(error.toast)
            else -> error.printStackTrace()
        }
    }

    // Returning here leaves all UI state untouched after a failed request, so FolderChanged is not
    // sent either.
    if (result.isFailure) {
        return
    }

    if (media.chapter == null) {
        events.send(PreviewViewModel.Event.ChapterMissing(null))
    }

    if (media.bookmark == null) {
        // Only the third component is cleared. For example, Triple(a, "12", x) becomes Triple(a,
        // "12", null).
        media.rating?.takeIf { rating -> rating.third != null }?.let { rating ->
            val zero = rating.first
            val votes = rating.second
            media.rating = Triple(zero, votes, null)
            val votesItemPosition = detailsItems.value.indexOfFirst {
                it is DetailsItem.RatingStatsSection
            }

            // This return leaves only the let block, so the access update and FolderChanged below
            // still run.
            if (votesItemPosition == -1) {
                return@let
            }

            val newDetailsItems = mutableListOf<DetailsItem>()
            newDetailsItems.addAll(detailsItems.value)
            val votesItem = newDetailsItems[votesItemPosition] as DetailsItem.RatingStatsSection
            // The section is rebuilt with the updated rating and its old items. If the vote count
            // is null, it shows "0".
            newDetailsItems[votesItemPosition] = DetailsItem.RatingStatsSection(
                media.rating?.second ?: "0",
                media.rating,
                votesItem.items
            )
            detailsItems.value = newDetailsItems
            events.send(PreviewViewModel.Event.RatingUpdated(null))
        }
    }

    if (hasAccess(PreviewViewModel.AccessLevel.AVAILABLE_IN_BOOKMARKS)) {
        if (media.bookmark == null) {
            withContext(Dispatchers.Main.immediate) {
                errorMessage.value = null
                contentItems.value = listOf(
                    ChapterItem.TextEntry(
                        textRes = if (media.closeComments > 0) {
                            R.string.media_licensed
                        } else if (hasAccess(PreviewViewModel.AccessLevel.AUTHORIZED)) {
                            R.string.login_to_see_content
                        } else {
                            R.string.media_licensed2
                        }
                    )
                )
                folders.value = null
            }
        } else {
            errorMessage.value = null
            // With no folders loaded, a Divider placeholder is shown and syncFolder is started in
            // the background without being awaited. Otherwise the existing folder state is reset.
            if (folders.value.isNullOrEmpty()) {
                withContext(Dispatchers.Main.immediate) {
                    contentItems.value = listOf(ChapterItem.Divider)
                }
                launchInViewModelScope(Dispatchers.Default) {
                    syncFolder(media)
                }
            } else {
                withContext(Dispatchers.Main.immediate) {
                    resetFolderState()
                }
            }
        }
    }

    // Reached on every successful path. The status is null when the bookmark was removed.
    events.send(
        PreviewViewModel.Event.FolderChanged(
            toastId,
            media.bookmark?.status
        )
    )
}
