/*
 * Turns a FilterSpec into one row of the filters table for Room's insertion adapter: createQuery
 * supplies the SQL, and bind fills its seven placeholders in column order for each entity that the
 * repository's filter adapter inserts.
 */
package app.data.dao;

import app.packages.Converters;

import app.filters.FilterSpec;

import androidx.room.EntityInsertionAdapter;

import ru.zenvavo.database.LibDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FilterInsertAdapter extends EntityInsertionAdapter {
    public final FilterRepository repository;

    public FilterInsertAdapter(FilterRepository filterRepository, LibDatabase libDatabase) {
        super(libDatabase);
        this.repository = filterRepository;
    }

    @Override
    public String createQuery() {
        // nullif turns an index of 0 into NULL, so a spec with index 0 is written with a NULL
        // filterIndex while index 5 is written as 5.
        return "INSERT INTO `filters` (`filterIndex`,`title`,`filterId`,`siteIds`,`desc`,`threeState`,`tag`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        FilterSpec filterSpec = (FilterSpec) obj;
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
        // Throws NullPointerException here if the repository's converter is null, before the site
        // ids are bound.
        this.repository.converter.getClass();
        // Site ids are joined by Converters.joinIds and bound as text, without the null branch the
        // other text columns get.
        supportSQLiteStatement.bindString(4, Converters.joinIds(filterSpec.siteIds));
        if (filterSpec.subtitle == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, filterSpec.subtitle);
        }
        // The boolean enabled is stored in the threeState column as 1 or 0.
        supportSQLiteStatement.bindLong(6, filterSpec.enabled ? 1 : 0);
        if (filterSpec.tag == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, filterSpec.tag);
        }
    }
}
