/*
 * Writes a FilterSpec back over its filters row, found by filterIndex. It binds all seven columns,
 * then binds the key again for the WHERE clause.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.filters.FilterSpec;
import app.packages.Converters;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FilterUpdateAdapter2 extends androidx.room.EntityDeletionOrUpdateAdapter {
    public final FilterRepository dao;

    public FilterUpdateAdapter2(FilterRepository filterRepository, LibDatabase libDatabase) {
        super(libDatabase);
        this.dao = filterRepository;
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement with an exception. A spec whose
        // index has no row updates nothing.
        return "UPDATE OR ABORT `filters` SET `filterIndex` = ?,`title` = ?,`filterId` = ?,`siteIds` = ?,`desc` = ?,`threeState` = ?,`tag` = ? WHERE `filterIndex` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object filterSpec) {
        FilterSpec filterSpec2 = (FilterSpec) filterSpec;
        supportSQLiteStatement.bindLong(1, filterSpec2.index);
        String str = filterSpec2.title;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        String str2 = filterSpec2.filterId;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        // getClass() only throws NullPointerException if converter is null; joinIds itself is
        // called statically on Converters.
        this.dao.converter.getClass();
        // siteIds goes in as one joined string, so the whole list is stored in a single text
        // column.
        supportSQLiteStatement.bindString(4, Converters.joinIds(filterSpec2.siteIds));
        String str3 = filterSpec2.subtitle;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        // enabled is stored in threeState as 1 for true and 0 for false.
        supportSQLiteStatement.bindLong(6, filterSpec2.enabled ? 1L : 0L);
        String str4 = filterSpec2.tag;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str4);
        }
        // This is the same index as parameter 1, so the row keeps its filterIndex and only the
        // other columns change.
        supportSQLiteStatement.bindLong(8, filterSpec2.index);
    }
}
