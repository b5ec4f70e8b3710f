/*
 * Shows and edits a user's notification settings: push delivery, per-event checkboxes, an age
 * limit for comment notifications and a grid of folder checkboxes. The view starts hidden behind a
 * spinner, and the view model's loading, pendingSettings and foldersState streams fill it in once
 * data arrives. Checkbox listeners write straight into the emitted settings object or folder
 * objects. Nothing is stored until one of the save buttons hands that state to the view model. The
 * push switch first obtains or deletes the Firebase messaging token and only then calls the view
 * model to subscribe or unsubscribe.
 */
package ui.settings.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.messaging.FirebaseMessaging
import content2.SourceTypes
import app.ui.binding.SettingRow
import app.ui.cache.ContentCache.FolderFilter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.Toast
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.ToastUtils
import app.util.animateOnTouch
import app.util.dpToPxInt
import android.content.Intent
import android.provider.Settings
import android.widget.PopupWindow
import app.ui.sheet.MenuView
import app.ui3.showPopupMenu
import kotlin.jvm.internal.Ref
import ru.zenvavo.ui.widgets.controls.MenuItem

class NotificationSettingsFragment : BaseFragment<ViewBinding>() {

    /**
     * Scoped to this fragment by viewModels(), so the same instance and its pending state outlive
     * view recreation.
     */
    val viewModel: ClearHistoryViewModel by viewModels()

