/*
 * Maps a picked index to an OlderThanPeriod, for example 2 to MONTH with 30 days. It stores the
 * days, rebinds the fragment and closes the popup. An out-of-range index does nothing.
 */
package ui.settings.notifications

import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

class ClearPeriodListener(
	private val settings: PeriodFilterState,
	private val fragment: NotificationSettingsFragment,
	private val popupRef: Ref.ObjectRef<PopupWindow>,
) : Function1<Int, Unit> {

	override fun invoke(value: Int) {
		val item = ClearHistoryViewModel.OlderThanPeriod.values().getOrNull(value)
		if (item != null) {
			settings.days = item.days
			fragment.bindSettings(settings)
			popupRef.element?.dismiss()
		}
	}
}
