/*
 * Supplies a custom-view preload hook that does no preloading: it ignores its arguments and always
 * returns the shared empty reference.
 */
package div.preload

import com.yandex.div.core.DivCustomViewAdapter
import com.yandex.div.core.DivPreloader
import com.yandex.div2.DivCustom

object EmptyPreloader {

    @JvmStatic
    fun createEmptyPreload(
        adapter: DivCustomViewAdapter,
        div: DivCustom,
        callBack: DivPreloader.Callback
    ): DivPreloader.PreloadReference = DivPreloader.PreloadReference.EMPTY
}
