/*
 * Executes the ClearUserStateStatement held in the dao's userStateQuery field inside its own
 * transaction and resolves to kotlin.Unit.INSTANCE. AppDataDao.prepareUserState runs it.
 */
package app.data.dao;

import java.util.concurrent.Callable;

public final class ClearUserStateTask implements Callable {
    public final AppDataDao dao;
    
    public ClearUserStateTask(final AppDataDao dao) {
        this.dao = dao;
    }
    
    @Override
    public kotlin.Unit call() throws Exception {
        final androidx.room.SharedSQLiteStatement clearStatement = this.dao.userStateQuery;
        final androidx.room.RoomDatabase database = this.dao.database;
        final androidx.sqlite.db.SupportSQLiteStatement statement = clearStatement.acquire();
        try {
            // The statement is released in the outer finally even if beginTransaction or the
            // delete throws. setTransactionSuccessful is skipped on failure, so endTransaction
            // rolls back.
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return kotlin.Unit.INSTANCE;
            }
            finally {
                database.endTransaction();
            }
        }
        finally {
            clearStatement.release(statement);
        }
    }
}
