/*
 * Inserts an AppInfo by calling insert on the dao's folderDeleteQuery inside a transaction and
 * returns Unit.
 */
package app.data.dao;

import app.models.AppInfo;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertSiteCallable implements Callable {
    public final AppDataDao dao;
    public final AppInfo entity;

    @Override
    public final Object call() {
        androidx.room.RoomDatabase database = dao.database;
        database.beginTransaction();

        try {
            dao.folderDeleteQuery.insert(entity);
            // Without this mark endTransaction rolls back, so it must come after the insert and
            // before the finally.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public InsertSiteCallable(AppDataDao dao, AppInfo entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
