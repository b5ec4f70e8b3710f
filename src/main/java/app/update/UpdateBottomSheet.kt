/*
 * Shows an available app update in a full-height bottom sheet with the version name, a tinted type
 * badge and a changelog. When the view is bound, the sheet registers itself as a progress listener
 * on the app manager shared through the activity's view model, and it removes itself in
 * onDestroyView, so download progress can swap the update button for a progress bar. The stored
 * "update_uri" preference decides whether an install button appears, and findDownloadedApk checks
 * that file against the offered version. The update button goes through a permission request whose
 * callback starts the update service.
 */
package app.update

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.SheetUpdateBinding
import app.html.spans.HtmlConverter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.client.AppManager
import org.json.JSONObject
import app.download.DownloadManager
import richtext.RichTextFormatter
import ru.zenvavo.LibApp
import ru.zenvavo.ui.main.MainActivity
import ru.zenvavo.ui.main.MainViewModel
import ru.zenvavo.ui.main.update.AppUpdateService
import ru.mangalib.lite.R
import app.util.AndroidUtils
import app.util.StringUtils
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.isServiceRunning
import app.util.resolveThemeAttr

internal class UpdateBottomSheet : BaseBottomSheetFragment<SheetUpdateBinding>(),
    AppManager.ProgressListener {
    companion object {
        /**
         * Used as a zero value for both the start margin and the collapsed heights below.
         */
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Bound to the changelog text view and cleared in onDestroyView so it does not outlive the
     * view.
     */
    var markdownRenderer: RichTextFormatter? = null
    val viewModel by activityViewModels<MainViewModel>()

    init {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Rounded)
    }

    override fun isFullScreen(): Boolean = true
    override fun isWrapHeight(): Boolean = true
    override val collapsedState: Int = BottomSheetBehavior.STATE_EXPANDED
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SheetUpdateBinding =
        SheetUpdateBinding.inflate(inflater, container, false)

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding!!
        val appManager = viewModel.appManager
        // The check keeps a re-bound view from adding the same listener twice, which would deliver
        // each progress update twice.
        if (!appManager.listeners.contains(this)) {
            appManager.listeners.add(this)
        }
        markdownRenderer = RichTextFormatter(requireContext()).apply {
            textView = binding.textViewChangelog
        }
        // Every change of the stored path toggles the install button while the view is at least
        // CREATED; only null versus non-null matters here, not whether the file exists.
        val updateUriFlow = viewModel.flowPreferences.store.stringPref("update_uri").asFlow()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                updateUriFlow.collect { uri ->
                    binding.buttonInstall.isVisible = uri != null
                    binding.buttonUpdate.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        // The 6dp gap is added only when the install button sits beside the update
                        // button.
                        marginStart = if (uri != null) 6.dpToPxInt() else DEFAULT_INDEX
                    }
                    binding.buttonUpdate.text = getString(if (uri != null) R.string.download_again else R.string.update2)
                }
            }
        }
        binding.layoutHeader.setOnClickListener {
            // A missing version makes the copied text the string "null".
            StringUtils.copyToClipboard(viewModel.appManager.versionLiveData.value?.versionCode.toString())
        }
        val version = viewModel.appManager.versionLiveData.value
        // Without version data the sheet closes, but the path collector and header click listener
        // above have already been attached.
        if (version == null) {
            dismiss()
            return
        }
        // A true "start" argument begins the download flow as soon as the sheet opens.
        if (arguments?.getBoolean("start") == true) {
            requestStoragePermission()
        }
        binding.buttonUpdate.animateOnTouch(scale = .97f)
        binding.textViewVersion.text = version.versionName

        binding.textViewChanges.apply {
            val changelog = version.changelog
            if (changelog != null) {
                // Structured JSON changelog first, then HTML, then the raw text
                val changelogText: CharSequence = runCatching {
                    markdownRenderer!!.buildFromJson(JSONObject(changelog), version.attachments)
                }.getOrNull() ?: runCatching {
                    HtmlConverter(requireContext(), false).apply {
                        view = binding.textViewChangelog
                    }.fromHtml(changelog)
                }.getOrNull() ?: changelog
                binding.textViewChangelog.text = changelogText
                // The heading is chosen by the length of the rendered text: more than 170
                // characters gets the list heading, otherwise the minor-update one.
                text = getString(
                    if (changelogText.length > 170) R.string.list_of_changes else R.string.minor_update
                )
            }
            // With no changelog, both the scroll area and its heading stay hidden.
            binding.scrollViewChangelog.isVisible = changelog != null
            isVisible = changelog != null
        }

        val updateType = version.versionType
        // The theme attribute is resolved to a color int and used as the badge tint.
        val attr = requireContext().resolveThemeAttr(updateType.colorAttr)
        binding.textViewUpdateType.apply {
            backgroundTintList = ColorStateList.valueOf(attr)
            text = updateType.label
        }
        binding.linearProgressBar.setIndicatorColor(requireActivity().resolveThemeAttr(R.attr.blue))
        binding.buttonInstall.apply {
            // The initial state uses the stricter file check, while later path changes are handled
            // by the collector above.
            isVisible = findDownloadedApk(version) != null
            binding.buttonUpdate.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = if (isVisible) 6.dpToPxInt() else DEFAULT_INDEX
            }
            binding.buttonUpdate.text = getString(if (isVisible) R.string.download_again else R.string.update2)
            // The file is looked up again at click time, so a deleted download makes the click do
            // nothing.
            setOnClickListener { installUpdate(findDownloadedApk(version) ?: return@setOnClickListener) }
        }
        binding.buttonUpdate.setOnClickListener { requestStoragePermission() }
    }

    /**
     * Returns the stored file only if it exists and its name minus ".apk" parses to a number at
     * least the offered versionCode. For example, "1234.apk" against versionCode 1200 is accepted.
     * A name that does not parse becomes -1, and any thrown error clears the stored path.
     */
    fun findDownloadedApk(version: AppManager.VersionData): File? {
        return viewModel.flowPreferences.store.stringPref("update_uri").get()?.runCatching {
            val file = File(this)
            val fileVersion = file.name.replace(".apk", "").toIntOrNull() ?: -1
            if (file.exists() && fileVersion >= version.versionCode) {
                file
            } else {
                null
            }
        }?.onFailure {
            viewModel.flowPreferences.store.stringPref("update_uri").setValue(null)
            it.printStackTrace()
        }?.getOrNull()
    }

    // Hands the downloaded package to the installer through the app's file provider.
    internal fun installUpdate(file: File) {
        startActivity(AndroidUtils.createInstallIntent(requireContext(), file, "${requireContext().packageName}.provider"))
    }

    /**
     * Passed to the permission request as its callback. On Android O and newer the service is
     * started as a foreground service, otherwise as a plain service, and only when it is not
     * already running.
     */
    inner class UpdateServiceStarter : Runnable {
        override fun run() {
            val context = LibApp.appContext
            if (!context.isServiceRunning(AppUpdateService::class.java)) {
                val intent = Intent(context, AppUpdateService::class.java)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    context.startService(intent)
                } else {
                    context.startForegroundService(intent)
                }
            }
        }
    }

    fun requestStoragePermission() {
        // Nothing happens when the sheet is hosted outside MainActivity.
        val activity = activity as? MainActivity
        if (activity != null) {
            DownloadManager.PermissionRequests.requestNotificationsOrStorage(
                activity, activity.permissionRequest, UpdateServiceStarter()
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Float) {
        val binding = binding ?: return
        // Only values from 0 up to, but not including, 1 count as running, so negative values or 1
        // and above restore the button. For example, 0.425 shows "42%".
        val isRunning = progress >= 0f && progress < 1f
        // The layout changes are posted to the main dispatcher within the view's lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.buttonUpdate.updateLayoutParams {
                // A zero height hides the button while the progress row takes the full height.
                height = if (isRunning) DEFAULT_INDEX else ViewGroup.LayoutParams.MATCH_PARENT
            }
            binding.linearLayoutProgress.updateLayoutParams {
                height = if (isRunning) ViewGroup.LayoutParams.MATCH_PARENT else DEFAULT_INDEX
            }
            val progressPercent = (progress * 100).toInt()
            binding.textViewProgress.text = buildString { append(progressPercent); append('%') }
            binding.linearProgressBar.setProgressCompat(progressPercent, true)
        }
    }

    override fun onDestroyView() {
        // The listener is removed before the view is torn down, so later progress callbacks no
        // longer reach this sheet.
        viewModel.appManager.listeners.remove(this)
        super.onDestroyView()
        markdownRenderer = null
    }
}
