/*
 * Runs the shared statement held in a FilterRepository's junctionAdapter field, with no bound
 * arguments, inside one transaction on that repository's database, and resolves to
 * kotlin.Unit.INSTANCE.
 */
package app.data.dao;

import java.util.concurrent.Callable;

public final class DeleteAllTask implements Callable {
    public final FilterRepository repository;
    
    public DeleteAllTask(final FilterRepository repository) {
        this.repository = repository;
    }
    
    @Override
    public kotlin.Unit call() throws Exception {
        final androidx.room.SharedSQLiteStatement deleteStatement = this.repository.junctionAdapter;
        final androidx.room.RoomDatabase database = this.repository.database;
        final androidx.sqlite.db.SupportSQLiteStatement statement = deleteStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Reached only when executeUpdateDelete returns. If it throws, endTransaction
                // rolls the delete back and the statement is still released.
                database.setTransactionSuccessful();
                return kotlin.Unit.INSTANCE;
            }
            finally {
                database.endTransaction();
            }
        }
        finally {
            deleteStatement.release(statement);
        }
    }
}
