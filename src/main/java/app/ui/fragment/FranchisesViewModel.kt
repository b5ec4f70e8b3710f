/*
 * Franchise list view model that exposes its remote source, the favourite request job and a
 * buffered toast channel that the fragment reads.
 */
package app.ui.fragment

import androidx.lifecycle.SavedStateHandle
import content2.RemoteSource
import app.ui2.SortableListViewModel
import kotlinx.coroutines.Job as CoroutineJob
import kotlinx.coroutines.channels.Channel
import ru.zenvavo.client.model.Toast

class FranchisesViewModel(
    savedStateHandle: SavedStateHandle,
    remoteSource: RemoteSource
) : SortableListViewModel(savedStateHandle, remoteSource) {
    val source = remoteSource
    override fun getModelName(): String = "franchise"
    /**
     * Null until the first request; the fragment sets it.
     */
    var job4: CoroutineJob? = null
    val events = Channel<Toast>(Channel.BUFFERED)
}
