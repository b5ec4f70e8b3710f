package app.ui

import androidx.lifecycle.u0_2
import androidx.lifecycle.z_2
import app.util.launchLoadingJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import com.google.android.gms.internal.measurement.z0_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

abstract class BaseViewModel : u0_2() {
    open val loadingState = z_2<Boolean>()

    var job: Job? = null

    /**
     * Unlike launchWithLoadingState, this never touches loadingState.
     */
    fun launchInViewModelScope(context: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
        z0_2.N(n5.a_2.K(this), context, CoroutineStart.DEFAULT, block)

    /**
     * Uses this model's loadingState; launchLoading takes any other flag instead.
     */
    protected fun launchWithLoadingState(
        context: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit
    ): Job = launchLoading(loadingState, context, CoroutineStart.DEFAULT, block)

    fun launchLoading(
        loading: z_2<Boolean>,
        context: CoroutineContext,
        start: CoroutineStart,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launchLoadingJob(n5.a_2.K(this), loading, context, start, block)
}
