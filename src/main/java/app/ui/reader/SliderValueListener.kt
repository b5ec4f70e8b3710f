/*
 * Stores every slider value change as an Int in the sheet's reader_container_width preference,
 * including changes not made by the user.
 */
package app.ui.reader

import com.google.android.material.slider.Slider

class SliderValueListener(private val parent: ReaderSettingsSheet) : Slider.OnChangeListener {

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        parent.settings.store.intPref(100, "reader_container_width").set(value.toInt())
    }
}
