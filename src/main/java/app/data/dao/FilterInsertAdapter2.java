/*
 * Binds a FilterSpec onto the seven placeholders of an INSERT OR ABORT into `filters`, so a
 * constraint conflict aborts the statement with an error instead of replacing a row.
 */
package app.data.dao;

import app.filters.FilterSpec;
import app.packages.Converters;
import ru.zenvavo.database.LibDatabase;

public final class FilterInsertAdapter2 extends androidx.room.EntityInsertionAdapter {
    public final FilterRepository repository;

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        FilterSpec spec = (FilterSpec) entity;
        // A spec index of 0 reaches the column as NULL through nullif in the query; any other
        // value is stored as given.
        statement.bindLong(1, spec.index);
        String title = spec.title;

        if (title == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, title);
        }
        String filterId = spec.filterId;

        if (filterId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, filterId);
        }

        repository.converter.getClass();
        Integer[] siteIds = spec.siteIds;
        // Site ids are flattened into one string by Converters.joinIds and bound with bindString,
        // with no null branch unlike the text fields around it.
        statement.bindString(4, Converters.joinIds(siteIds));

        String subtitle = spec.subtitle;

        if (subtitle == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, subtitle);
        }

        // Positions must follow the column list in createQuery: subtitle lands in `desc` and
        // enabled lands in `threeState` as 1 or 0.
        statement.bindLong(6, spec.enabled ? 1L : 0L);
        String tag = spec.tag;

        if (tag == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, tag);
        }
    }

    public FilterInsertAdapter2(FilterRepository repository, LibDatabase database) {
        super(database);
        this.repository = repository;
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `filters` (`filterIndex`,`title`,`filterId`,`siteIds`,`desc`,`threeState`,`tag`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
