/*
 * Binds the stored typeId as the single parameter of a shared statement, then runs that statement
 * inside a transaction when called and returns Kotlin's Unit. The statement comes from the dao's
 * searchHistoryDao field and goes back to it in the outer finally, whether the delete succeeds or
 * throws.
 */
package app.data.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteReportTypeCallable implements Callable {
    public final AppDataDao dao;
    public final String typeId;

    public DeleteReportTypeCallable(AppDataDao appDataDao, String str) {
        this.dao = appDataDao;
        this.typeId = str;
    }

    @Override
    public final Object call() {
        AppDataDao appDataDao = this.dao;
        SupportSQLiteStatement supportSQLiteStatementAcquire = appDataDao.searchHistoryDao.acquire();
        RoomDatabase database = appDataDao.database;
        String str = this.typeId;
        // Parameter indexes start at 1. A null typeId is bound as SQL NULL instead of being passed
        // to bindString.
        if (str == null) {
            supportSQLiteStatementAcquire.bindNull(1);
        } else {
            supportSQLiteStatementAcquire.bindString(1, str);
        }
        try {
            // c(), p() and k() begin, mark successful and end the transaction
            database.beginTransaction();
            try {
                supportSQLiteStatementAcquire.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            appDataDao.searchHistoryDao.release(supportSQLiteStatementAcquire);
        }
    }
}
