/*
 * Binds one chapter row: it reads the holder's entry, chapter and branch, then sets the row size,
 * bookmark and download icons with their tints, the progress indicator, a placeholder skeleton for
 * fresh items, the title, name, recent-update marker and date. Two flags drive most choices.
 * isBranchVisible comes from ChapterItemDelegate.canShowBranch and is false while a non-null,
 * non-terminal download status is set. isBranchVisible2 marks a row with no branch whose chapter
 * has several branches. Some steps read values written by earlier ones, so the order matters, and
 * every view is set on each call so a reused holder carries nothing over.
 */
package app.ui.chapters

import a9.a_2
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import app.download.DownloadState
import app.ui.binding.ChapterItemBinding
import app.util.AndroidUtils
import app.util.ThemeUtils
import app.util.ViewEffects
import app.chapters.ChapterItem
import ru.mangalib.lite.R
import java.util.concurrent.TimeUnit
import androidx.core.content.ContextCompat

class ChapterItemBinder2(
    @JvmField val holder: a_2<ChapterItem.ChapterEntry, ChapterItemBinding>
) : Function1<List<*>, Unit> {

    /**
     * The payload list p1 is never read; each call rebinds every view from holder.item.
     */
    override fun invoke(p1: List<*>) {
        val binding = holder.binding
        val entry = holder.item
        val branch = entry.branch
        val chapter = entry.chapter
        val context = holder.context
        // Despite the name, this is false only when downloadStatus is non-null and its
        // isTerminal() reports false; it decides the progress indicator visibility below.
        val isBranchVisible = ChapterItemDelegate.canShowBranch(holder)

        /*
            Check is branch visible
        */

        val isNewItem = entry.isFresh
        val progress = entry.progress
        val downloadStatus = entry.downloadStatus
        // True only for a row without its own branch whose chapter has more than one branch, or
        // has withBranches set with a non-null branches list; e.g. a null branch and 3 chapter
        // branches gives true.
        val isBranchVisible2: Boolean = if (branch != null) {
            false
        } else {
            (chapter?.branches?.size ?: 0) > 1 ||
                    (chapter != null && chapter.withBranches && chapter.branches != null)
        }

        /*
            Item height and top margin
        */

        val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        // Header rows (isBranchVisible2) shrink to 30dp unless fresh, all other rows are 40dp, and
        // only header rows get the 6dp top margin.
        layoutParams.height = ViewEffects.dpToPxInt(
            if (isBranchVisible2 && !isNewItem) 30 else 40
        )
        layoutParams.topMargin = if (isBranchVisible2) ViewEffects.dpToPxInt(6) else 0

        /*
            Bookmark icon
        */

        val bookmarkIconRes = if (entry.isFresh) {
            R.drawable.loading_card
        } else {
            when (entry.position) {
                1 -> R.drawable.ic_eye
                2 -> R.drawable.ic_bookmark
                else -> R.drawable.ic_eye_slash
            }
        }

        binding.buttonBookmark.icon = this.holder.getDrawable(bookmarkIconRes)

        /*
            Progress content
        */
        val progressIndicator = binding.progressIndicator
        // Visible exactly when isBranchVisible is false; the icon size step later reads this
        // visibility, so it must stay after this line.
        progressIndicator.visibility = if (!isBranchVisible) View.VISIBLE else View.GONE

        // Indeterminate only when initializing without usable progress; null and -1 both count as
        // no progress.
        if (downloadStatus == DownloadState.INITIALIZING && (progress == null || progress == -1.0f)) {
            progressIndicator.setIndeterminate(true)
        } else {
            progressIndicator.setIndeterminate(false)

            // Both arms apply the same mapping: null or -1 resets to 0 without animation, a value
            // from 0 upward is scaled to percent and animated (0.37 becomes 37), and any other
            // negative value leaves the bar unchanged.
            if (downloadStatus != DownloadState.INITIALIZING) {
                if (progress == null || progress == -1.0f) {
                    progressIndicator.setProgressCompat(0, false)
                } else if (progress >= 0.0f) {
                    progressIndicator.setProgressCompat((progress * 100.0f).toInt(), true)
                }
            } else {
                if (progress == null || progress == -1.0f) {
                    progressIndicator.setProgressCompat(0, false)
                } else if (progress >= 0.0f) {
                    progressIndicator.setProgressCompat((progress * 100.0f).toInt(), true)
                }
            }
        }

        /*
            Content Text Color
        */

        val themeAttr = if (entry.checked) android.R.attr.textColorPrimary else R.attr.textColor
        val textColor = ThemeUtils.resolveThemeAttr(context, themeAttr)

        val textView = binding.textView
        textView.setTextColor(textColor)

        /*
            Bookmark icon tint and alpha by read status
        */

        binding.buttonBookmark.apply {
            // Position 2 gets a red icon and the others get the secondary text color; position 1
            // is also dimmed to 40% alpha.
            iconTint = ColorStateList.valueOf(
                ThemeUtils.resolveThemeAttr(
                    context, if (entry.position == 2) R.attr.red else R.attr.textColorSecondary
                )
            )
            alpha = if (entry.position == 1) 0.4f else 1.0f
        }

        /*
            Download status icon
        */

        val variant = if ((chapter?.branches?.size ?: 0) > 1) branch else null
        // Fresh entries get no download icon; otherwise the branch error takes precedence over the
        // chapter error when choosing the icon through statusIconRes.
        val loadDrawable = if (entry.isFresh) {
            null
        } else {
            val error = branch?.error ?: chapter?.error
            val downloadStatusIcon = statusIconRes(
                chapter, variant, downloadStatus, error
            )
            this.holder.getDrawable(downloadStatusIcon)
        }

        binding.buttonDownload.icon = loadDrawable

        /*
            Download icon tint
        */

        val isLocalThemeAttr = if ((chapter?.error == null && branch?.error == null) || !isBranchVisible) {
            if (downloadStatus == DownloadState.FINISHED) {
                R.attr.blue
            } else {
                if (isBranchVisible) {
                    val isLocal = variant?.local ?: chapter?.local
                    if (isLocal == true) R.attr.blue else R.attr.textColorSecondary
                } else {
                    R.attr.textColorSecondary
                }
            }
        } else {
            R.attr.red
        }

        binding.buttonDownload.iconTint =
            ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(context, isLocalThemeAttr))

        /*
            Download status icon size
        */

        val iconSize = if (binding.progressIndicator.visibility == View.VISIBLE) {
            12
        } else if (downloadStatus == DownloadState.FINISHED) {
            14
        } else if (chapter?.local == true) {
            14
        } else {
            13
        }

        binding.buttonDownload.iconSize = ViewEffects.dpToPxInt(iconSize)

        // Header rows hide the download button entirely.
        val downloadStateVisibility = if (isBranchVisible2) View.GONE else View.VISIBLE
        binding.buttonDownload.visibility = downloadStateVisibility

        /*
            Loading card UI
        */

        val drawable = if (isNewItem) {
            ContextCompat.getDrawable(context, R.drawable.loading_card)
        } else {
            null
        }

        textView.background = drawable

        val drawable2 = if (isNewItem) {
            ContextCompat.getDrawable(context, R.drawable.loading_card)
        } else {
            null
        }

        binding.textDate.background = drawable2

        val textViewMinWidth = if (isNewItem) ViewEffects.dpToPxInt(120) else 0
        textView.minWidth = textViewMinWidth

        val textDateMinWidth = if (isNewItem) ViewEffects.dpToPxInt(66) else 0
        binding.textDate.minWidth = textDateMinWidth

        // Bookmark button is always shown
        binding.buttonBookmark.visibility = View.VISIBLE

        /*
            Volume and chapter number
        */

        val str = if (isNewItem || chapter == null) {
            null
        } else {
            val volume = chapter.volume
            val number = chapter.number
            this.holder.getString(
                R.string.volume_chapter,
                *arrayOf(volume, number)
            )
        }

        textView.text = str

        /*
            Chapter name
        */

        val str2 = if (chapter == null || chapter.name.length <= 0) {
            null
        } else {
            " - ${chapter.name}"
        }
        binding.textName.text = str2

        /*
            Recently updated marker
        */

        val chapterEntry = if (branch == null) {
            chapter?.branches?.firstOrNull()
        } else {
            branch
        }


        val viewUpdated = binding.viewUpdated
        // Visible only when dateMillis exists, AndroidUtils.isTimeExpired reports it not expired
        // against a 4-day window, and the chapter has at most one branch; a null chapterEntry or
        // date hides it.
        val isUpdateViewedVisible = chapterEntry?.dateMillis?.let {
            !AndroidUtils.isTimeExpired(
                it,
                TimeUnit.DAYS.toMillis(4L)
            )
        } == true && (chapter?.branches?.size ?: 0) <= 1
        viewUpdated.visibility = if (isUpdateViewedVisible) View.VISIBLE else View.GONE

        /*
            Set date
        */

        val visibility = if (isNewItem || isBranchVisible2) View.GONE else View.VISIBLE
        binding.textDate.visibility = visibility

        binding.textDate.text =
            if (isNewItem || chapterEntry == null) null else chapterEntry.formattedDate
    }
}
