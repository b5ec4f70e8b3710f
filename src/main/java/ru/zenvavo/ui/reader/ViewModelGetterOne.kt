/*
 * Supplies the activity's ViewModelStore, read from the owner each time it is invoked.
 */
package ru.zenvavo.ui.reader

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

class ViewModelGetterOne(
    private val owner: ComponentActivity
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return owner.viewModelStore
    }
}
