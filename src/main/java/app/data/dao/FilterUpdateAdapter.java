/*
 * Turns a FilterSpec into an UPDATE of its filters row: createQuery gives SQL with seven SET
 * values plus a WHERE key, and bind fills all eight placeholders for each entity passed to Room's
 * update adapter.
 */
package app.data.dao;

import app.packages.Converters;

import app.filters.FilterSpec;

import androidx.room.EntityDeletionOrUpdateAdapter;

import ru.zenvavo.database.LibDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FilterUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final FilterRepository repository;

    public FilterUpdateAdapter(FilterRepository filterRepository, LibDatabase libDatabase) {
        super(libDatabase);
        this.repository = filterRepository;
    }

    @Override
    public String createQuery() {
        // Unlike the insert SQL, filterIndex is bound as it is, so an index of 0 matches only a
        // row whose filterIndex is 0.
        return "UPDATE `filters` SET `filterIndex` = ?,`title` = ?,`filterId` = ?,`siteIds` = ?,`desc` = ?,`threeState` = ?,`tag` = ? WHERE `filterIndex` = ?";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        FilterSpec filterSpec = (FilterSpec) obj;
        // The same index fills SET here and WHERE at position 8, so the row keeps its key and only
        // the other six columns change; a spec whose index matches no row updates nothing.
        supportSQLiteStatement.bindLong(1, (long) filterSpec.index);
        if (filterSpec.title == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, filterSpec.title);
        }
        if (filterSpec.filterId == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, filterSpec.filterId);
        }
        // Throws NullPointerException here if the repository's converter is null.
        this.repository.converter.getClass();
        supportSQLiteStatement.bindString(4, Converters.joinIds(filterSpec.siteIds));
        if (filterSpec.subtitle == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, filterSpec.subtitle);
        }
        // enabled goes into threeState as 1 for true and 0 for false.
        supportSQLiteStatement.bindLong(6, filterSpec.enabled ? 1 : 0);
        if (filterSpec.tag == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, filterSpec.tag);
        }
        supportSQLiteStatement.bindLong(8, (long) filterSpec.index);
    }
}
