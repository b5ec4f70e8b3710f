/*
 * Delegate setup that does nothing, for rows whose views need no configuration.
 */
package filters

import app.adapter.AdapterDelegateScope

object NoOpDelegateInitializer : (AdapterDelegateScope<*, *>) -> Unit {

    override fun invoke(p1: AdapterDelegateScope<*, *>) {

    }

}
