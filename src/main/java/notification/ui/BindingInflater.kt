/*
 * Function object that inflates NotificationPlaceholderBinding into the given parent; the
 * companion keeps one shared instance because the object holds no state.
 */
package notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.NotificationPlaceholderBinding

class BindingInflater : (LayoutInflater, ViewGroup) -> NotificationPlaceholderBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): NotificationPlaceholderBinding =
        NotificationPlaceholderBinding.inflate(inflater, parent)

    companion object {
        val instance = BindingInflater()
    }
}
