/*
 * Shows the downloads screen: a list of download items from DownloadsViewModel, with a sort button
 * and pull-to-refresh. The fragment subscribes to the view model's download manager when its view
 * is created and unsubscribes when the view is destroyed. In between, download callbacks either
 * rebuild the whole list through the view model or change one adapter item in place and redraw
 * only its row. Sort choices come back through onControlsItemSelected and change sortMode or
 * sortOrder, whose observers rebuild the list. The three media callbacks cancel a queued download,
 * open a preview, or ask to confirm a deletion.
 */
package app.downloads

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.download.DownloadListener
import app.download.DownloadState
import branch.LocalChapterBranch
import app.navigation.findRouter
import branch.DownloadObject
import app.download3.DownloadTask
import app.download3.MangaDownloadTask
import app.downloads.DownloadsViewModel.SortMode
import app.model.sort.SortOrder
import app.sort.DownloadAdapter
import app.sort.DownloadItem
import app.ui.BaseFragment
import app.ui.binding.FragmentListWithAppbarBinding
import app.ui.decoration.DividerDecoration
import ui.preview.PreviewFragment
import app.ui.sheet.DisplayListener
import app.ui.sheet.SortSelectorDialog
import app.ui3.showConfirmDialog
import app.util.ThemeUtils
import app.util.animateOnTouch
import app.util.dpToPx
import app.util.dpToPxInt
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.zenvavo.client.storage.model.LocalMedia
import ru.mangalib.lite.R
import java.util.Date

/**
 * Экран загрузок.
 */
