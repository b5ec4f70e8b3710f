/*
 * A delegate setup that does nothing, for rows that need no listeners or binding.
 */
package app.sort

import app.adapter.AdapterDelegateScope

public class EmptyDelegateBinder : (AdapterDelegateScope<*, *>) -> Unit {
    override fun invoke(delegate: AdapterDelegateScope<*, *>) {}
}
