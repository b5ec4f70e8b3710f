package app.chapters

import ru.zenvavo.client.storage.model.LocalChapter

/** Orders local chapters by volume, then number; a volume or number that is not a number sorts last. */
class ChapterSortComparator : Comparator<LocalChapter> {
    override fun compare(a: LocalChapter, b: LocalChapter): Int {
        val byVolume = (a.volume.toFloatOrNull() ?: Float.MAX_VALUE).compareTo(b.volume.toFloatOrNull() ?: Float.MAX_VALUE)
        return if (byVolume != 0) byVolume else GroupSortComparator().compare(a, b)
    }
}
