package app.runtime

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import android.view.View.INVISIBLE
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import app.review.ReviewCreateFragment
import app.catalog2.TeamsFragment
import app.ui.handlers.MultiActionHandler
import app.ui.sheet.MultiActionRunnable
import app.ui.collections.CollectionsFragment
import app.collections.create.CollectionCreateFragment
import app.ui.binding.DownloadSheetBinding
import app.ui.binding.ViewBinding
import app.folders.FolderEditSheet
import app.pending.PendingHost
import app.pending.PendingObserver
import app.ui3.GridSpanSizeLookup
import app.util.ViewEffects as AnimationUtils
import ru.mangalib.lite.R
import filter.FiltersMainFragment
import ui.preview.DownloadBottomSheet
import content.ContentSource
import work.constraints.ConstraintTrackingTags
import work.futures.FutureState
import work.impl.WorkManagerImpl
import work.logging.Logger
import work.model.WorkSpec
import work.model.WorkSpecDao_Impl
import work.tracking.ConstraintsTracker
import work.tracking.ConstraintsTracking
import work.utils.ImmediateExecutor

/**
 * Runs one of several unrelated tasks on `target`, chosen by `kind`; `target` must be the type
 * that branch casts to, or the cast throws ClassCastException.
 */
class DispatchRunnable2(
    val kind: Int,
    val target: Any,
) : Runnable {
    /**
     * Every branch ends by returning or throwing, so `run` has no result.
     */
    override fun run() {
        when (kind) {
                0 -> {
                    val dispatcher = target as ApplicationContextHolder
                    // Only these two exact messages are swallowed: the state-loss error after
                    // onSaveInstanceState and a missing fragment host handler. Any other
                    // IllegalStateException or NullPointerException is rethrown.
                    try {
                        ApplicationContextHolder.flushPending(dispatcher)
                        return
                    }
                    catch (e: IllegalStateException) {
                        // Matching is on the exact text, so a different wording for the same
                        // condition is rethrown.
                        if (e.message == "Can not perform this action after onSaveInstanceState") {
                            return
                        }
                        else
                            throw e
                    }
                    catch (e: NullPointerException) {
                        if (e.message == "Attempt to invoke virtual method \'android.os.Handler android.app.FragmentHostCallback.getHandler()\' on a null object reference") {
                            return
                        }
                        throw e
                    }
                }
                1 -> {
                    val toolbar = target as Toolbar
                    // With no presenter there is nothing to collapse, and the branch falls through
                    // to the end of `run`.
                    val actionMenuPresenter: Toolbar? = toolbar.takeIf { it.hasExpandedActionView() }

                    if (actionMenuPresenter != null) {
                        val menuItemImpl: Toolbar? = actionMenuPresenter
                        menuItemImpl?.collapseActionView()
                        return
                    }
                }
                2 -> {
                    val hiddenViews = target as ArrayList<View>
                    hiddenViews.forEach { it.visibility = INVISIBLE }
                    return
                }
                3 -> {
                    val context =
                            target as Context
                    // Core size 0 and keep-alive 0 let the one worker thread exit as soon as the
                    // queue is empty, so this executor holds no idle thread after the task.
                    ThreadPoolExecutor(
                            0,
                            1,
                            0L,
                            TimeUnit.MILLISECONDS,
                            LinkedBlockingQueue(),
                            ).execute(DispatchRunnable(3, context))
                }
                4 -> {
                    val callback = target as PendingHost

                    throw NullPointerException()
                }
                5 -> {
                    val callback = target as PendingObserver
                    throw NullPointerException()
                }
                6 -> {
                    val worker = target as CoroutineWorker
                    // If the result future has already failed, the inner job is cancelled as well.
                    if (worker.g.value is FutureState.Failure) {
                        worker.f_3.cancel(null)                    }
                    return
                }
                7 -> {
                    val dispatcher = target as androidx.work.impl.background.systemalarm.c_2
                    androidx.work.impl.background.systemalarm.c_2.d(dispatcher)
                }
                8 -> {
                    // Hands the work over to the delegate worker once its constraints are met.
                    var delegateWorkerName: String? = null
                    val worker = target as ConstraintTrackingWorker
                    // A result future that has already failed means there is nothing left to
                    // start.
                    if (worker.i.value is FutureState.Failure) {
                        return
                    }
                    val innerInput = worker.c.b.a["androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"]
                    if (innerInput is String) {
                        delegateWorkerName = innerInput
                    }

                    val log = Logger.get()
                    // A missing, non-string or empty class name skips delegation and falls through
                    // to the failure result at the end.
                    if (delegateWorkerName == null || delegateWorkerName.isEmpty()) {
                        log.error(ConstraintTrackingTags.TAG, "No worker to delegate to.")
                    } else {

                            worker.j = worker.c.e.a(
                                worker.b,
                                delegateWorkerName,
                                worker.f,
                                    )

                        // A null delegate also falls through to the failure result below.
                        if (worker.j == null) {
                            log.debug(ConstraintTrackingTags.TAG, "No worker to delegate to.")
                        } else {

                                var spec = WorkManagerImpl.getInstance(worker.b)
                                var audit: WorkSpecDao_Impl =
                                        spec.workDatabase.workSpecDao()
                                var spec2: WorkSpec? =
                                        audit.getWorkSpec(
                                            worker.c.a.toString(),
                                            )

                            // Without a stored spec for this work id, the failure result below is
                            // set.
                            if (spec2 != null) {
                                val workspec: ConstraintsTracker =
                                        ConstraintsTracker(
                                            spec.trackers,
                                            )
                                var taskDispatcher: CoroutineDispatcher =
                                        spec.workTaskExecutor.taskCoroutineDispatcher
                                val constraintTrackingWorkerJob: Job =
                                        ConstraintsTracking.listen(
                                            workspec,
                                            spec2,
                                            taskDispatcher,
                                            worker,
                                            )
                                // The immediate executor runs the listener on whichever thread
                                // completes the result future.
                                worker.i.addListener(
                                    DispatchRunnable(
                                        9,
                                        constraintTrackingWorkerJob,
                                    ),
                                    ImmediateExecutor(),
                                        )
                                // Constraints are checked once here; when unmet, a retry is
                                // requested and the delegate never starts.
                                if (workspec.areAllConstraintsMet(spec2)) {
                                    log.debug(ConstraintTrackingTags.TAG, "Constraints met for delegate " + delegateWorkerName)
                                    try {
                                        var innerWorker2: androidx.work.d_2 =
                                                worker.j!!
                                        var startWorkFuture =
                                                innerWorker2.d()
                                        // The future is not set on this path; the listener sets it
                                        // later on `worker.c.c` once the delegate's start future
                                        // completes.
                                        startWorkFuture.addListener(
                                            androidx.appcompat.app.x_2(
                                                worker,
                                                6,
                                                startWorkFuture,
                                            ),
                                                worker.c.c,
                                                )
                                        return
                                    } catch (e: Throwable) {
                                        val message: String =
                                                "Delegated worker $delegateWorkerName threw exception in startWork."
                                        // Level 3 equals Log.DEBUG, so the exception is only
                                        // written when debug logging is enabled.
                                        if ((log as Logger.LogcatLogger).loggingLevel <= 3) {
                                            Log.d(
                                                ConstraintTrackingTags.TAG,
                                                message,
                                                e,
                                                )
                                        }
                                        // The lock on `worker.g` makes reading `worker.h` and
                                        // setting the result one step.
                                        synchronized(
                                            worker.g,
                                        ) {
                                            // When `worker.h` is set, a throwing delegate gets the
                                            // retry result, as the log message says; otherwise it
                                            // gets the other result.
                                            if (worker.h) {
                                                log.debug(
                                                    ConstraintTrackingTags.TAG,
                                                    "Constraints were unmet, Retrying.",
                                                )
                                                worker.i.set(
                                                    androidx.work.d_2.a_2.b_2(),
                                                        )
                                            } else {
                                                worker.i.set(
                                                    androidx.work.d_2.a_2.a_3(),
                                                        )
                                            }
                                            return
                                        }
                                    }
                                } else {
                                    log.debug(
                                        ConstraintTrackingTags.TAG,
                                        "Constraints not met for delegate $delegateWorkerName. Requesting retry.",
                                            )
                                    worker.i.set(
                                        androidx.work.d_2.a_2.b_2(),
                                            )
                                    return
                                }
                            }
                        }
                    }
                    // Every path that did not return above ends here: no class name, no delegate,
                    // or no stored spec.
                    worker.i.set(androidx.work.d_2.a_2.a_3())

                    return
                }
                9 -> {
                    val multiActionHandler = target as MultiActionHandler
                    multiActionHandler.actionQueue.enqueue(MultiActionRunnable(0, multiActionHandler))
                    return
                }
                10 -> {
                    val manager = target as CarouselLayoutManager
                    manager.setCarouselAlignment(manager.carouselAlignment)
                    return
                }
                11 -> {
                    val view = target as View

                    view.requestFocus()
                    // The posted task runs on a later main-loop pass, after the focus request.
                    view.post(
                        com.google.android.material.internal.u_2(
                            0,
                            view,
                            false,
                        ),
                    )
                }
                12 -> {
                    val delegate = target as com.google.android.material.textfield.e_2

                    delegate.t(true)
                    return
                }
                13 -> {
                    val dropdownDelegate = target as com.google.android.material.textfield.m_2

                    // The current popup state is applied and also kept in `m`.
                    val it: Boolean = dropdownDelegate.h.isPopupShowing

                    dropdownDelegate.t(it)
                    dropdownDelegate.m = it
                    return
                }
                14 -> {
                    val textInputLayout = target as TextInputLayout
                    textInputLayout.editText!!.requestLayout()
                    return
                }
                15 -> {
                    val mainFragment = target as FiltersMainFragment

                    (mainFragment.selectionTracker as GridSpanSizeLookup?)?.reset()
                    return
                }
                16 -> {
                    val catalogTeamsFragment = target as TeamsFragment

                    val lookup = catalogTeamsFragment.paginator

                    lookup.reset()
                    return
                }
                17 -> {
                    val createFragment = target as CollectionCreateFragment

                    // The pick intent is restricted to images on external storage.
                    createFragment.imagePickerLauncher.launch(
                        Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                            type = "image/*"
                        },
                    )
                    return
                }
                18 -> {
                    val collectionsFragment = target as CollectionsFragment

                    val lookup = collectionsFragment.paddingHelper

                    lookup.reset()
                    return
                }
                19 -> {
                    val downloadBottomSheet = target as DownloadBottomSheet

                    val sheet = downloadBottomSheet.binding

                    // A missing binding or a sheet that is not ready makes this a no-op.
                    if (sheet == null || !downloadBottomSheet.isReady()) {
                        return
                    }

                    val downloadBinding = sheet as DownloadSheetBinding

                    val downloader = downloadBottomSheet.viewModel.downloader
                    val media = downloadBottomSheet.viewModel.media.value!!
                    // An out-of-range selection gives a null source instead of throwing.
                    val contentSource = ContentSource.values().getOrNull(
                        downloadBottomSheet.typeMenu!!.selected,
                    )
                    val branches = downloadBottomSheet.branches

                    val controls = downloadBottomSheet.downloadMenu

                    // With no menu the index is -1, which `getOrNull` maps to a null branch entry.
                    val selectedIndex = controls?.selected ?: -1
                    val branchEntry = branches.getOrNull(selectedIndex)

                    downloader.enqueue(
                        media = media,
                        branchId = branchEntry?.branch?.id,
                        contentSource = contentSource,
                        onlyBranch = downloadBinding.frameType.visibility == 0 && downloadBinding.group.checkedRadioButtonId == R.id.radio_only_branch,
                        checked = downloadBinding.checkbox.visibility == 0 && downloadBinding.checkbox.getState() == 1,
                    )

                    // The sheet is dismissed only after the download has been enqueued.
                    downloadBottomSheet.dismissSheet()
                    return
                }
                20 -> {
                    val folderEditSheet = target as FolderEditSheet

                    val hasChanges = folderEditSheet.hasChanges
                    // Adapter items are only resubmitted when something changed.
                    if (hasChanges) {
                        folderEditSheet.submitAdapterItems()
                    }
                    return
                }
                21 -> {
                    val reviewCreateFragment = target as ReviewCreateFragment

                    reviewCreateFragment.imagePickerLauncher.launch(
                        Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                            type = "image/*"
                        },
                    )

                    return
                }
                else -> {
                    val viewBinding = target as ViewBinding
                    val bufferHeight = viewBinding.buffer.measuredHeight
                    val placeholderHeight = viewBinding.placeholder.measuredHeight
                    val headerHeight = viewBinding.header.measuredHeight

                    // For example, buffer 1000, placeholder 600 and header 200 give 1000 - (600 -
                    // 200) = 600.
                    val calculatedHeight = bufferHeight - (placeholderHeight - headerHeight)

                    val minHeightPx = AnimationUtils.dpToPxInt(250)

                    // The result is clamped to at least 250 dp in pixels.
                    viewBinding.header.minimumHeight =
                            if (calculatedHeight < minHeightPx) minHeightPx else calculatedHeight

                    // 0 is View.VISIBLE; the grid is shown only after the header height has been
                    // set.
                    viewBinding.gridLayout.setVisibility(0)
                    return
                }
        }
    }
}
