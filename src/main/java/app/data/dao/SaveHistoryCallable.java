/*
 * Inserts a ChapterItem through the MangaHistoryDao's insertAdapter inside a transaction and
 * returns Unit to the suspend caller.
 */
package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;
import media.ChapterItem;

public final class SaveHistoryCallable implements Callable {
    public final MangaHistoryDao repository;
    public final ChapterItem entity;

    @Override
    public final Object call() {
        androidx.room.RoomDatabase database = repository.database;
        database.beginTransaction();

        try {
            repository.insertAdapter.insert(entity);
            // Reached only after a successful insert; a thrown error skips it, so endTransaction
            // rolls the insert back before the exception propagates.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public SaveHistoryCallable(MangaHistoryDao repository, ChapterItem entity) {
        this.repository = repository;
        this.entity = entity;
    }
}
