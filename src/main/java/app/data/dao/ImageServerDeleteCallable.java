/*
 * Runs the handle step of the dao's updateAdapter for one ChapterItem inside a transaction when
 * called, and returns Kotlin's Unit.
 */
package app.data.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;
import media.ChapterItem;
import androidx.room.RoomDatabase;

public final class ImageServerDeleteCallable implements Callable {
    public final MangaHistoryDao dao;
    public final ChapterItem item;

    public ImageServerDeleteCallable(MangaHistoryDao mangaHistoryDao, ChapterItem chapterItem) {
        this.dao = mangaHistoryDao;
        this.item = chapterItem;
    }

    @Override
    public final Object call() {
        MangaHistoryDao mangaHistoryDao = this.dao;
        RoomDatabase database = mangaHistoryDao.database;
        // c(), p() and k() begin, mark successful and end the transaction
        database.beginTransaction();
        try {
            // handle binds the item into the adapter's statement and executes it. If it throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the change back.
            mangaHistoryDao.updateAdapter.handle(this.item);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
