/*
 * Builds the data-and-memory settings screen, where each button shows a size or count next to the
 * clear label and clears that store when clicked. The search-history count is read on
 * Dispatchers.IO and written to the UI on Main. The page-cache size and image-cache size are read
 * on the main thread while the view is set up. The db and storageManager fields are read during
 * onViewCreated, so both must be assigned before then.
 */
package app.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ui.BaseFragment
import app.ui.binding.FragmentDataAndMemoryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import ru.zenvavo.database.LibDatabase
import ru.zenvavo.ui.main.MainViewModel
import ru.mangalib.lite.R
import app.storage.StorageProvider
import app.ui3.showConfirmDialog
import app.util.totalSize
import app.util.StringUtils
import app.util.ThemeUtils
import app.util.ViewEffects

class DataAndMemoryFragment : BaseFragment<FragmentDataAndMemoryBinding>() {

    lateinit var db: LibDatabase

    lateinit var storageManager: StorageProvider

    /**
     * The MainViewModel is scoped to the activity, so this fragment shares the same instance and
     * its authorized state.
     */
    val viewModel: MainViewModel by activityViewModels()

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pads the app bar's top by the inset's top value so the toolbar sits below the status
        // bar.
        addInsetsListener(view, 7) { _, insets, _ ->
            (binding as FragmentDataAndMemoryBinding).appbar.updatePadding(top = insets.top)
        }
        val binding = binding as FragmentDataAndMemoryBinding
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_home_up_indicator)
            setNavigationIconTint(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor))
            setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        // The entry count comes from the database off the main thread, and only the text update
        // switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val historyTrimmer = db.searchHistoryTrimmer()
            val amount = historyTrimmer.countEntries()
            withContext(Dispatchers.Main) {
                // An amount of 5 gives the clear label followed by " 5". An amount of 0 or less
                // gives the bare label.
                binding.buttonHistory.text = if (amount > 0) getString(R.string.clear) + " " + "$amount" else getString(R.string.clear)
            }
        }
        binding.buttonDataCache.apply {
            // The button's enabled state follows viewModel.authorized for as long as the view's
            // lifecycle lasts.
            ViewEffects.bindEnabledAnimated(this, viewModel.authorized, viewLifecycleOwner, 0.7f)
            setOnClickListener {
                requireActivity().showConfirmDialog(
                    getString(R.string.data_cache_warning)
                ) {}
            }
        }
        binding.buttonPageCache.apply {
            val pagesDiskCache = storageManager.pagesCache.diskCache
            // Размер читается под блокировкой хранилища кэша
            val pagesCacheSize = synchronized(pagesDiskCache.store) { pagesDiskCache.store.currentSize }
            // Shows the clear label followed by the byte count that formatByteCount produces from
            // the size read above.
            text = "${getString(R.string.clear)} ${StringUtils.formatByteCount(pagesCacheSize)}"
            setOnClickListener {
                // After clearing, the label drops the size instead of reading it again.
                storageManager.pagesCache.diskCache.clear()
                binding.buttonPageCache.text = getString(R.string.clear)
            }
        }
        binding.buttonImageCache.apply {
            // The size is the total of the "image-cache" folder under the app's cache dir,
            // computed on the main thread.
            text = "${getString(R.string.clear)} ${StringUtils.formatByteCount(File(storageManager.context.cacheDir, "image-cache").totalSize())}"
            setOnClickListener {
                lifecycleScope.launch(Dispatchers.Main) {
                    // runCatching keeps a failure from propagating, and in that case the label is
                    // left as it was. On success, the size is read again and shown.
                    runCatching { storageManager.clearImageCache() }.onSuccess {
                        withContext(Dispatchers.Main) {
                            binding.buttonImageCache.text = "${getString(R.string.clear)} ${StringUtils.formatByteCount(File(storageManager.context.cacheDir, "image-cache").totalSize())}"
                        }
                    }
                }
            }
        }
        binding.buttonHistory.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                val historyTrimmer = db.searchHistoryTrimmer()
                historyTrimmer.cleanupEntries()
            }
            // This runs right away and does not wait for the cleanup launched above to finish.
            binding.buttonHistory.text = getString(R.string.clear)
        }
    }

    /**
     * The layout is inflated without attaching it to the container, and the fragment then supplies
     * the view.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDataAndMemoryBinding.inflate(inflater, container, false)
}
