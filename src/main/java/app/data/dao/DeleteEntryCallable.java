/*
 * Inserts the given UserProfile through the dao's imageServerInsertAdapter inside a transaction
 * and returns Unit.
 */
package app.data.dao;

import app.models.UserProfile;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class DeleteEntryCallable implements Callable {
    public final AppDataDao dao;
    public final UserProfile entity;

    @Override
    public final Object call() {
        androidx.room.RoomDatabase database = dao.database;
        database.beginTransaction();

        try {
            dao.imageServerInsertAdapter.insert(entity);
            // Reached only if the insert did not throw; otherwise endTransaction in the finally
            // rolls the transaction back.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public DeleteEntryCallable(AppDataDao dao, UserProfile entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
