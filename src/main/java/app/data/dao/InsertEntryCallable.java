/*
 * Inserts a ServerInfo through the dao's reportTypeInsertAdapter inside a transaction and returns
 * Unit to the suspend caller.
 */
package app.data.dao;

import app.models.ServerInfo;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertEntryCallable implements Callable {
    public final AppDataDao dao;
    public final ServerInfo entity;

    @Override
    public final Object call() {
        androidx.room.RoomDatabase database = dao.database;
        database.beginTransaction();

        try {
            dao.reportTypeInsertAdapter.insert(entity);
            // Only reached when the insert succeeds, so a failing insert leaves the transaction
            // unmarked and endTransaction rolls it back.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public InsertEntryCallable(AppDataDao dao, ServerInfo entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
