package app.ui.handlers

import androidx.fragment.app.Fragment
import app.collection.CollectionFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.d_2
import com.yandex.div.core.expression.ExpressionsRuntimeProvider
import com.yandex.div.core.view2.errors.ErrorCollector
import com.yandex.div.evaluable.StoredValueProvider
import com.yandex.mobile.ads.impl.er1
import com.yandex.mobile.ads.impl.fz0
import com.yandex.mobile.ads.impl.jd0
import com.yandex.mobile.ads.impl.jr
import com.yandex.mobile.ads.impl.kp
import com.yandex.mobile.ads.impl.qp
import com.yandex.mobile.ads.impl.u9
import ru.mangalib.lite.R
import synchronization.SynchronizationGuard

// id selects the behaviour of invoke; the other callbacks read primary and secondary directly.
class TabSetupHandler(val primary: Any, val id: Int, val secondary: Any) : SynchronizationGuard.CriticalSection,
    StoredValueProvider, jd0.a_2, er1, d_2.b_2 {

    /**
     * Tab 0 gets the "my additions" title and tab 1 gets "favourites"; any other position is left
     * without a title.
     */
    override fun c(tab: TabLayout.g_2, position: Int) {
        val fragment: Fragment = secondary as CollectionFragment
        val titleRes: Int
        if (position != 0) {
            if (position != 1) {
                return
            }
            titleRes = R.string.favourites
        } else {
            titleRes = R.string.my_additions
        }
        tab.b(fragment.f2(titleRes))
    }

    override fun execute(): Any? {
        // Every context in secondary is marked failed, and the result is always null.
        val runner = primary as UploadRunner
        val contexts = secondary as Iterable<*>
        runner.store.markFailed(contexts)
        return null
    }

    override fun a(): Map<*, *> {
        return qp.b(primary as qp, secondary as kp)
    }

    override fun b(name: String): Any? {
        return ExpressionsRuntimeProvider.b(primary as ExpressionsRuntimeProvider, secondary as ErrorCollector, name)
    }

    override fun invoke(value: Any?) {
        // With id 2, secondary must be an Exception; with any other id it must be fz0. value must
        // be u9 in both cases.
        when (id) {
            2 -> {
                jr.W(primary as u9.a_2, secondary as Exception, value as u9)
            }
            else -> {
                jr.e0(primary as u9.a_2, secondary as fz0, value as u9)
            }
        }
    }
}
