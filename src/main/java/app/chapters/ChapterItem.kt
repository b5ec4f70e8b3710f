/*
 * Models the rows of a chapter list as one sealed hierarchy: dividers, branch group headers, text
 * rows, and progress-carrying items split into per-branch and per-chapter entries. BaseItem holds
 * the reading progress and download state shared by BranchEntry and ChapterEntry. Their equals and
 * hashCode chain through super, so each subclass compares those two fields before its own.
 * applyDownload copies the error of a downloaded chapter or branch into the Chapter or Branch
 * object the entry holds, not into the item itself.
 */
package app.chapters

import app.download.DownloadState
import branch.LocalChapterBranch
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter

sealed interface ChapterItem {

    object Divider : ChapterItem

    /**
     * Header for one branch; selected is mutable and, being a data class property, takes part in
     * equals and hashCode.
     */
    data class BranchGroup(
        val branch: Branch? = null,
        val expanded: Boolean = false,
        var selected: Boolean = true
    ) : ChapterItem

    open class BaseItem(
        var progress: Float? = null,
        var downloadStatus: DownloadState? = null
    ) : ChapterItem {
        /**
         * Only the two subclasses are handled: a plain BaseItem is left untouched, and a
         * ChapterEntry without a chapter skips the write.
         */
        fun applyDownload(download: LocalChapterBranch) {
            when (this) {
                is ChapterEntry -> chapter?.error = download.chapter.error
                is BranchEntry -> branch.error = download.branch?.error
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BaseItem) return false
            if (progress != other.progress) return false
            // downloadStatus is compared by reference, so two items are equal only when they hold
            // the very same DownloadState object.
            if (downloadStatus !== other.downloadStatus) return false
            return true
        }

        override fun hashCode(): Int {
            var result = progress?.hashCode() ?: 0
            result = 31 * result + (downloadStatus?.hashCode() ?: 0)
            return result
        }
    }

    class BranchEntry(
        val branch: Branch,
        val chapter: Chapter,
        progressValue: Float?,
        downloadState: DownloadState?
    ) : BaseItem(progressValue, downloadState) {
        var expanded: Boolean = false

        /**
         * expanded is mutable yet part of equality, so toggling it makes the entry unequal to an
         * otherwise identical entry.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BranchEntry) return false
            if (!super.equals(other)) return false
            if (branch != other.branch) return false
            if (chapter != other.chapter) return false
            if (expanded != other.expanded) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + branch.hashCode()
            result = 31 * result + chapter.hashCode()
            result = 31 * result + expanded.hashCode()
            return result
        }
    }

    class ChapterEntry(
        val chapter: Chapter? = null,
        val position: Int = -1,
        val branch: Branch? = null,
        var isFresh: Boolean = false,
        var checked: Boolean = false,
        progressValue: Float? = null,
        downloadState: DownloadState? = null
    ) : BaseItem(progressValue, downloadState) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChapterEntry) return false
            if (!super.equals(other)) return false
            if (chapter != other.chapter) return false
            if (position != other.position) return false
            if (branch != other.branch) return false
            if (checked != other.checked) return false
            if (isFresh != other.isFresh) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (chapter?.hashCode() ?: 0)
            result = 31 * result + position
            result = 31 * result + (branch?.hashCode() ?: 0)
            result = 31 * result + isFresh.hashCode()
            result = 31 * result + checked.hashCode()
            return result
        }
    }

    data class TextEntry(val text: String? = null, val count: Int? = null) : ChapterItem
}
