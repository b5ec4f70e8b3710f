/*
 * Sets the friendship of the given type with a user through the user API and, unless the result
 * comes back muted, drops that user from the friends list at tab key 3 and refreshes that tab.
 * Other failures are swallowed after any toast is sent and the stack trace printed.
 */
package app.friends

import app.errors.ToastException
import app.adapter.FriendsItem
import content2.SourceTypes
import kotlin.coroutines.cancellation.CancellationException

class RejectFriendCoroutine(
    val viewModel: FriendsViewModel,
    val userId: Long,
    val type: Int,
) {
    suspend fun reject() {
        runCatching {
            val result = viewModel.remoteSource.userApi().setFriendship(
                type, userId, SourceTypes.defaultSourceType.id
            )
            if (!result.muted) removeFriendFromList(viewModel, userId)
        }.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            if (throwable is ToastException) viewModel.eventChannel.send(throwable.toast)
            throwable.printStackTrace()
        }
    }

    companion object {
        fun removeFriendFromList(viewModel: FriendsViewModel, userId: Long) {
            viewModel.getTabs()[3]?.friends
                ?.value
                ?.run {
                    val index = indexOfFirst { (it as FriendsItem.Friend).userId == userId }
                    // Removes only from an ArrayList with a match, since index -1 means no match.
                    if (this is ArrayList<*> && index >= 0) removeAt(index)
                }
            viewModel.getTabs()[3]?.updateItems()
        }
    }
}
