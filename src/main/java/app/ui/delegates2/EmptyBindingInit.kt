/*
 * Takes an a_2 and does nothing with it, so setup stays empty.
 */
package app.ui.delegates2

import a9.a_2

object EmptyBindingInit : (a_2<*, *>) -> Unit {
    override fun invoke(holder: a_2<*, *>) {  }
}
