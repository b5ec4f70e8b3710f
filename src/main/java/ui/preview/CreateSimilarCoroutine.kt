/*
 * Links the given media to the view model's current media as similar, sending the voted item ids
 * to the images API. On success it calls onSuccess on the main thread and puts the returned item
 * at the top of the "Похожее" group in viewModel.items. It copies the list and the group before
 * doing so, so a new list is assigned rather than the old one being changed. On failure, only a
 * ToastException's toast goes to onError, and the stack trace is always printed.
 */
package ui.preview

import app.errors.ToastException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.preview.details.adapter.DetailsItem

class CreateSimilarCoroutine(
    private val viewModel: PreviewViewModel,
    private val media: Media,
    private val itemIds: IntArray,
    private val onSuccess: () -> Unit,
    private val onError: (Toast) -> Unit
) {

    suspend fun run() {
        runCatching {
            val api = viewModel.remoteSource.getImagesApi()
            api.createSimilar(
                captchaToken = media.source,
                targetId = media.id,
                targetType = media.model,
                similarId = viewModel.media.id,
                similarType = viewModel.media.model,
                votes = itemIds
            )
        }.onSuccess { item ->
            withContext(Dispatchers.Main) {
                onSuccess()
            }
            val oldItems = viewModel.items.value
            // The group is found by exact title match. If it is absent, indexOfFirst gives -1, so
            // items stays unchanged even though onSuccess has already run.
            val groupIndex = oldItems.indexOfFirst {
                it is DetailsItem.GroupItem && it.title == "Похожее"
            }
            if (groupIndex != -1) {
                val newItems = ArrayList(viewModel.items.value)
                val groupItem = newItems.getOrNull(groupIndex) as? DetailsItem.GroupItem
                if (groupItem != null) {
                    val items = ArrayList(groupItem.items)
                    val first = items.firstOrNull()
                    // A first entry that is a MediaVoteItem with a null mediaId empties the whole
                    // group. For example, [vote(null), a] becomes [item], while [a, b] becomes
                    // [item, a, b].
                    if (first is DetailsItem.MediaVoteItem && first.mediaId == null) {
                        items.clear()
                    }
                    items.add(0, item)
                    // The title, collapsible flag and expanded flag are carried over, so only the
                    // group's contents change.
                    val newGroup = DetailsItem.GroupItem(groupItem.title, items, groupItem.isCollapsible, groupItem.isExpanded)
                    newItems[groupIndex] = newGroup
                    viewModel.items.value = newItems
                }
            }
        }.onFailure {
            if (it is ToastException) {
                onError(it.toast)
            }
            it.printStackTrace()
        }
    }
}
