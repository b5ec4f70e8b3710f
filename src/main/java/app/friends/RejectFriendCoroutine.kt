package app.friends

import app.errors.ToastException
import content2.SourceTypes

class RejectFriendCoroutine(
    val viewModel: FriendsViewModel,
    val userId: Long,
    val type: Int,
) {
    suspend fun reject() {
        runCatching {
            val result = viewModel.remoteSource.value.setFriendship(
                type, userId, SourceTypes.defaultSourceType.value
            )
            // A muted result leaves the friend in the list; only an unmuted one removes them from
            // tab 3.
            if (!result.muted) removeFriendFromList(viewModel, userId)
        }.onFailure { throwable ->
            if (throwable is ToastException) viewModel.eventChannel.send(throwable.toast)
            throwable.printStackTrace()
        }
    }

    companion object {
        fun removeFriendFromList(viewModel: FriendsViewModel, userId: Long) {
            viewModel.tabs[3]?.friends
                ?.value
                ?.run {
                    val index = indexOfFirst { it.userId == userId }
                    // Only an ArrayList is edited in place; tab 3 is refreshed either way.
                    if (this is ArrayList<*>) removeAt(index)
                }
            viewModel.tabs[3]?.updateItems()
        }
    }
}