class DownloadsFragment : BaseFragment<FragmentListWithAppbarBinding>(), DownloadListener,
    MediaListener, DisplayListener {

    val viewModel: DownloadsViewModel by viewModels()
    /**
     * Created lazily once per fragment instance, so the same adapter is reused if the view is
     * recreated; it also owns the item touch helper attached below.
     */
    internal val adapter: DownloadAdapter by lazy {
        DownloadAdapter(this, MoveInQueue(this))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListWithAppbarBinding {
        return FragmentListWithAppbarBinding.inflate(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with removeListener in onDestroyView, so each created view adds exactly one
        // registration and removes it again.
        viewModel.downloadManager.addListener(this)
        with(binding!! as FragmentListWithAppbarBinding) {
            // Pushes the toolbar below the top system inset by making the inset its top margin.
            doOnApplyInsets(root, 7) { _, insets, _ ->
                (binding!! as FragmentListWithAppbarBinding).layoutToolbar
                    .updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = insets.top
                    }
            }

            toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
            toolbar.setNavigationIconTint(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor))
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
            toolbar.title = getString(R.string.downloads)


            // Clearing the scroll flags keeps the toolbar fixed while the list scrolls.
            layoutToolbar.layoutParams =
                (layoutToolbar.layoutParams as AppBarLayout.LayoutParams).apply {
                    scrollFlags = 0
                }
            layoutToolbarButtons.addView(MaterialButton(requireContext(), null).apply {
                layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 32.dpToPxInt())
                minWidth = 0
                insetTop = 0
                insetBottom = 0
                text = getString(R.string.sort_title)
                typeface = ResourcesCompat.getFont(requireContext(), R.font.open_sans)
                // A 17dp corner radius on a 32dp-high button rounds the ends fully, since 17 is
                // more than half of 32.
                shapeAppearanceModel = ShapeAppearanceModel.Builder()
                    .setAllCornerSizes(17f.dpToPx()).build()
                letterSpacing = 0f
                isAllCaps = false
                icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sort)
                iconSize = 15.dpToPxInt()
                backgroundTintList = ColorStateList.valueOf(
                    ThemeUtils.resolveThemeAttr(
                        requireContext(), R.attr.colorBackgroundFill4
                    )
                )
                // Removes the default ripple and elevation animation, so the only press feedback
                // comes from animateOnTouch.
                rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
                stateListAnimator = null
                animateOnTouch(0.97f)
                setOnClickListener {
                    // Passes the current selections as ordinals, or 0 when a LiveData has no value
                    // yet; the user's choice returns through onControlsItemSelected because this
                    // fragment is the DisplayListener.
                    SortSelectorDialog.show(
                        requireActivity(),
                        viewModel.sortMode.value?.ordinal ?: 0,
                        viewModel.sortOrder.value?.ordinal ?: 0,
                        this@DownloadsFragment
                    )
                }
            })

            val linearLayoutManager = LinearLayoutManager(context)

            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
            recyclerView.setPadding(0, 0, 0, 12.dpToPxInt())
            // The divider starts 86dp from the leading edge and runs to the trailing edge.
            recyclerView.addItemDecoration(
                DividerDecoration(
                    requireContext(),
                    R.drawable.divider_middle,
                    insetStart = 86.dpToPxInt(),
                    insetEnd = 0)
            )
            adapter.itemTouchHelper.attachToRecyclerView(recyclerView)


            val collectColor =
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorBackgroundFloating)
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(collectColor)

            val color = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorPrimary)
            swipeRefreshLayout.setColorSchemeColors(color)
            // The refresh spinner is not cleared here; the loadingState observer below clears it
            // once loading reports false.
            swipeRefreshLayout.setOnRefreshListener {
                viewModel.loadAllDownloads(true)
            }

            // LiveData delivers its current value when the observer becomes active, so each sort
            // property that already has a value also triggers a rebuild when the view starts.
            viewModel.sortMode.observe(viewLifecycleOwner) {
                viewModel.rebuildItems()
            }
            viewModel.sortOrder.observe(viewLifecycleOwner) {
                viewModel.rebuildItems()
            }

            val lifecycleOwner = viewLifecycleOwner
            // Collects while the view lifecycle is at least CREATED, so the whole list is replaced
            // on each emission until the view is destroyed.
            lifecycleOwner.lifecycleScope.launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.items.collect {
                        adapter.items = it
                    }
                }
            }

            // Убираем индикатор обновления когда загрузка завершена.
            viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
                if (!isLoading) {
                    (binding!! as FragmentListWithAppbarBinding).swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    /**
     * Looks up the task by media id, marks it CANCELLED before telling its callback, then cancels
     * it. The id is removed from the queue, and the queue change reported, even when no task is
     * found.
     */
    override fun onMediaOpened(media: LocalMedia) {
        val id = media.id
        val storageManager = viewModel.downloadManager
        val task = storageManager.findTask(id)
        if (task != null) {
            task.state = DownloadState.CANCELLED
            task.callback.onStateChanged(task, DownloadState.CANCELLED)
            task.cancel()
        }
        storageManager.removeFromQueue(id)
        storageManager.notifyQueueChanged()
    }

    /**
     * Opens a PreviewFragment for this media with localVersion set to 1; the screen key is built
     * from the id, so media 42 gets "preview_42".
     */
    override fun onMediaDeleted(media: LocalMedia) {
        val router = findRouter()
        val builder: PreviewFragment.PreviewArgs.() -> Unit = {
            args.putInt("localVersion", 1)
        }
        val key = "preview_${media.id}"
        router.navigateTo(FragmentScreen(key, false) {
            PreviewFragment.newInstance(media, builder)
        })
    }

    /**
     * Nothing is deleted here; DeleteMediaAction runs only if the user confirms the dialog.
     */
    override fun onMediaUpdated(media: LocalMedia) {
        requireActivity().showConfirmDialog(
            "Вы действительно хотитите удалить тайтл «${media.name}» из устройства?",
            R.string.delete,
            onConfirm = DeleteMediaAction(this, media)
        )
    }

    /**
     * Download results are ignored on this screen.
     */
    override fun onResult(id: Long, downloadObject: DownloadObject<*>) {

    }

    /**
     * Rebuilds only while the view exists and is at least STARTED, otherwise the call is dropped.
     * Main.immediate runs the rebuild inline when already on the main thread and posts it
     * otherwise.
     */
    override fun onHeader(task: DownloadTask?) {
        if(hasBinding()){
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    viewModel.rebuildItems()
                }
            }
        }
    }

    /**
     * Точечно обновляет один элемент списка.
     */
    override fun onStateChanged(task: DownloadTask, state: DownloadState?) {
        if(hasBinding() && viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED
        )){
            val media = task.media
            // Rows are matched by media id, not task id; a task whose media is not in the list
            // changes nothing.
            val indexByMediaId =
                adapter.items.indexOfFirst { it is DownloadItem.MediaItem && it.media.id == media.id }
            if (indexByMediaId == -1) return

            val item =
                adapter.items.getOrNull(indexByMediaId) as? DownloadItem.MediaItem ?: return
            // CANCELLED is turned into null from here on, so a cancelled task is handled like a
            // task with no state.
            val state = if (state == DownloadState.CANCELLED) null else state

            // An index into viewModel.localMedia, or null when that list is null or has no entry
            // with this media id.
            val isPersist =
                viewModel.localMedia.value?.indexOfFirst { it.id == item.media.id }
                    .takeIf { it != -1 }

            // For IN_QUEUE, null or terminal states, the selection flag is copied from
            // task.progressStatus. writeTime is stamped with the current time only for terminal
            // states, not for IN_QUEUE or cancelled ones.
            if ((state == null || state.isTerminal() || state == DownloadState.IN_QUEUE)) {
                if (isPersist != null) {
                    viewModel.localMedia.value?.getOrNull(isPersist)?.apply {
                        isSelected = task.progressStatus
                        if (state != DownloadState.IN_QUEUE && state != null) {
                            writeTime = Date().time
                        }
                    }
                } else {
                    // Media not yet in localMedia is converted with -1L and appended. A null list
                    // is replaced by a new one, and a list that is not an ArrayList gets no
                    // append.
                    val localMedia = media.toLocalMedia(-1L).apply {
                        isSelected = task.progressStatus

                        if (state != DownloadState.IN_QUEUE && state != null) {
                            writeTime = Date().time
                        }
                    }
                    if (viewModel.localMedia.value == null) {
                        viewModel.localMedia.value = arrayListOf(localMedia)
                    } else {
                        (viewModel.localMedia.value as? ArrayList)?.add(localMedia)
                    }
                }
            }


            // Writes the row state on the main thread. status holds the task id while the task
            // runs. For a cancelled task, state becomes null, progress and status are cleared, and
            // isSelected is refreshed. A queued task keeps its status.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                item.state = state
                item.status = task.taskId

                if (state == null || state.isTerminal() || state == DownloadState.IN_QUEUE) {
                    item.progress = null
                    item.media.isSelected = task.progressStatus
                    if (item.state != DownloadState.IN_QUEUE) {
                        item.status = null
                    }
                }

                // The Unit payload asks the adapter to update this one row instead of rebinding
                // the whole list.
                adapter.notifyItemChanged(indexByMediaId, Unit)
            }
        }
    }

    /**
     * Обновляет прогресс загрузки без полной перезагрузки списка.
     */
    override fun onSpeed(task: MangaDownloadTask, speed: Float) {
        // Stores the reported speed as the row's progress value, with the same view and media-id
        // checks as onStateChanged.
        if(hasBinding() && viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED
        )){
            val foundIndex =
                adapter.items.indexOfFirst { it is DownloadItem.MediaItem && it.media.id == task.media.id }
            if (foundIndex == -1) return
            val value = adapter.items.getOrNull(foundIndex) as? DownloadItem.MediaItem ?: return
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                value.progress = speed
                adapter.notifyItemChanged(foundIndex, Unit)
            }
        }
    }

    override fun onDestroyView() {
        // Unregisters before the view is destroyed, so later download callbacks do not reach this
        // fragment.
        viewModel.downloadManager.removeListener(this)
        super.onDestroyView()
    }

    /**
     * Chapter progress events are ignored here.
     */
    override fun onProgress(id: Long, event: LocalChapterBranch?) {}

    override fun onComplete() {
        // Uses isResumed, a stricter check than the STARTED checks in the other callbacks.
        if(hasBinding() && isResumed){
            viewModel.rebuildItems()
        }
    }

    override fun onMessage(message: String?) {
        // The message is used as the search query; an unchanged value returns early and skips a
        // needless rebuild.
        if (viewModel.query.value == message) return
        viewModel.query.value = message
        viewModel.rebuildItems()
    }

    override fun onControlsItemSelected(which: Int, index: Int, key: String?) {
        // which 0 picks the sort mode and which 1 the sort order; setting either value triggers
        // its observer, which rebuilds the list.
        when(which){
            0 -> {
                // getOrNull ignores an out-of-range index and leaves the mode unchanged.
                SortMode.values().getOrNull(index)?.let {
                    viewModel.sortMode.value = it
                }
            }
            1 -> {
                // Indexed directly, so index must be a valid SortOrder ordinal.
                viewModel.sortOrder.value = SortOrder.values()[index]
            }
        }
    }
}
