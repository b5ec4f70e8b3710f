/*
 * Comparator over download media items that hands z0_2.z the second item's name before the first
 * item's name.
 */
package app.downloads;

import com.google.android.gms.internal.measurement.z0_2;

import app.sort.DownloadItem;

import java.util.Comparator;

public final class ByRatingComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return z0_2.z(((DownloadItem.MediaItem) second).media.getName(), ((DownloadItem.MediaItem) first).media.getName());
    }
}
