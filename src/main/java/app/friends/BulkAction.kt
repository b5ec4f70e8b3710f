/*
 * Sends a status change for one user, then edits the cached tab lists in place rather than
 * reloading. The user leaves the outgoing-requests tab and, for status 1, is appended to the
 * all-friends tab.
 */
package app.friends

import app.adapter.FriendsItem
import app.errors.ToastException
import content2.SourceTypes
import kotlin.coroutines.cancellation.CancellationException

private const val FRIENDS_ACTION_APPROVE = 1

// Updates the friendship with [userId]; on approval the user moves from the requests tab to the friends tab.
suspend fun FriendsViewModel.bulkAction(userId: Long, tabId: Int) {
  try {
    remoteSource.historyApi.updateStatus(tabId, userId, SourceTypes.defaultSourceType.code)

    getTabs()[STATE_REQUEST_OUTPUT]?.let { tab ->
      val friends = tab.friends.value

      if (friends != null) {
        // No match gives -1, and getOrNull(-1) is null, so an unknown user leaves every list
        // untouched.
        val index = friends.indexOfFirst { (it as FriendsItem.Friend).userId == userId }
        val friendship = friends.getOrNull(index) as FriendsItem.Friend?

        if (friendship != null) {
          (friends as? ArrayList)?.removeAt(index)
          // The list is mutated in place, so friends emits nothing; updateItems rebuilds items so
          // the screen sees the change.
          getTabs()[STATE_REQUEST_OUTPUT]?.updateItems()

          if (tabId == FRIENDS_ACTION_APPROVE) {
            getTabs()[STATE_ALL]?.let { allTab ->
              val allFriends = allTab.friends.value

              if (allFriends != null) {
                friendship.position = 1
                friendship.checked = true
                (allFriends as? ArrayList)?.add(friendship)
              }
            }

            getTabs()[STATE_ALL]?.updateItems()
          }
        }
      }
    }
  } catch (throwable: Throwable) {
    // Cancellation must propagate; a ToastException's toast reaches the screen, and anything else
    // is only printed.
    if (throwable is CancellationException) throw throwable
    if (throwable is ToastException) eventChannel.send(throwable.toast)

    throwable.printStackTrace()
  }
}
