/*
 * Shows the slider's level, one-based, in the item's text view on every change, and stores the
 * zero-based value in the comments max level setting only for user changes.
 */
package app.ui3

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.client.SettingsStore
import app.ui.binding.SliderItemBinding
import com.google.android.material.slider.BaseOnChangeListener
import com.google.android.material.slider.Slider
import ru.mangalib.lite.R

class SliderChangeListener(
    val binding: SliderItemBinding,
    activity: FragmentActivity,
    val flowPreferences: SettingsStore,
) : BaseOnChangeListener<Slider> {

    val activity: Activity = activity

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Truncates toward zero, e.g. 2.7 becomes 2 and is shown as level 3.
        val slider2 = value.toInt()
        binding.textView.text = activity.getString(R.string.from_level, slider2 + 1)
        // Changes made in code refresh the label but are not written back.
        if (fromUser) {
            flowPreferences.commentsMaxLevel.set(slider2)
        }
    }
}
