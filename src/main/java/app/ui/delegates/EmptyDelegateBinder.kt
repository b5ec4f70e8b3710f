package app.ui.delegates

import app.adapter.AdapterDelegateScope

/**
 * Binder that sets up nothing, for delegates whose views need no listeners or data.
 */
object EmptyDelegateBinder : (AdapterDelegateScope<*, *>) -> Unit {
    override fun invoke(scope: AdapterDelegateScope<*, *>) {
    }
}
