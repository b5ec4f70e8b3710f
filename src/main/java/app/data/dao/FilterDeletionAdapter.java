/*
 * Deletes one filters row for a FilterSpec, matched by its index alone.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.filters.FilterSpec;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FilterDeletionAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public FilterDeletionAdapter(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `filters` WHERE `filterIndex` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object filterSpec) {
        // Only index is bound, so the spec's other fields play no part in which row is removed; an
        // index with no row deletes nothing.
        supportSQLiteStatement.bindLong(1, ((FilterSpec) filterSpec).index);
    }
}
