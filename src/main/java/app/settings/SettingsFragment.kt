/*
 * Builds the settings screen. The layout is inflated into a binding assembled by hand, and
 * onViewCreated then sets up the toolbar, version labels, profile visibility and dividers. It
 * wires the section buttons to the single onClick handler, which pushes a sub-screen through the
 * router, opens a page in the app, asks to confirm logout, or opens an update-check dialog. The
 * dialog and the version banner both read the MainViewModel shared with the host activity:
 * checkingUpdates drives the dialog's progress state, and versionLiveData tells whether an update
 * was found. Injection in onAttach has to finish before onViewCreated reads authManager.
 */
package app.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.net.toUri
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.client.AppManager
import app.client.AppManager.AppUtils
import app.ui.BaseFragment
import app.ignore.IgnoreListFragment
import app.settings.content.ContentFilterFragment
import faq.FaqFragment
import ui.settings.notifications.NotificationSettingsFragment
import app.navigation.findRouter
import app.ui.binding.CheckUpdateBinding
import app.ui.binding.SettingsBinding
import app.ui3.showConfirmDialog
import app.util.animateOnTouch
import app.util.animateRippleTouch
import app.util.createDivider
import app.util.dpToPxInt
import app.util.openLinkInApp
import app.util.resolveThemeAttr
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import ru.zenvavo.ui.main.MainViewModel
import ru.mangalib.lite.BuildConfig
import ru.mangalib.lite.R
import session.AuthManager

/**
 * The fragment is its own View.OnClickListener, so buttons from several sections share one when on
 * the view id; a button reaches onClick only if onViewCreated wired it.
 */
class SettingsFragment : BaseFragment<SettingsBinding>(), View.OnClickListener {

    /**
     * Filled in onAttach and read in onViewCreated to decide whether the profile card and logout
     * button show, so it must not be read before attach.
     */
    @Inject
    lateinit var authManager: AuthManager

    /**
     * Scoped to the activity, so the found version and the checking flag are the same instance
     * other fragments of that activity get, and they outlive this fragment's view.
     */
    internal val viewModel: MainViewModel by activityViewModels()

    /**
     * Read once, on first use; requireArguments throws if the fragment was created without
     * arguments, and a missing "appBar" key reads as false.
     */
    private val showAppBar: Boolean by lazy { requireArguments().getBoolean("appBar") }

    @SuppressLint("SetTextI18n")
    /**
     * No Hilt base of its own stands among the files: on attach the fragment's component (the
     * app's member injector) fills the injected fields.
     */
    override fun onAttach(context: android.content.Context) {
        // The cast expects the generated component to implement app.di.MemberInjector; any other
        // component type fails here with a ClassCastException.
        super.onAttach(context)
        (dagger.hilt.android.internal.managers.FragmentComponentManager(this).generatedComponent() as app.di.MemberInjector)
            .injectSettingsFragment(this)
    }

