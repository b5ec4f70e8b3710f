package app.runtime

import app.ui.collections.CollectionsFragment

/**
 * Runs one of several unrelated tasks on `target`, chosen by `kind`; `target` must be the type
 * that branch casts to, or the cast throws ClassCastException.
 */
class DispatchRunnable2(
    val kind: Int,
    val target: Any,
) : Runnable {
    /**
     * Every branch ends by returning or throwing, so `run` has no result.
     */
    override fun run() {
        // The library's own lambdas that R8 merged in here are left to their libraries.
        when (kind) {
                18 -> {
                    val collectionsFragment = target as CollectionsFragment

                    val lookup = collectionsFragment.paddingHelper

                    lookup.reset()
                    return
                }
        }
    }
}
