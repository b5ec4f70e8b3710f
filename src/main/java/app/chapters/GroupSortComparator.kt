package app.chapters

import ru.zenvavo.client.storage.model.LocalChapter

/** Orders the chapters of one volume by number; a number that is not a number sorts last. */
class GroupSortComparator : Comparator<LocalChapter> {
    override fun compare(a: LocalChapter, b: LocalChapter): Int =
        (a.number.toFloatOrNull() ?: Float.MAX_VALUE).compareTo(b.number.toFloatOrNull() ?: Float.MAX_VALUE)
}
