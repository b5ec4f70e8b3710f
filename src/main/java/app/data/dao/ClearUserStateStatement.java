package app.data.dao;

import ru.zenvavo.database.LibDatabase;

public final class ClearUserStateStatement extends t1.u_2 {
    public ClearUserStateStatement(LibDatabase __db) {
        super(__db);
    }

    @Override
    public final String c() {
        // Clears every row of user_state; there is nothing to bind.
        final String _query = "DELETE FROM user_state";
        return _query;
    }
}
