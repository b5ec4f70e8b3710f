/*
 * Comparator over download media items keyed on write time. It flips the sign of each time when
 * the owner's sort order is DESCENDING, then passes both times to z0_2.z.
 */
package app.downloads;

import com.google.android.gms.internal.measurement.z0_2;

import app.model.sort.SortOrder;
import app.sort.DownloadItem;

import java.util.Comparator;

public final class ByDateComparator implements Comparator {
    public final DownloadsViewModel owner;

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Dates are negated so that descending order sorts newest first.
        long firstDate = ((DownloadItem.MediaItem) first).media.getWriteTime();
        if (this.owner.sortOrder.getValue() == SortOrder.DESCENDING) {
            firstDate = -firstDate;
        }
        boolean descending = this.owner.sortOrder.getValue() == SortOrder.DESCENDING;
        long secondDate = ((DownloadItem.MediaItem) second).media.getWriteTime();
        if (descending) {
            secondDate = -secondDate;
        }
        // Example: in DESCENDING order, times 100 and 200 reach z0_2.z as -100 and -200; in any
        // other order they pass unchanged.
        return z0_2.z(Long.valueOf(firstDate), Long.valueOf(secondDate));
    }

    public ByDateComparator(DownloadsViewModel owner) {
        this.owner = owner;
    }
}
