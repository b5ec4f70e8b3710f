/*
 * Orders zip entries by the number after the last "-" in their names, with any "p" removed, so
 * "p1-12" sorts by 12.
 */
package localstore

import java.util.zip.ZipEntry

class ZipEntryNameComparator : java.util.Comparator<ZipEntry> {
    override fun compare(o1: ZipEntry, o2: ZipEntry): Int {
        val int1 = o1.name.substringAfterLast("-").replace("p", "").toIntOrNull()
        val int2 = o2.name.substringAfterLast("-").replace("p", "").toIntOrNull()
        // Names whose part doesn't parse give null, which compareValues places before every
        // number.
        return compareValues(int1, int2)
    }
}
