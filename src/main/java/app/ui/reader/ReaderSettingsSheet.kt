/*
 * Bottom sheet for the reader's preferences, kept in the settings store of the activity-scoped
 * ReaderViewModel. onViewCreated first fills each control from its stored value. Only after that
 * does it attach listeners, so filling the controls writes nothing back. Each listener stores its
 * new value under the same key and default that was read. updateControlStates runs at setup, on
 * each loading change seen in onViewBound, and when the use-local choice changes. It enables or
 * dims the server picker and shows the local-source toggle only for local chapters.
 * updateModeVisibility hides the pager-only controls in WEBTOON mode.
 */
package app.ui.reader

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.client.SettingsStore
import app.reader.ImageServer
import app.reader.ReaderViewModel
import app.reader.ReadingDirection
import app.ui.BaseBottomSheetFragment
import app.ui.binding.SheetReaderSettingsBinding
import app.ui3.applyNightMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.slider.Slider
import ru.mangalib.lite.R

class ReaderSettingsSheet : BaseBottomSheetFragment<SheetReaderSettingsBinding>() {

	/**
	 * Scoped to the activity so the sheet shares the reader screen's ViewModel state instead of
	 * creating its own.
	 */
	private val viewModel: ReaderViewModel by viewModels(
		ownerProducer = { requireActivity() },
	)

	val settings: SettingsStore
		get() = viewModel.flowPreferences

	init {
		// Set in init so the dialog style is in place before the dialog is created.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
	}

	override fun isFullScreen() = true
	override val collapsedState = BottomSheetBehavior.STATE_EXPANDED
	override fun isWrapHeight() = true

