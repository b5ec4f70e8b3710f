package app.data.dao;

import java.util.concurrent.Callable;

/**
 * Executes repository.junctionAdapter with no bound arguments. p() runs only if z() returns
 * normally, while k() and d(statement) run on every path.
 */
public final class DeleteAllTask implements Callable {
    public final FilterRepository repository;
    
    public DeleteAllTask(final FilterRepository repository) {
        this.repository = repository;
    }
    
    @Override
    public kotlin.Unit call() throws Exception {
        final t1.u_2 deleteStatement = this.repository.junctionAdapter;
        final t1.o_2 database = this.repository.database;
        final x1.f statement = deleteStatement.a();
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
            deleteStatement.d(statement);
        }
    }
}
