/*
 * Shows a bottom sheet that lists every source type and switches the app's source when an enabled
 * row is picked. Rows are built in the order of SourceType.values(), so list positions, the
 * selected index and the enum index match. Picking a row updates the activity's source icon, saves
 * the choice and sets the default source. It then notifies listening child fragments and recreates
 * the activity.
 */
package app.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.client.AppManager
import app.client.EnumConverter
import app.ui.BaseBottomSheetFragment
import app.ui.binding.SheetControlsBinding
import app.ui.sheet.ControlsSectionView
import app.util.ThemeUtils
import app.util.dpToPxInt
import content2.SourceTypes
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.main.MainActivity
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import ui.util.SourceChangeListener

class SourceSheetFragment : BaseBottomSheetFragment<SheetControlsBinding>() {
	init {
		// Apply the bottom sheet dialog theme overlay
		setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
	}


	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = SheetControlsBinding.inflate(inflater, container)

	@SuppressLint("SetTextI18n")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val items = SourceType.values().map {
			val title = it.title
			val icon = it.getLogoFor(requireActivity())
			val subtitle = if (it.isAlternate) getString(R.string.in_development) else null
			val subtitleColor = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.blue)

			// In censored mode only the current source's row is enabled; otherwise every
			// non-alternate source is enabled.
			if (AppManager.AppUtils.isCensored())
				MenuItem(
					title = title,
					imageRes = icon,
					subtitle = subtitle,
					subtitleColor = subtitleColor,
					enabled = AppManager.sourceType == it
				)
			else
				MenuItem(
					title = title,
					imageRes = icon,
					subtitle = subtitle,
					subtitleColor = subtitleColor,
					enabled = !it.isAlternate
				)
		}

		// Index of the default source, used to mark the selected row; indexOf gives -1 if it is
		// not among the values.
		val currentType = SourceType.values().indexOf(SourceTypes.defaultSourceType)

		(binding as SheetControlsBinding).apply {
			layoutHeader.setOnClickListener {
				dismiss()
			}

			textView.text = getString(R.string.site)

			layoutHeader.apply {
				val heightPx = dpToPxInt(4)
				setPadding(paddingLeft, paddingTop, paddingRight, heightPx)
			}

			linearLayout.apply {
				val height = dpToPxInt(5)
				setPadding(paddingLeft, paddingTop, paddingRight, height)

				// Programmatically create a new ControlsSectionView
				val controls = ControlsSectionView(this@SourceSheetFragment.requireContext()).apply {
					setCurrentItem(currentType)
					// Clicks on disabled rows are ignored; position indexes both items and
					// SourceType.values().
					onItemSelected = { position ->
						if (items[position].enabled) {
							val activity = requireActivity() as MainActivity
							val type = SourceType.values()[position]

							activity.binding.sourceIcon.setImageResource(type.getLogoFor(activity))

							// The choice is saved under "source" with MANGALIB as the default, so
							// it outlasts the recreate below.
							activity.viewModel.flowPreferences.store.enumPref("source", EnumConverter(), SourceType.MANGALIB).setValue(type)
							SourceTypes.defaultSourceType = type

							activity.supportFragmentManager.fragments.forEach { fragment ->
								fragment.childFragmentManager.fragments.forEach {
									// Skips fragments that do not listen, and listeners that defer
									// the change while not visible and not resumed; all others are
									// told right away.
									if ((it !is SourceChangeListener) ||
										(it.shouldDeferSourceChange() && !it.isVisible && !it.isResumed)
									) return@forEach

									it.onSourceChanged(type)
								}
							}

							// Recreating the activity rebuilds its screens after the switch, and
							// the sheet is dismissed afterward.
							activity.recreate()
							dismiss()
						}
					}
					setItems(items)
					setHeaderEnabled(false)
					this.itemStyle = ControlsSectionView.ItemStyle.ITEM
					this.itemHeight = dpToPxInt(44)
					this.itemTextSize = 14f
					this.iconSize = dpToPxInt(28)
					this.iconTintEnabled = false
					populateItems()
				}

				// Add the new view to the layout
				addView(controls)
			}
		}
	}

	override fun isWrapHeight() = true
	override fun isFullScreen() = true

	override val collapsedState: Int
		get() = 3
}
