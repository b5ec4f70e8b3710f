/*
 * Configures a branch-entry row under a chapter. Listeners are attached once per holder for the
 * row click, the date info, download start or cancel, and long-press errors. A touch listener is
 * also given the text, the label and two theme colors. The bind block then redraws download
 * progress, the button's icon, tint and size, and the branch details for each item. The companion
 * isAvailable marks a row as idle; CallbackClickListener uses it to choose start versus cancel,
 * and this binder uses it for the spinner and tint.
 */
package app.ui.chapters

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.adapter.AdapterDelegateScope
import app.download.DownloadState
import app.ui.binding.ChapterItemBinding
import app.chapters.ChapterItem
import app.ui.delegates2.ItemClickDispatcher
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.isTimeExpired
import com.google.android.material.progressindicator.CircularProgressIndicator
import preview.ChapterActionCallback
import ru.mangalib.lite.R
import java.util.concurrent.TimeUnit

class ChapterDelegateBinding(
    private val lifecycleOwner: LifecycleOwner,
    private val callback: ChapterActionCallback
) : (AdapterDelegateScope<ChapterItem, ChapterItemBinding>) -> Unit {

    companion object {
        /**
         * Idle means no download status or a terminal one. The item must be a BranchEntry or the
         * cast throws.
         */
        fun isAvailable(it: AdapterDelegateScope<out ChapterItem, ChapterItemBinding>): Boolean {
            return (it.item as ChapterItem.BranchEntry).let{item ->
                if (item.downloadStatus != null)
                    item.downloadStatus!!.isTerminal
                else true
            }
        }
    }

    override fun invoke(delegate: AdapterDelegateScope<ChapterItem, ChapterItemBinding>) {
        delegate.binding.root.setOnClickListener(
            ItemClickDispatcher(
                callback,
                5,
                delegate
            )
        )

        delegate.binding.textViewDate.setOnClickListener(
            InfoClickListener(
                delegate,
                lifecycleOwner,
                0
            )
        )

        delegate.binding.buttonDownload.setOnClickListener(
            CallbackClickListener(
                callback,
                delegate
            )
        )

        delegate.binding.buttonDownload.setOnLongClickListener(
            DownloadLongClickListener(
                delegate,
                lifecycleOwner,
                0
            )
        )

        delegate.binding.root.setOnTouchListener(
            TouchColorListener(
                delegate.binding.textView,
                resolveThemeAttr(delegate.context, android.R.attr.textColorPrimary),
                delegate.binding.layoutLabel,
                resolveThemeAttr(delegate.context, R.attr.textColor)
            )
        )
        delegate.bind {
            with(delegate.binding) {
                // The spinner is shown only while the download status is not terminal.
                progressIndicator.visibility = if (isAvailable(delegate))
                    View.GONE else View.VISIBLE

                val item = (delegate.item as ChapterItem.BranchEntry)
                val status = item.downloadStatus
                val progress = item.progress

                // The spinner is indeterminate while initializing with unknown progress, where
                // both null and -1 mean unknown.
                val isInitializing = status == DownloadState.INITIALIZING && (progress == null || progress == -1f)

                with(progressIndicator as CircularProgressIndicator) {
                    isIndeterminate = isInitializing
                }

                val textColor = if (item.expanded) {
                    android.R.attr.textColorPrimary
                } else {
                    R.attr.textColor
                }
                val textColorValue = resolveThemeAttr(delegate.context, textColor)
                with(textView) {
                    setTextColor(textColorValue)
                }

                // Unknown progress outside initializing resets the ring to 0 without animation. A
                // known fraction is scaled to a percentage and animated, for example 0.42 becomes
                // 42. Initializing with unknown progress matches neither branch and leaves the
                // value as is, since the ring is indeterminate then.
                if (status != DownloadState.INITIALIZING && (progress == null || progress == -1f)) {
                    (progressIndicator as CircularProgressIndicator).setProgressCompat(
                        0,
                        false
                    )
                } else if (progress != null && progress >= 0) {
                    (progressIndicator as CircularProgressIndicator).setProgressCompat(
                        (progress * 100).toInt(),
                        true
                    )
                }

                delegate.binding.buttonDownload.icon =
                    delegate.getDrawable(
                        statusIconRes(
                            item.chapter,
                            item.branch,
                            status,
                            item.branch.error
                        )
                    )

                val idk = (delegate.item as ChapterItem.BranchEntry)

                // Order matters here. An error on an idle row is red. An unfinished download that
                // is running, or whose branch is not local, is secondary. Everything else, meaning
                // finished or idle and local, is blue.
                delegate.binding.buttonDownload.iconTint =
                    ColorStateList.valueOf(
                        resolveThemeAttr(
                            delegate.context, when {
                        item.branch.error != null && isAvailable(delegate) ->
                            // Ошибка загрузки
                            R.attr.red

                        status != DownloadState.FINISHED && (!isAvailable(delegate) || !idk.branch.local) ->
                            R.attr.textColorSecondary

                        else ->
                            R.attr.blue
                    }
                        )
                    )

                // For example, a running download gives 12 dp, a finished or local branch 14 dp,
                // and anything else 13 dp.
                delegate.binding.buttonDownload.iconSize = dpToPxInt(
                    when {
                        progressIndicator.visibility == View.VISIBLE -> 12 // smaller icon while the progress indicator is shown
                        status == DownloadState.FINISHED || idk.branch.local -> 14
                        else -> 13
                    }
                )

                // Height and bottom margin are set on every bind because a recycled view may carry
                // values from another row. The last branch gets a 6 dp gap and an invisible bottom
                // line.
                delegate.binding.root.foreground = null
                val params = (delegate.binding.root.layoutParams as ViewGroup.MarginLayoutParams)
                params.height = dpToPxInt(30)
                params.bottomMargin = if (item.branch.lastBranch) dpToPxInt(6) else 0
                // The updated marker shows only when a date is set and isTimeExpired reports it as
                // not expired for a four-day span.
                viewUpdated.visibility =
                    if (item.branch.dateMillis != null && item.branch.dateMillis?.isTimeExpired(TimeUnit.DAYS.toMillis(4)) != true) View.VISIBLE else View.GONE
                layoutBranch.visibility = View.VISIBLE
                // Team names are joined with " & ". A null team list, or one that joins to an
                // empty string, falls back to the fixed label.
                textView.text = item.branch.teams?.joinToString(
                    separator = " & "
                ) { "${it.name}" }?.ifEmpty { "Неизвестный" } ?: "Неизвестный"
                textViewDate.text = item.branch.formattedDate
                bottomLine.visibility = if (item.branch.lastBranch) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
