package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.filters.GroupFiltersJunction;
import t1.h_2;
import db.sql.SupportSQLiteStatement;

/**
 * Binds one tag and filterIndex pair. INSERT OR IGNORE skips a row that would break a constraint
 * and raises no error.
 */
public final class JunctionGroupFilterInsertionAdapter extends h_2 {
    public JunctionGroupFilterInsertionAdapter(LibDatabase libDatabase) {
        super(libDatabase, 1);
    }

    @Override
    public final String c() {
        return "INSERT OR IGNORE INTO `junction_group_filters` (`tag`,`filterIndex`) VALUES (?,?)";
    }

    @Override
    public final void e(SupportSQLiteStatement supportSQLiteStatement, Object groupFiltersJunction) {
        GroupFiltersJunction groupFiltersJunction2 = (GroupFiltersJunction) groupFiltersJunction;
        // A null tag is bound as SQL NULL.
        String str = groupFiltersJunction2.tag;
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        supportSQLiteStatement.bindLong(2, groupFiltersJunction2.filterIndex);
    }
}
