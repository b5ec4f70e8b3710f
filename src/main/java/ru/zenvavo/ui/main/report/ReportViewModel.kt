/*
 * Reads the report type, target id and model from the saved arguments, which must all be present,
 * and starts a ReportLoader job on the default dispatcher at creation. stateFlow starts as null,
 * which the init guard reads as nothing loaded yet.
 */
package ru.zenvavo.ui.main.report

import androidx.lifecycle.SavedStateHandle
import bc.Channel
import cc.MutableStateFlow
import fe.SourceRepository
import ge.AuthManager
import he.RemoteSource
import ig.ReportLoader
import ye.BaseViewModel
import zb.Dispatchers

class ReportViewModel(
    savedStateHandle: SavedStateHandle,
    val sourceRepository: SourceRepository,
    val authManager: AuthManager,
    val remoteSource: RemoteSource
) : BaseViewModel() {
    val type: String = savedStateHandle["type"]!!

    /**
     * Any stored Number is widened to Long, so an Int or a Long argument both work; a missing key
     * throws.
     */
    val targetId: Long = savedStateHandle.get<Number>("targetId")!!.toLong()

    val model: String = savedStateHandle["model"]!!
    val eventChannel = Channel<Any>(Channel.BUFFERED)
    val effectChannel = Channel<Any>(Channel.BUFFERED)
    val stateFlow = MutableStateFlow<List<ReportEntry>?>(null)

    init {
        // Load only when nothing is loaded yet and no load is running.
        if (stateFlow.value.isNullOrEmpty() && loadJob?.isActive != true) loadJob =
            launch(Dispatchers.Default, ReportLoader(this@ReportViewModel, null))
    }

}
