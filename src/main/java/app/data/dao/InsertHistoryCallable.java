/*
 * Inserts a FolderInfo through the dao's folderInsertAdapter inside a transaction and returns
 * Unit.
 */
package app.data.dao;

import app.models.FolderInfo;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertHistoryCallable implements Callable {
    public final AppDataDao dao;
    public final FolderInfo entity;

    @Override
    public final Object call() {
        androidx.room.RoomDatabase database = dao.database;
        database.beginTransaction();

        try {
            dao.folderInsertAdapter.insert(entity);
            // Set only after insert returns; if insert throws, endTransaction in the finally
            // discards the write and the exception reaches the caller.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public InsertHistoryCallable(AppDataDao dao, FolderInfo entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