    /**
     * Wires the toolbar, buttons and push switch, starts the view-lifecycle collectors, and then
     * observes the settings and loading LiveData; every view access goes through the SettingRow
     * cast of binding.
     */
    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Pads the app bar by the top system inset so the toolbar sits below the status bar.
        addInsetsListener((binding as SettingRow).root, 7) { _, insets, _ ->
            (binding as SettingRow).appbar.updatePadding(top = insets.top)
        }
        with(binding as SettingRow) {
            toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
            val tint = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)
            toolbar.setNavigationIconTint(tint)
            toolbar.setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            buttonEnableNotifications.animateOnTouch(0.96f)
            buttonCommentsAge.animateOnTouch(0.96f)
            buttonSavePush.animateOnTouch(0.96f)
            buttonSaveOther.animateOnTouch(0.96f)
            buttonSaveFolders.animateOnTouch(0.96f)
            // Content stays hidden until the settings observer or setLoading(false) shows it
            // again.
            nestedScrollView.visibility = View.GONE
            buttonSaveFolders.setOnClickListener {
                viewModel.saveFolders()
            }
            // withAlpha(26) keeps about 10% of the blue (26 of 255), giving a faint tinted
            // background; the age button below uses 20, about 8%.
            buttonEnableNotifications.backgroundTintList = ColorStateList.valueOf(
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.blue)
            ).withAlpha(26)
            buttonEnableNotifications.setOnClickListener {
                enableNotifications()
            }
            buttonCommentsAge.backgroundTintList = ColorStateList.valueOf(
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.blue)
            ).withAlpha(20)
            buttonCommentsAge.setOnClickListener {
                pickAge()
            }
            // Each toggle runs a single asynchronous token task, and the switch is re-enabled only
            // in that task's completion listener, so a second toggle cannot start while one is
            // pending.
            switchPush.setOnCheckedChangeListener { _, checked ->
                progressBarPush.visibility = View.VISIBLE
                // The spinner and the disabled switch stay as set until the token task completes.
                switchPush.isEnabled = false
                if (checked) {
                    val context = requireContext()
                    // The push channel is created once, silent and without lights
                    if (Build.VERSION.SDK_INT >= 26) {
                        val channelId = getString(R.string.notification_channel_id)
                        val notificationManager = NotificationManagerCompat.from(context)
                        if (notificationManager.getNotificationChannel(channelId) == null) {
                            // IMPORTANCE_LOW lets these notifications appear in the shade without
                            // sound or a heads-up peek.
                            val channel = NotificationChannel(
                                channelId,
                                getString(R.string.notification_channel_name),
                                NotificationManager.IMPORTANCE_LOW
                            )
                            channel.enableVibration(false)
                            channel.enableLights(false)
                            channel.setSound(null, null)
                            notificationManager.createNotificationChannel(channel)
                        }
                    }
                    // Play services runs this listener on the main thread, so views can be touched
                    // here; a failed token task passes null to subscribePush.
                    pushToken().addOnCompleteListener { task ->
                        viewModel.subscribePush(if (task.isSuccessful) task.result else null)
                        progressBarPush.visibility = View.GONE
                        switchPush.isEnabled = true
                    }
                } else {
                    // The listener ignores the task result, so unsubscribePush runs whether or not
                    // the token was actually deleted.
                    dropPushToken().addOnCompleteListener {
                        viewModel.unsubscribePush()
                        progressBarPush.visibility = View.GONE
                        switchPush.isEnabled = true
                    }
                }
            }
            linearLayoutPush.visibility = View.GONE
            val metrics = requireContext().resources.displayMetrics
            // Columns are one per 440 dp of screen width, clamped to 1..3. For example, 1080 px at
            // density 2.75 gives 1080 / 1210 = 0, raised to 1; 2560 px at density 2 gives 2560 /
            // 880 = 2.
            val columns = (metrics.widthPixels / dpToPxInt(440)).coerceIn(1, 3)
            gridLayoutFolders.columnCount = columns

            val foldersFlow = viewModel.foldersState
            val foldersOwner = viewLifecycleOwner
            foldersOwner.lifecycleScope.launch {
                // Collection runs while the view lifecycle is at least CREATED, which means until
                // the view is destroyed.
                foldersOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    foldersFlow.collect { folders ->
                        if (folders != null && hasBinding()) {
                            // Every emission rebuilds the grid from scratch, so repeated emissions
                            // replace the checkboxes instead of adding duplicates.
                            gridLayoutFolders.removeAllViews()
                            // Only folders that filterBySite keeps for the current
                            // SourceTypes.siteId get a checkbox.
                            for (folder in FolderFilter.filterBySite(SourceTypes.siteId, folders)) {
                                val checkbox = AppCompatCheckBox(requireContext(), null)
                                // Int.MIN_VALUE is GridLayout.UNDEFINED, so the grid places each
                                // cell itself; weight 1 together with width 0 splits each row
                                // evenly across the columns.
                                val newParams = GridLayout.LayoutParams(
                                    GridLayout.spec(Int.MIN_VALUE, GridLayout.FILL, 1f),
                                    GridLayout.spec(Int.MIN_VALUE, GridLayout.FILL, 1f)
                                )
                                newParams.width = 0
                                newParams.height = dpToPxInt(30)
                                newParams.topMargin = dpToPxInt(4)
                                checkbox.layoutParams = newParams
                                // Zeroing the minimum sizes lets the fixed 30 dp height apply
                                // instead of the checkbox's default touch-size minimum.
                                checkbox.minHeight = 0
                                checkbox.minWidth = 0
                                checkbox.setPadding(dpToPxInt(4), checkbox.paddingTop, dpToPxInt(8), checkbox.paddingBottom)
                                checkbox.textSize = 14f
                                checkbox.setTextColor(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor))
                                checkbox.typeface = ResourcesCompat.getFont(requireContext(), R.font.open_sans)
                                // Colour 0 is transparent, which replaces the default checkbox
                                // background.
                                checkbox.setBackgroundColor(0)
                                checkbox.setButtonDrawable(R.drawable.btn_checkbox)
                                checkbox.buttonTintList = ContextCompat.getColorStateList(requireContext(), R.color.btn_compound)
                                checkbox.text = folder.name
                                checkbox.isChecked = folder.selected
                                // The choice is kept only on the folder object; nothing is sent
                                // until the save-folders button calls saveFolders.
                                checkbox.setOnClickListener {
                                    folder.selected = checkbox.isChecked
                                }
                                gridLayoutFolders.addView(checkbox)
                            }
                        }
                    }
                }
            }

            val endPointFlow = viewModel.flowPreferences.store.stringPref("push_notification_end_point").asFlow()
            val endPointOwner = viewLifecycleOwner
            endPointOwner.lifecycleScope.launch {
                endPointOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    endPointFlow.collect {
                    }
                }
            }

            // Shows the spinner and hides the content until the loading LiveData reports false.
            setLoading(true)

            val events = viewModel.eventChannel.receiveAsFlow()
            // This collector is scoped to the view, so a recreated view does not add another.
            // Each event from receiveAsFlow goes to one collector only.
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    events.collect { event ->
                        if (event is Toast) {
                            ToastUtils.showFragmentToast(this@NotificationSettingsFragment, event)
                        }
                    }
                }
            }
        }

        // Each non-null settings object reveals the sections, copies its fields into the
        // checkboxes and then attaches listeners that write back into that same object, which the
        // save buttons pass to the view model.
        viewModel.pendingSettings.observe(viewLifecycleOwner, Observer { pendingState ->
            if (hasBinding() && pendingState != null) {
                with(binding as SettingRow) {
                    nestedScrollView.visibility = View.VISIBLE
                    linearLayoutPush.visibility = View.VISIBLE
                    layoutOther.visibility = View.VISIBLE
                    checkboxReleaseChapter.isChecked = pendingState.releaseChapter
                    checkboxComments.isChecked = pendingState.comments
                    checkboxStatusFinished.isChecked = pendingState.statusFinished
                    checkboxMediaAdding.isChecked = pendingState.mediaAdding
                    // Inverted mapping: a checked box means friend requests are allowed, so the
                    // stored flag is its negation.
                    checkboxFriendRequests.isChecked = !pendingState.friendRequestsDisabled
                    // Any positive age counts as hiding old comments; an age of 0 or less leaves
                    // the box unchecked.
                    checkboxDisableComments.isChecked = pendingState.commentsAge > 0

                    // The age picker is only usable while old comments are being hidden
                    buttonCommentsAge.isEnabled = checkboxDisableComments.isChecked
                    buttonCommentsAge.alpha = if (checkboxDisableComments.isChecked) 1f else 0.6f

                    checkboxReleaseChapter.setOnCheckedChangeListener { _, isChecked ->
                        pendingState.releaseChapter = isChecked
                    }
                    checkboxComments.setOnCheckedChangeListener { _, isChecked ->
                        pendingState.comments = isChecked
                    }
                    checkboxStatusFinished.setOnCheckedChangeListener { _, isChecked ->
                        pendingState.statusFinished = isChecked
                    }
                    checkboxMediaAdding.setOnCheckedChangeListener { _, isChecked ->
                        pendingState.mediaAdding = isChecked
                    }
                    checkboxFriendRequests.setOnCheckedChangeListener { _, isChecked ->
                        pendingState.friendRequestsDisabled = !isChecked
                    }
                    // This listener toggles the age button and sets the age to 0 when unchecked,
                    // or to the WEEK period when checked with no age chosen.
                    checkboxDisableComments.setOnCheckedChangeListener { _, isChecked ->
                        if (!isChecked) pendingState.days = 0
                        else if (pendingState.commentsAge <= 0) pendingState.days = ClearHistoryViewModel.OlderThanPeriod.WEEK.days
                        buttonCommentsAge.isEnabled = isChecked
                        buttonCommentsAge.alpha = if (isChecked) 1f else 0.6f
                        // Refreshes the button label from the updated state.
                        bindSettings(pendingState)
                    }
                    buttonSavePush.setOnClickListener {
                        // The section title string goes to savePush along with the state.
                        viewModel.savePush(pendingState, getString(R.string.push_notifications))
                    }
                    buttonSaveOther.setOnClickListener {
                        // Same as the push save, with this section's own title.
                        viewModel.saveOther(pendingState, getString(R.string.other2))
                    }
                    bindSettings(pendingState)
                }
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            if (hasBinding()) {
                setLoading(it)
            }
        })
    }

    /**
     * Labels the age button with the period whose days equal commentsAge, falling back to WEEK's
     * label when no period matches, for example an age that is not in the list. With a nullable
     * cast and safe calls, it does nothing when binding is null.
     */
    fun bindSettings(pendingState: PeriodFilterState) {
        val mappedLabel = ClearHistoryViewModel.OlderThanPeriod.values().find { it.days == pendingState.commentsAge }
            ?.labelRes ?: ClearHistoryViewModel.OlderThanPeriod.WEEK.labelRes
        (binding as SettingRow?)?.buttonCommentsAge?.text = getString(mappedLabel)
    }

    /** Opens the system settings of this app's notifications. */
    private fun enableNotifications() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        startActivity(intent)
    }

    /** The list of ages after which old comments stop notifying; a pick is shown on the button. */
    private fun pickAge() {
        // Does nothing until settings have loaded.
        val settings = viewModel.pendingSettings.value ?: return
        // The ref is empty when the listener is built; configureWindow fills it once the popup
        // window exists, so the listener is given a way to reach that window.
        val popupRef = Ref.ObjectRef<PopupWindow>()
        val menu = MenuView(requireContext()).apply {
            // Menu entries follow the declaration order of OlderThanPeriod.values().
            setItems(ClearHistoryViewModel.OlderThanPeriod.values().map { MenuItem(getString(it.labelRes)) })
            addItemViews()
            onItemSelected = ClearPeriodListener(settings, this@NotificationSettingsFragment, popupRef)
        }
        showPopupMenu((binding as SettingRow).buttonCommentsAge, configureMenuItems = { addView(menu) },
            configureWindow = { popupRef.element = this })
    }

    /**
     * The spinner and the scrolling content are shown exclusively of each other.
     */
    private fun setLoading(isLoading: Boolean) {
        with(binding as SettingRow) {
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            nestedScrollView.visibility = if (isLoading) View.GONE else View.VISIBLE
        }
    }

    /**
     * Builds the SettingRow binding by hand: each view is looked up by id, and the first missing
     * one throws a NullPointerException naming its resource.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_notification_settings, container, false)

        // Every listed view must be present in the layout
        fun <T : View> findRequired(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        val appbar = findRequired<AppBarLayout>(R.id.appbar)
        val buttonCommentsAge = findRequired<MaterialButton>(R.id.button_comments_age)
        val buttonEnableNotifications = findRequired<MaterialButton>(R.id.button_enable_notifications)
        val buttonSaveFolders = findRequired<MaterialButton>(R.id.button_save_folders)
        val buttonSaveOther = findRequired<MaterialButton>(R.id.button_save_other)
        val buttonSavePush = findRequired<MaterialButton>(R.id.button_save_push)
        val checkboxComments = findRequired<AppCompatCheckBox>(R.id.checkbox_comments)
        val checkboxDisableComments = findRequired<AppCompatCheckBox>(R.id.checkbox_disable_comments)
        val checkboxFriendRequests = findRequired<AppCompatCheckBox>(R.id.checkbox_friend_requests)
        val checkboxMediaAdding = findRequired<AppCompatCheckBox>(R.id.checkbox_media_adding)
        val checkboxReleaseChapter = findRequired<AppCompatCheckBox>(R.id.checkbox_releaseChapter)
        val checkboxStatusFinished = findRequired<AppCompatCheckBox>(R.id.checkbox_status_finished)
        val gridLayoutFolders = findRequired<GridLayout>(R.id.gridLayout_folders)
        // Looked up only to require its presence in the layout; the result is not passed to
        // SettingRow.
        findRequired<LinearLayout>(R.id.layout_enable_notifications)
        val layoutOther = findRequired<LinearLayout>(R.id.layout_other)
        // Same presence-only check as above.
        findRequired<LinearLayout>(R.id.layout_push)
        val linearLayoutPush = findRequired<LinearLayout>(R.id.linearLayout_push)
        val nestedScrollView = findRequired<NestedScrollView>(R.id.nestedScrollView)
        val progressBar = findRequired<CircularProgressIndicator>(R.id.progressBar)
        val progressBarPush = findRequired<CircularProgressIndicator>(R.id.progressBar_push)
        val switchPush = findRequired<SwitchMaterial>(R.id.switch_push)
        val toolbar = findRequired<MaterialToolbar>(R.id.toolbar)
        // The layout root must be a CoordinatorLayout or this cast throws; the arguments must stay
        // in the order of SettingRow's constructor.
        return SettingRow(
            root as CoordinatorLayout,
            appbar,
            buttonCommentsAge,
            buttonEnableNotifications,
            buttonSaveFolders,
            buttonSaveOther,
            buttonSavePush,
            checkboxComments,
            checkboxDisableComments,
            checkboxFriendRequests,
            checkboxMediaAdding,
            checkboxReleaseChapter,
            checkboxStatusFinished,
            gridLayoutFolders,
            layoutOther,
            linearLayoutPush,
            nestedScrollView,
            progressBar,
            progressBarPush,
            switchPush,
            toolbar
        )
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The device's push token. Without a Firebase project (no google-services values, so no
     * FirebaseApp) getInstance throws; the task then fails and the switch reports the missing token.
     */
    private fun pushToken(): com.google.android.gms.tasks.Task<String> =
        runCatching { FirebaseMessaging.getInstance().token }
            .getOrElse { com.google.android.gms.tasks.Tasks.forException(it as? Exception ?: IllegalStateException(it)) }

    /**
     * Mirrors pushToken: if getInstance throws, a failed task is returned, and the switch listener
     * still unsubscribes and re-enables the switch when it completes.
     */
    private fun dropPushToken(): com.google.android.gms.tasks.Task<Void> =
        runCatching { FirebaseMessaging.getInstance().deleteToken() }
            .getOrElse { com.google.android.gms.tasks.Tasks.forException(it as? Exception ?: IllegalStateException(it)) }

    companion object {
        private const val DEFAULT = 0
    }
}
