/*
 * Turns a FilterGroupEntity into one INSERT into filters_groups, binding tag, title, type and
 * writeTime in that column order.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.filters.FilterGroupEntity;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FilterGroupInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public FilterGroupInsertionAdapter(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint clash, such as a duplicate key, fail the statement with an
        // exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `filters_groups` (`tag`,`title`,`type`,`writeTime`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object filterGroupEntity) {
        FilterGroupEntity filterGroupEntity2 = (FilterGroupEntity) filterGroupEntity;
        String str = filterGroupEntity2.tag;
        // Null strings get bindNull. The placeholder indexes 1 to 4 must match the column list in
        // createQuery.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        String str2 = filterGroupEntity2.title;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str2);
        }
        String str3 = filterGroupEntity2.type;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str3);
        }
        // writeTime is a primitive, so it is always bound and has no null case.
        supportSQLiteStatement.bindLong(4, filterGroupEntity2.writeTime);
    }
}
