package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class DeleteByIdCallable implements Callable {
    public final AppDataDao dao;
    public final long rowId;

    @Override
    public final Object call() {
        t1.u_2 statement = dao.reportTypeDeleteQuery;
        t1.o_2 database = dao.database;
        x1.f sqlStatement = statement.a();
        // rowId is bound to position 1 before c() is called, so the value is in place when z()
        // runs.
        sqlStatement.m(1, rowId);

        Object result;
        try {
            database.c();
            try {
                sqlStatement.z();
                database.p();
                result = Unit.INSTANCE;
            } finally {
                database.k();
            }
        } finally {
            // This outer finally still runs when c(), z() or k() throws.
            statement.d(sqlStatement);
        }

        return result;
    }

    public DeleteByIdCallable(AppDataDao dao, long rowId) {
        this.dao = dao;
        this.rowId = rowId;
    }
}