    /**
     * The binding already exists from createBinding; the version observer below is tied to
     * viewLifecycleOwner, so it stops when this view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keep the toolbar below the system bars
        addInsetsListener(view, 7) { _, insets, _ ->
            (binding as SettingsBinding).toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Only the top inset is applied, as a margin on the toolbar; the other sides are
                // left alone here.
                topMargin = insets.top
            }
        }

        (binding as SettingsBinding).run {
            // Without the flag the toolbar gets no navigation icon and no click handler.
            if (showAppBar) {
                toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)

                // The icon is tinted from the theme's textColor attribute, so it follows the
                // current theme.
                toolbar.setNavigationIconTint(requireContext().resolveThemeAttr(R.attr.textColor))

                toolbar.setNavigationOnClickListener { handleBack() }
            }

            textViewVersion.text = getString(R.string.version, "1.1.0")
            textViewBuild.text = "#35"

            // Both read hasToken once, at view creation; nothing in this fragment updates them
            // again while the view lives.
            cardViewProfile.isVisible = authManager.hasToken()
            buttonLogout.isVisible = authManager.hasToken()

            // Alpha 20 out of 255 turns the theme color into a faint background tint behind the
            // text.
            textViewReportUpdate.backgroundTintList = ColorStateList
                .valueOf(requireContext().resolveThemeAttr(R.attr.blue)).withAlpha(20)

            buttonLogout.backgroundTintList = ColorStateList
                .valueOf(requireContext().resolveThemeAttr(R.attr.red)).withAlpha(20)

            // The logout button is wired on its own; the loops below reach only MaterialButton
            // children of the four section layouts.
            buttonLogout.animateOnTouch(scale = 0.97f)
            buttonLogout.setOnClickListener(this@SettingsFragment)

            // Dividers are inserted between each section's buttons before the loops below walk the
            // children.
            addDividers(linearLayoutProfile)

            addDividers(linearLayoutApp)

            addDividers(linearLayoutHelp)

            // Only MaterialButton children get the shared listener; any other child of the section
            // stays unwired here.
            linearLayoutProfile.children.forEach { view ->
                if (view is MaterialButton) {
                    view.setOnClickListener(this@SettingsFragment)
                }
            }

            linearLayoutApp.children.forEach { view ->
                if (view is MaterialButton) {
                    view.setOnClickListener(this@SettingsFragment)
                }
            }

            linearLayoutHelp.children.forEach { view ->
                if (view is MaterialButton) {
                    view.setOnClickListener(this@SettingsFragment)
                }
            }

            // When AppUtils.isCensored() is true the whole section is hidden and its buttons are
            // never wired, so their ids never reach onClick from this screen.
            linearLayoutOther.isVisible = !AppUtils.isCensored()

            if (!AppUtils.isCensored()) {
                linearLayoutOther.children.forEach { view ->
                    if (view is MaterialButton) {
                        view.setOnClickListener(this@SettingsFragment)
                    }
                }
            }

            textViewReportUpdate.animateRippleTouch(0.85f)
            // The same confirm-and-open step is reached from the update dialog's report button,
            // with the same link and message.
            textViewReportUpdate.setOnClickListener {
                showConfirmOpenLink(
                    activity = requireActivity(),
                    link = Graph.BINARY_RELEASE_URL,
                    text = getString(R.string.report_need_update, viewModel.appManager.versionLiveData.value?.versionName)
                )
            }

            buttonBugReport.animateOnTouch(scale = 0.97f, alpha = 0.96f)
            buttonBugReport.setOnClickListener {
                requireContext().openLinkInApp(
                    Graph.ISSUES_URL.toUri()
                )
            }

            // The banner appears only while a version is held, and its text is refreshed each time
            // a new version value arrives, for example after the update dialog's check finds one.
            viewModel.appManager.versionLiveData.observe(viewLifecycleOwner) { versionData ->
                textViewReportUpdate.isVisible = versionData != null

                if (versionData != null) {
                    textViewReportUpdate.text = getString(
                        R.string.report_need_update,
                        versionData.versionName
                    )
                }
            }
        }
    }

    /**
     * v may be null; a null id, like any id not listed here, matches no branch and the click does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_data_and_memory -> {
                // Each sub-screen is pushed under its own key string, with a fresh fragment
                // created by the lambda when the router opens it.
                findRouter().navigateTo(
                    FragmentScreen("data_and_memory", false) { DataAndMemoryFragment() }
                )
            }

            R.id.button_personalization -> {
                findRouter().navigateTo(
                    FragmentScreen("personalization", false) { PersonalizationFragment() }
                )
            }

            R.id.button_updates -> {
                // The check starts before the dialog is built; the dialog then follows its
                // progress through checkingUpdates instead of a callback.
                viewModel.checkForUpdates()

                // The dialog view is inflated without a parent and bound by hand through
                // requireChild, so a missing id fails at once with its resource name.
                val view = layoutInflater.inflate(R.layout.dialog_check_update, null, false)
                val buttonPositive = view.requireChild<MaterialButton>(R.id.button_positive)
                val progressBar = view.requireChild<CircularProgressIndicator>(R.id.progressBar)
                val textView = view.requireChild<TextView>(R.id.textView)
                val textViewMessage = view.requireChild<TextView>(R.id.textView_message)
                val textViewSubtitle = view.requireChild<TextView>(R.id.textView_subtitle)
                val binding = CheckUpdateBinding(
                    view as NestedScrollView,
                    buttonPositive,
                    progressBar,
                    textView,
                    textViewMessage,
                    textViewSubtitle
                )

                // Both are assigned after the lambdas that read them are created, so the lambdas
                // capture these mutable locals and read them at click or dismiss time.
                var dialog: Dialog? = null
                var checkingObserver: Observer<Boolean>? = null

                // Any way of dismissing clears the found version and detaches the checking
                // observer, so the old observer stops writing into the closed dialog's views.
                MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm)
                    .setOnDismissListener {
                        viewModel.appManager.resetVersion()
                        checkingObserver?.let { viewModel.checkingUpdates.removeObserver(it) }
                    }
                    .setView(view)
                    .create().also { dialog = it }
                    .show()

                // Default handlers: either button just closes the dialog; both are replaced below
                // once a version is found.
                binding.textView.setOnClickListener {
                    dialog?.dismiss()
                }

                binding.buttonPositive.setOnClickListener {
                    dialog?.dismiss()
                }

                // Registered against the fragment's lifecycle rather than the view's, so only the
                // dismiss listener removes it; if checkingUpdates already holds a value, LiveData
                // delivers it right away while the fragment is started.
                viewModel.checkingUpdates.observe(this, Observer<Boolean> { checkingUpdates ->
                    binding.progressBar.isVisible = checkingUpdates
                    binding.textView.text = getString(if (checkingUpdates) R.string.cancel else R.string.ok)

                    // While checking, the positive button is disabled and both message lines are
                    // hidden, leaving only the progress indicator and the cancel label.
                    if (checkingUpdates) {
                        binding.buttonPositive.isEnabled = false
                        binding.buttonPositive.text = getString(R.string.check_updates)
                        binding.textViewSubtitle.isVisible = false
                        binding.textViewMessage.isVisible = false
                    } else {
                        binding.buttonPositive.isEnabled = true

                        val versionData = viewModel.appManager.versionLiveData.value

                        // The new version name goes into the message when an update was found;
                        // otherwise the no-updates text is shown.
                        val text = if (versionData != null) {
                            getString(R.string.report_need_update, versionData.versionName)
                        } else {
                            getString(R.string.no_new_updates)
                        }

                        // Once the check has ended this label replaces the one set above: report
                        // when a version was found, cancel otherwise.
                        binding.textView.text = getString(if (versionData != null) R.string.report else R.string.cancel)
                        binding.textViewMessage.text = text
                        binding.textViewSubtitle.isVisible = versionData != null

                        // Example: with a version found, the subtitle names it, textView reads
                        // report and offers the release page, and the positive button reads update
                        // and offers versionData.downloadUrl.
                        if (versionData != null) {
                            binding.textViewSubtitle.text = getString(R.string.need_update, versionData.versionName)

                            // These lambdas capture this versionData, so they keep the version
                            // seen when the check finished even if the LiveData changes later.
                            binding.textView.setOnClickListener {
                                dialog?.dismiss()

                                showConfirmOpenLink(
                                    activity = requireActivity(),
                                    link = Graph.BINARY_RELEASE_URL,
                                    text = getString(R.string.report_need_update, versionData.versionName)
                                )
                            }

                            binding.buttonPositive.text = getString(R.string.update)
                            binding.buttonPositive.setOnClickListener {
                                dialog?.dismiss()

                                // RELEASE gets the generic update-page text; every other version
                                // type gets the beta text with the version name.
                                showConfirmOpenLink(
                                    activity = requireActivity(),
                                    link = versionData.downloadUrl,
                                    text = when (versionData.versionType) {
                                        AppManager.VersionType.RELEASE -> getString(R.string.open_update_page)
                                        else -> getString(R.string.update_to_beta, versionData.versionName)
                                    }
                                )
                            }
                        }
                    }
                }.also { checkingObserver = it })
            }

            R.id.button_information -> {
                findRouter().navigateTo(
                    FragmentScreen("edit_information", false) { EditInformationFragment() }
                )
            }

            R.id.button_ignore_list -> {
                findRouter().navigateTo(
                    FragmentScreen("ignore_list", false) { IgnoreListFragment() }
                )
            }

            R.id.button_content_filter -> {
                findRouter().navigateTo(
                    FragmentScreen("content_filter", false) { ContentFilterFragment() }
                )
            }

            R.id.button_notifications -> {
                findRouter().navigateTo(
                    FragmentScreen("notification_settings", false) { NotificationSettingsFragment() }
                )
            }

            R.id.button_logout -> {
                // Logout runs only after the user confirms, through the view model on
                // Dispatchers.IO.
                requireActivity().showConfirmDialog(
                    message = getString(R.string.logout_desc),
                    positiveButtonText = R.string.exit,
                    onConfirm = {
                        viewModel.launchInViewModelScope(Dispatchers.IO) { viewModel.authManager.logout() }
                    }
                )
            }

            R.id.button_tester -> {
                // The sheet is shown through parentFragmentManager under a fixed tag.
                BetaVersionsSheet().show(parentFragmentManager, "BetaVersionsSheet")
            }

            R.id.button_feedback -> {
                // Feedback and the user agreement open fixed web pages inside the app instead of
                // pushing a screen.
                requireContext().openLinkInApp(
                    Uri.parse("https://app.example/contact-us/")
                )
            }

            R.id.button_faq -> {
                findRouter().navigateTo(
                    FragmentScreen("faq", false) { FaqFragment() }
                )
            }

            R.id.button_user_agreement -> {
                requireContext().openLinkInApp(
                    Uri.parse("https://app.example/news/polzovatelskoe-soglasenie")
                )
            }
        }
    }

    /**
     * The binding is assembled by hand: every expected view is looked up, including ones the
     * binding does not keep, so a layout missing any of them fails here; the root must be a
     * CoordinatorLayout or the cast throws.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        val layoutInflater = inflater
        val parent = container
        // attachToRoot is false, so the returned root is not added to the container here.
        val view = layoutInflater.inflate(R.layout.fragment_settings, parent, false)
        // Looked up only to check that it exists; the result is discarded, as in the other bare
        // requireChild calls below.
        view.requireChild<AppBarLayout>(R.id.appbar)
        val buttonBugReport = view.requireChild<MaterialButton>(R.id.button_bug_report)
        view.requireChild<MaterialButton>(R.id.button_content_filter)
        view.requireChild<MaterialButton>(R.id.button_data_and_memory)
        view.requireChild<MaterialButton>(R.id.button_faq)
        view.requireChild<MaterialButton>(R.id.button_feedback)
        view.requireChild<MaterialButton>(R.id.button_ignore_list)
        view.requireChild<MaterialButton>(R.id.button_information)
        val buttonLogout = view.requireChild<MaterialButton>(R.id.button_logout)
        view.requireChild<MaterialButton>(R.id.button_notifications)
        view.requireChild<MaterialButton>(R.id.button_personalization)
        view.requireChild<MaterialButton>(R.id.button_tester)
        view.requireChild<MaterialButton>(R.id.button_updates)
        view.requireChild<MaterialButton>(R.id.button_user_agreement)
        val cardViewProfile = view.requireChild<CardView>(R.id.cardView_profile)
        val linearLayoutApp = view.requireChild<LinearLayout>(R.id.linearLayout_app)
        val linearLayoutHelp = view.requireChild<LinearLayout>(R.id.linearLayout_help)
        val linearLayoutOther = view.requireChild<LinearLayout>(R.id.linearLayout_other)
        val linearLayoutProfile = view.requireChild<LinearLayout>(R.id.linearLayout_profile)
        view.requireChild<NestedScrollView>(R.id.nestedScrollView2)
        val textViewBuild = view.requireChild<TextView>(R.id.textView_build)
        val textViewReportUpdate = view.requireChild<TextView>(R.id.textView_report_update)
        val textViewVersion = view.requireChild<TextView>(R.id.textView_version)
        val toolbar = view.requireChild<MaterialToolbar>(R.id.toolbar)
        return SettingsBinding(
            view as CoordinatorLayout,
            buttonBugReport,
            buttonLogout,
            cardViewProfile,
            linearLayoutApp,
            linearLayoutHelp,
            linearLayoutOther,
            linearLayoutProfile,
            textViewBuild,
            textViewReportUpdate,
            textViewVersion,
            toolbar
        )
    }

    // Finds a child view of an inflated layout or fails with the missing id's resource name
    private fun <T : View> View.requireChild(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Puts a divider before every MaterialButton of the layout except the first, so that
     * consecutive buttons in a section are separated.
     */
    private fun addDividers(linearLayout: LinearLayout) {
        // Keys are target indexes in the final child list; the dividers are only collected during
        // the scan and added after it, so the scan reads indexes that no insert has shifted.
        val dividers = hashMapOf<Int, View>()
        var buttonsCount = 0

        for (index in 0 until linearLayout.childCount) {
            val view = linearLayout.getChildAt(index)
            if (view != null && view is MaterialButton) {
                if (buttonsCount > 0) {
                    // Example: children [B1, T, B2, B3]. B1 at index 0 gets none; B2 at index 2
                    // gets key 2+1-1 = 2; B3 at index 3 gets key 3+2-1 = 4, since one divider will
                    // already sit before it. Inserting at 2 and then at 4 gives [B1, T, D, B2, D,
                    // B3]. Each divider is indented by a 45 dp start margin.
                    dividers[index + buttonsCount - 1] = requireContext()
                        .createDivider()
                        .also { divider ->
                            divider.updateLayoutParams<ViewGroup.MarginLayoutParams> { marginStart = dpToPxInt(45) }
                        }
                }

                // Counted after the key is computed, so buttonsCount - 1 is the number of dividers
                // already planned before this button.
                buttonsCount += 1
            }
        }

        // Each key counts the dividers placed before it, so the positions come out as in the
        // example only when inserts go from the lowest key up; an addView that throws is printed
        // and the remaining dividers are still added.
        for (pair in dividers) {
            val (key, value) = pair
            try {
                linearLayout.addView(value, key)
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }
}
