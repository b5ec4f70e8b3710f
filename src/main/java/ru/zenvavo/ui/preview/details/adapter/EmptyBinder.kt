/*
 * Does nothing, for rows whose holders need no view setup.
 */
package ru.zenvavo.ui.preview.details.adapter

import a9.a_2

internal object EmptyBinder : (a_2<*, *>) -> Unit {

    override fun invoke(holder: a_2<*, *>) {

    }

}
