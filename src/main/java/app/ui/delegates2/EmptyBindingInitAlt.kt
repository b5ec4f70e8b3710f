/*
 * Works like EmptyBindingInit: it takes an a_2 and does nothing with it.
 */
package app.ui.delegates2

import a9.a_2

object EmptyBindingInitAlt : (a_2<*, *>) -> Unit {
    override fun invoke(holder: a_2<*, *>) {}
}
