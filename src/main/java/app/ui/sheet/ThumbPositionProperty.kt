/*
 * Property named thumbPos that gets and sets a LibSwitch's thumbPosition; a null switch or value
 * throws NullPointerException.
 */
package app.ui.sheet

import android.util.Property
import ru.zenvavo.ui.widgets.LibSwitch

class ThumbPositionProperty(
    type: Class<Float>?
) : Property<LibSwitch?, Float?>(type, "thumbPos") {
    override fun get(`object`: LibSwitch?): Float {
        return `object`!!.thumbPosition
    }

    override fun set(`object`: LibSwitch?, value: Float?) {
        `object`!!.thumbPosition = value!!
    }
}
