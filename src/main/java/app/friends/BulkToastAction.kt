package app.friends

import content2.SourceTypes

private const val SUCCESS = 4

// Applies [status] to all pending requests at once and clears the requests tab on success.
suspend fun FriendsViewModel.bulkToastAction(status: Int) {
  val bulkResponse = remoteSource.historyApi.bulk(SourceTypes.defaultSourceType.code, status)

  // The response is shown whatever its type.
  eventChannel.send(bulkResponse)

  // Only on success is the requests tab cleared back to the empty label.
  if (bulkResponse.type == SUCCESS) {
    getTabs()[STATE_REQUEST_OUTPUT]?.friends?.value = null
    getTabs()[STATE_REQUEST_OUTPUT]?.items?.value = buildItems(false)
  }
}
