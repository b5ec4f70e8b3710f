package app.data.dao;

import java.util.concurrent.Callable;

/**
 * Executes dao.userStateQuery with no bound arguments. p() runs only if z() returns normally,
 * while k() and d(statement) run on every path.
 */
public final class ClearUserStateTask implements Callable {
    public final AppDataDao dao;
    
    public ClearUserStateTask(final AppDataDao dao) {
        this.dao = dao;
    }
    
    @Override
    public kotlin.Unit call() throws Exception {
        final t1.u_2 clearStatement = this.dao.userStateQuery;
        final t1.o_2 database = this.dao.database;
        final x1.f statement = clearStatement.a();
        try {
            database.c();
            try {
                statement.z();
                database.p();
                return kotlin.Unit.INSTANCE;
            }
            finally {
                database.k();
            }
        }
        finally {
            clearStatement.d(statement);
        }
    }
}
