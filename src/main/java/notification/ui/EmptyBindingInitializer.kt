/*
 * Accepts any a_2 and does nothing with it; the companion keeps one shared instance.
 */
package notification.ui

import a9.a_2

class EmptyBindingInitializer : (a_2<*, *>) -> Unit {
    override fun invoke(p: a_2<*, *>) = Unit

    companion object {
        val instance = EmptyBindingInitializer()
    }
}
