package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.filters.FilterSpec;
import t1.h_2;
import db.sql.SupportSQLiteStatement;

/**
 * Deletes by filterIndex alone. Every other FilterSpec field is ignored.
 */
public final class FilterDeletionAdapter extends h_2 {
    public FilterDeletionAdapter(LibDatabase libDatabase) {
        super(libDatabase, 0);
    }

    @Override
    public final String c() {
        return "DELETE FROM `filters` WHERE `filterIndex` = ?";
    }

    @Override
    public final void e(SupportSQLiteStatement supportSQLiteStatement, Object filterSpec) {
        supportSQLiteStatement.bindLong(1, ((FilterSpec) filterSpec).index);
    }
}
