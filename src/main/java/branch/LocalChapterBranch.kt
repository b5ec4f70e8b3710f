/*
 * Pairs a stored chapter with an optional branch, matching them by ids and adding the branch to
 * the chapter's own branch list.
 */
package branch

import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.storage.model.LocalChapter

class LocalChapterBranch(
  val chapter: LocalChapter,
  val branch: Branch?
): DownloadObject<LocalChapter>(chapter) {
  /**
   * A null branchId matches on chapter id alone.
   */
  fun equalIds(
    chapterId: Long,
    branchId: Long?,
  ): Boolean = chapter.id == chapterId && if (branchId != null) branch?.branchId == branchId else true

  /**
   * Mutates and returns the same chapter, and a branch already in its list is not added twice.
   */
  fun attachBranch(): LocalChapter =
    chapter.apply {
      if (branch != null) {
        if (branches == null) {
          branches = ArrayList()
        }

        if (branch !in branches!!) {
          (branches as ArrayList<Branch>).add(branch)
        }
      }
    }
}
