/*
 * Builds a bottom sheet with one switch for opting into beta versions. createBinding inflates the
 * layout and assembles the binding, failing fast if any required view is absent. onViewBound then
 * seeds the switch from the stored preference, shows a progress indicator while the activity's
 * MainViewModel reports an update check, and wires the clicks. The header click handler and the
 * switch listener both receive this fragment.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.reviews.ui.ClickDispatcher
import app.ui.BaseBottomSheetFragment
import app.ui.binding.BetaSheetBinding
import app.ui.reader.SettingsSwitchListener
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.progressindicator.CircularProgressIndicator
import ru.zenvavo.ui.main.MainViewModel
import ru.zenvavo.ui.widgets.LibSwitch
import ru.mangalib.lite.R

class BetaVersionsSheet : BaseBottomSheetFragment<BetaSheetBinding>() {

    init {
        // Set in init so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    private val mainViewModel by activityViewModels<MainViewModel>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): BetaSheetBinding {
        val view = inflater.inflate(R.layout.sheet_get_beta_versions, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.layout_header
        // Each lookup is cast to a nullable type and checked, and the first null ends the chain
        // with missingId still holding that view's id. For example, if the progress bar is absent,
        // the code falls through to the throw with missingId equal to R.id.progressBar.
        val header = z0_2.G(R.id.layout_header, view) as LinearLayout?
        if (header != null) {
            missingId = R.id.linearLayout
            // linearLayout, textView and textView16 must exist for the binding to be built, though
            // none of them is passed to it.
            if (z0_2.G(R.id.linearLayout, view) as LinearLayout? != null) {
                missingId = R.id.linearLayout_switch
                val switchLayout = z0_2.G(R.id.linearLayout_switch, view) as ConstraintLayout?
                if (switchLayout != null) {
                    missingId = R.id.progressBar
                    val progressBar = z0_2.G(R.id.progressBar, view) as CircularProgressIndicator?
                    if (progressBar != null) {
                        missingId = R.id.switch_beta
                        val betaSwitch = z0_2.G(R.id.switch_beta, view) as LibSwitch?
                        if (betaSwitch != null) {
                            missingId = R.id.textView
                            if (z0_2.G(R.id.textView, view) as TextView? != null) {
                                missingId = R.id.textView16
                                if (z0_2.G(R.id.textView16, view) as TextView? != null) {
                                    // Reached only when all seven lookups succeed. The root is
                                    // cast to NestedScrollView, so a root of another type throws
                                    // ClassCastException rather than the missing-view error.
                                    return BetaSheetBinding(
                                        view as NestedScrollView,
                                        header,
                                        switchLayout,
                                        progressBar,
                                        betaSwitch,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its full resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isWrapHeight(): Boolean = true

    override fun isFullScreen(): Boolean = true

    override val collapsedState: Int = 3

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {

        val click = ClickDispatcher(1, this)
        val binding = requireBinding()

        binding.header.setOnClickListener(click)
        // Read once on bind. The change listener is attached only at the end of this method, so
        // setting isChecked here does not fire it.
        val isBetaEnabled = mainViewModel.flowPreferences.store.booleanPref(KEY_BETA_VERSIONS, BETA_VERSIONS).get()
        binding.betaSwitch.isChecked = isBetaEnabled

        // Observed with the view lifecycle owner, so updates stop once the sheet's view is
        // destroyed. The indicator is visible exactly while the value is true.
        mainViewModel.checkingUpdates.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = it
        }

        // Tapping anywhere on the row flips the switch, which then fires the listener attached
        // below.
        binding.switchLayout.setOnClickListener { binding.betaSwitch.toggle() }

        binding.betaSwitch.setOnCheckedChangeListener(SettingsSwitchListener(1, this))
    }

    companion object {

        /**
         * Preference key for the beta opt-in. BETA_VERSIONS is passed alongside it when the value
         * is read.
         */
        const val KEY_BETA_VERSIONS = "beta_versions"
        const val BETA_VERSIONS = false
    }

    /** The activity's MainViewModel, for the switch listener. */
    val mainVM: MainViewModel get() = mainViewModel
}
