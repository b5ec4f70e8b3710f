/*
 * Removes a user from the loaded ignore list on a background coroutine. It fetches that user's
 * current ignore status and writes it into the matching item. It sends that item on the result
 * channel, drops it from the list and rebuilds the displayed items.
 */
package app.ignore

import app.errors.ToastException
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers

internal fun IgnoreListViewModel.delete(userId: Long) {
    launchInViewModelScope(Dispatchers.Default) {
        try {
            val result = remoteSource.searchApi.getIgnoreStatus(userId, SourceTypes.defaultSourceType.id)
            val pos = rawItems.value?.indexOfFirst { it.ignore.userId == userId }
            // indexOfFirst gives -1 when no loaded item matches, so an unknown user skips both the
            // update and the removal.
            if (pos != null && pos != -1) {
                rawItems.value?.getOrNull(pos)?.let {
                    it.ignore.userId = null
                    it.ignore.hidesComments = result.first
                    it.ignore.hidesMessages = result.second
                    resultChannel.send(it)
                }

                (rawItems.value as? ArrayList<*>)?.removeAt(pos)
            }

            // An emptied list becomes null, so updateItems shows the status item instead of an
            // empty list.
            if (rawItems.value?.isEmpty() == true) {
                rawItems.value = null
            }

            updateItems()
            // The third element is an optional toast, sent only after the list is rebuilt.
            result.third?.let { toastChannel.send(it) }
        } catch (error: Throwable) {
            // Only ToastException reaches the user as a toast; all other errors are just printed.
            when (error) {
                is ToastException -> toastChannel.send(error.toast)
            }
            error.printStackTrace()
        }
    }
}
