/*
 * Saves a new ignore reason on a background coroutine. It stores the reason the server returns in
 * the matching loaded item and rebuilds the list. Only after that does it call onSuccess and send
 * a confirmation toast.
 */
package app.ignore

import app.errors.ToastException
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import ru.zenvavo.client.model.Toast

internal fun IgnoreListViewModel.edit(userId: Long, reason: String, onSuccess: () -> Unit) {
    launchInViewModelScope(Dispatchers.Default) {
        try {
            val editedReason = remoteSource.searchApi.updateIgnore(userId, SourceTypes.defaultSourceType.id, reason)
            rawItems.value?.find { it.ignore.userId == userId }
                ?.also { it.ignore.reason = editedReason }
            updateItems()
            onSuccess.invoke()
            toastChannel.send(Toast(2, "Информация обновлена"))
        } catch (error: Throwable) {
            // On failure onSuccess is never called; only ToastException produces a toast.
            when (error) {
                is ToastException -> toastChannel.send(error.toast)
            }
            error.printStackTrace()
        }
    }
}
