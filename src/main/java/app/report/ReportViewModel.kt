/*
 * Holds the state of a report screen. It keeps the report target read from saved state, buffered
 * channels for error and success toasts, and the loaded report types. Constructing it starts
 * loading the types on the Default dispatcher.
 */
package app.report

import androidx.lifecycle.SavedStateHandle
import app.chapters.SourceRepository
import app.models.AppInfo
import app.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import content2.RemoteSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.Toast
import session.AuthManager

class ReportViewModel(
    savedStateHandle: SavedStateHandle,
    internal val sourceRepository: SourceRepository,
    internal val authManager: AuthManager,
    internal val remoteSource: RemoteSource,
) : BaseViewModel() {

    /**
     * type, targetId and model must all be present in the saved state; if one is missing,
     * construction throws NullPointerException.
     */
    internal val type: String = savedStateHandle["type"]!!
    internal val targetId: Long = savedStateHandle["targetId"]!!
    internal val model: String = savedStateHandle["model"]!!

    /**
     * Buffered channels let senders queue toasts while no collector is active.
     */
    internal val errorChannel = Channel<Toast>(Channel.BUFFERED)
    internal val successChannel = Channel<Toast>(Channel.BUFFERED)
    internal val typesState = MutableStateFlow<List<AppInfo>?>(null)

    init {
        // Load the report types unless they are present or already loading
        if (typesState.value.isNullOrEmpty()) {
            if (job?.isActive != true) {
                // The job is stored so that a later isActive check can see a load in progress.
                job = launchWithLoadingState(Dispatchers.Default) { loadTypes() }
            }
        }
    }
}
