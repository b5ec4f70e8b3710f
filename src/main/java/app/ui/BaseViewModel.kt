/*
 * Base view model that starts coroutines in viewModelScope, which cancels them when the model is
 * cleared. launchWithLoadingState passes the model's own loadingState to launchLoading, which
 * hands everything to launchLoadingJob with the chosen start mode.
 */
package app.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.launchLoadingJob
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    /**
     * Open, so a subclass can supply its own LiveData; launchWithLoadingState always uses the
     * overriding value.
     */
    open val loadingState = MutableLiveData<Boolean>()

    var job: Job? = null

    /**
     * Plain launch with the given context and default start; loadingState is not touched.
     */
    fun launchInViewModelScope(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(context, CoroutineStart.DEFAULT, block)

    fun launchWithLoadingState(
        context: CoroutineContext, block: suspend CoroutineScope.() -> Unit
    ): Job = launchLoading(loadingState, context, CoroutineStart.DEFAULT, block)

    fun launchLoading(
        loading: MutableLiveData<Boolean>,
        context: CoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launchLoadingJob(loading, context, start, block)
}
