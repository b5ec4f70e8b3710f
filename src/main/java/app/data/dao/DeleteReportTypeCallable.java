package app.data.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;
import t1.RoomDatabase;
import db.sql.SupportSQLiteStatement;

/**
 * Runs the shared statement from searchHistoryDao once, with typeId as its only parameter, inside
 * a transaction.
 */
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
        SupportSQLiteStatement supportSQLiteStatementAcquire = appDataDao.searchHistoryDao.a();
        RoomDatabase database = appDataDao.database;
        String str = this.typeId;
        // A null typeId is bound as SQL NULL, not as the string "null".
        if (str == null) {
            supportSQLiteStatementAcquire.bindNull(1);
        } else {
            supportSQLiteStatementAcquire.bindString(1, str);
        }
        try {
            // c(), p() and k() begin, mark successful and end the transaction
            database.c();
            try {
                supportSQLiteStatementAcquire.z();
                database.p();
                return Unit.INSTANCE;
            } finally {
                database.k();
            }
        } finally {
            // The statement is released even if the transaction throws.
            appDataDao.searchHistoryDao.release(supportSQLiteStatementAcquire);
        }
    }
}
