package app.ui

import androidx.lifecycle.u0_2
import androidx.lifecycle.z_2
import app.util.launchLoadingJob
import cc.f1_2
import cc.u1_2
import cc.x_2
import com.google.android.gms.internal.measurement.z0_2
import jb.f
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

abstract class BaseViewModel : u0_2() {
    open val loadingState = z_2<Boolean>()

    var job: f1_2? = null

    /**
     * Unlike launchWithLoadingState, this never touches loadingState.
     */
    fun launchInViewModelScope(context: x_2, block: suspend CoroutineScope.() -> Unit): u1_2 =
        z0_2.N(n5.a_2.K(this), context, CoroutineStart.DEFAULT, block)

    /**
     * Uses this model's loadingState; launchLoading takes any other flag instead.
     */
    protected fun launchWithLoadingState(
        context: x_2, block: suspend CoroutineScope.() -> Unit
    ): u1_2 = launchLoading(loadingState, context, CoroutineStart.DEFAULT, block)

    fun launchLoading(
        loading: z_2<Boolean>,
        context: f,
        start: CoroutineStart,
        block: suspend CoroutineScope.() -> Unit
    ): u1_2 = launchLoadingJob(n5.a_2.K(this), loading, context, start, block)
}
