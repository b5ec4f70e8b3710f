/*
 * Holds one value. The constructor's initial value never triggers onChange; only a later set with
 * a different value does.
 */
package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that calls [onChange] whenever a different value is set.
 */
class InvalidatingProperty<T>(
    private var value: T,
    private val onChange: () -> Unit,
) : ReadWriteProperty<Any?, T> {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override operator fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: T,
    ) {
        // The comparison uses equals, so setting an equal but distinct object neither stores it
        // nor calls onChange.
        if (this.value == value) {
            return
        }

        // The value is stored before the callback, so onChange reads the new value.
        this.value = value
        onChange.invoke()
    }
}
