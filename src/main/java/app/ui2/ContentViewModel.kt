/*
 * Concrete sortable list view model that adds nothing to its parent.
 */
package app.ui2

import androidx.lifecycle.SavedStateHandle
import content2.RemoteSource

class ContentViewModel(
    savedStateHandle: SavedStateHandle,
    remoteSource: RemoteSource
) : SortableListViewModel(savedStateHandle, remoteSource)