	override fun createBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
	) = SheetReaderSettingsBinding.inflate(inflater, container, false)

	@Suppress("DEPRECATION")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		with(requireBinding()) {
			buttonClose.setOnClickListener { dismiss() }

			val currentMode = settings.getReaderMode().get()
			// Button positions follow enum order, and the mode listener maps back with
			// entries[index], so the two orders must match.
			val currentModeIdx = ReadingDirection.entries.indexOf(currentMode)
			buttonToggleGroupMode.checkedButton = currentModeIdx

			val currentServer = settings.getReaderServer().get()
			val currentServerIdx = ImageServer.entries.indexOf(currentServer)
			buttonToggleGroupServer.checkedButton = currentServerIdx

			// Keys and defaults here must match the ones in the listeners and in
			// updateControlStates, or reads and writes would disagree.
			val currentTheme = settings.store.intPref(
				key = "reader_theme",
				default = 1,
			).get()

			buttonToggleGroupTheme.checkedButton = currentTheme

			val currentSmoothScroll = settings.store.booleanPref(
				key = "reader_pager_smooth_scroll",
				default = false,
			).get()

			// Button 0 means "on", button 1 means "off"
			buttonToggleGroupSmoothScroll.checkedButton = if (currentSmoothScroll) 0 else 1

			val smartMode = settings.store.booleanPref(
				key = "reader_use_local",
				default = true,
			).get()

			// As with smooth scroll, button 0 means the preference is on.
			buttonToggleGroupUseLocal.checkedButton = if (smartMode) 0 else 1

			val fitScreen = settings.store.intPref(
				key = "reader_fit_image",
				default = 0,
			).get()

			// The fit setting is stored as the button index itself, with no mapping.
			buttonToggleGroupFit.checkedButton = fitScreen

			val containerWidth = settings.store.intPref(
				key = "reader_container_width",
				default = 100,
			).get()
			// The stored width must lie inside the slider's range, since Material Slider rejects
			// values outside valueFrom..valueTo.
			sliderWidth.value = containerWidth.toFloat()

			val offPageTurning = settings.store.booleanPref(
				key = "reader_off_page_turning",
				default = false,
			).get()

			switchOffTurning.isChecked = offPageTurning

			val hidePageNumber = settings.store.booleanPref(
				key = "reader_hide_page_number",
				default = true,
			).get()

			switchHidePageNumber.isChecked = hidePageNumber

			val controller = WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView)
			// Light hand icons are used when the status bar content is not light
			val isLightTheme = !controller.isAppearanceLightStatusBars

			updateModeVisibility(currentMode)
			// A loading value that is still null counts as not loading.
			updateControlStates(viewModel.isLoading.value ?: false)

			val ic1 = AnimatedVectorDrawableCompat.create(
				requireContext(),
				if (isLightTheme) R.drawable.avd_hand_vertical_browsing_light
				else R.drawable.avd_hand_vertical_browsing_dark,
			)

			// create can return null, in which case the button simply keeps its icon. The end
			// callback posts the restart rather than calling start directly, so the loop restarts
			// from the button's message queue after the callback returns.
			ic1?.apply {
				registerAnimationCallback(
					object : Animatable2Compat.AnimationCallback() {
						override fun onAnimationEnd(drawable: Drawable) {
							buttonWebtoon.post(DrawableStartRunnable(this@apply, 0))
						}
					},
				)
				buttonWebtoon.icon = this
				start()
			}

			val ic3 = AnimatedVectorDrawableCompat.create(
				requireContext(),
				if (isLightTheme) R.drawable.avd_hand_ltr_browsing_light
				else R.drawable.avd_hand_ltr_browsing_dark,
			)

			ic3?.apply {
				registerAnimationCallback(
					object : Animatable2Compat.AnimationCallback() {
						override fun onAnimationEnd(drawable: Drawable) {
							buttonLtr.post(DrawableStartRunnable(this@apply, 0))
						}
					},
				)
				buttonLtr.icon = this
				start()
			}

			val ic5 = AnimatedVectorDrawableCompat.create(
				requireContext(),
				if (isLightTheme) R.drawable.avd_hand_rtl_browsing_light
				else R.drawable.avd_hand_rtl_browsing_dark,
			)

			ic5?.apply {
				registerAnimationCallback(
					object : Animatable2Compat.AnimationCallback() {
						override fun onAnimationEnd(drawable: Drawable) {
							buttonRtl.post(DrawableStartRunnable(this@apply, 0))
						}
					},
				)
				buttonRtl.icon = this
				start()
			}

			// Tapping a row flips its switch, which fires the change listener below and so
			// persists the value.
			layoutPageTurning.setOnClickListener { switchOffTurning.isChecked = !switchOffTurning.isChecked }
			layoutHideNumber.setOnClickListener { switchHidePageNumber.isChecked = !switchHidePageNumber.isChecked }

			switchOffTurning.setOnCheckedChangeListener { _, isChecked ->
				settings.store.booleanPref(
					key = "reader_off_page_turning",
					default = false,
				).set(isChecked)
			}

			switchHidePageNumber.setOnCheckedChangeListener { _, isChecked ->
				settings.store.booleanPref(
					key = "reader_hide_page_number",
					default = true,
				).set(isChecked)
			}

			// Visibility is updated before the mode is saved; e.g. picking the WEBTOON button
			// hides the smooth-scroll, fit and page-turning rows.
			buttonToggleGroupMode.onCheckedListener = { index ->
				val newMode = ReadingDirection.entries[index]
				updateModeVisibility(newMode)
				settings.getReaderMode().set(newMode)
			}

			buttonToggleGroupServer.onCheckedListener = { index ->
				settings.getReaderServer().set(ImageServer.entries[index])
			}

			// The theme is saved before applyNightMode runs, so the value is stored even when the
			// sheet then dismisses itself.
			buttonToggleGroupTheme.onCheckedListener = { index ->
				settings.store.intPref(
					key = "reader_theme",
					default = 1,
				).set(index)

				if (requireActivity().applyNightMode(index)) {
					dismiss()
				}
			}

			buttonToggleGroupSmoothScroll.onCheckedListener = { index ->
				settings.store.booleanPref(
					key = "reader_pager_smooth_scroll",
					default = false,
				).set(index == 0)
			}

			// The server picker's enabled state depends on this preference, so control states are
			// recomputed right after it is saved.
			buttonToggleGroupUseLocal.onCheckedListener = { index ->
				settings.store.booleanPref(
					key = "reader_use_local",
					default = true,
				).set(index == 0)

				updateControlStates(viewModel.isLoading.value ?: false)
			}

			buttonToggleGroupFit.onCheckedListener = { index ->
				settings.store.intPref(
					key = "reader_fit_image",
					default = 0,
				).set(index)
			}

			sliderWidth.addOnSliderTouchListener(
				object : Slider.OnSliderTouchListener {
					override fun onStartTrackingTouch(slider: Slider) = Unit
					// Width is saved only when the finger lifts, not on every drag step; toInt
					// truncates, so 87.6 is stored as 87.
					override fun onStopTrackingTouch(slider: Slider) {
						settings.store.intPref(
							key = "reader_container_width",
							default = 100,
						).set(slider.value.toInt())
					}
				},
			)
		}
	}

	@Suppress("DEPRECATION")
	override fun onViewBound(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	) {
		// Bound to the view's lifecycle so updates stop once the sheet's view is destroyed.
		viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
			updateControlStates(isLoading)
		}
	}

	/**
	 * Re-reads the use-local preference on each call. Example: use-local on, a local chapter and
	 * isLoading true give isLocalAvailable true, so serverEnabled is false, the picker is disabled
	 * at 0.3 alpha and the label is 0.3 too.
	 */
	private fun updateControlStates(isLoading: Boolean) {
		// A null current chapter counts as not local.
		val isLocalChapter = viewModel.currentChapter?.local == true

		with(requireBinding()) {
			val smartMode = settings.store.booleanPref(
				key = "reader_use_local",
				default = true,
			).get()

			val isLocalAvailable = smartMode && isLocalChapter

			val serverEnabled = isLoading && !isLocalAvailable

			buttonToggleGroupServer.isEnabled = serverEnabled
			buttonToggleGroupServer.alpha = if (serverEnabled) 1f else 0.3f

			textViewServer.alpha = if (!isLoading || isLocalAvailable) 0.3f else 1f

			if (isLocalChapter) {
				buttonToggleGroupUseLocal.isVisible = true
				textViewLocal.isVisible = true
			} else {
				buttonToggleGroupUseLocal.isVisible = false
				textViewLocal.isVisible = false
			}
		}
	}

	/**
	 * Smooth-scroll, fit and page-turning controls are shown for every mode except WEBTOON.
	 */
	private fun updateModeVisibility(mode: ReadingDirection) {
		with(requireBinding()) {
			val isVertical = mode != ReadingDirection.WEBTOON
			textViewSmoothScroll.isVisible = isVertical
			buttonToggleGroupSmoothScroll.isVisible = isVertical
			textViewFit.isVisible = isVertical
			buttonToggleGroupFit.isVisible = isVertical

			layoutPageTurning.isVisible = isVertical
		}
	}

	companion object {
		const val ZERO_INDEX = 0
	}
}
