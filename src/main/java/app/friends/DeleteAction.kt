/*
 * Deletes a friend on the server, then drops that user from the cached list of the tab that shows
 * them: the all-friends tab on one's own profile, the mutual tab on someone else's.
 */
package app.friends

import app.adapter.FriendsItem
import app.errors.ToastException
import kotlin.coroutines.cancellation.CancellationException

suspend fun FriendsViewModel.deleteAction(userId: Long) {
  try {
    remoteSource.historyApi.deleteFriend(userId)

    if (user.id == authManager.user?.id) {
      removeFriendFromTab(userId, STATE_ALL)
    } else {
      removeFriendFromTab(userId, STATE_MUTUAL)
    }
  } catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    if (throwable is ToastException) eventChannel.send(throwable.toast)

    throwable.printStackTrace()
  }
}

private fun FriendsViewModel.removeFriendFromTab(userId: Long, tabId: Int) {
  val friends = getTabs()[tabId]?.friends?.value

  if (friends != null) {
    val index = friends.indexOfFirst { (it as FriendsItem.Friend).userId == userId }
    // A missing user (index -1) or a list that is not an ArrayList is left unchanged, and
    // updateItems still runs.
    if (index >= 0) (friends as? ArrayList)?.removeAt(index)
  }

  getTabs()[tabId]?.updateItems()
}
