/*
 * Inserts one link from a tag to a filterIndex into junction_group_filters for each
 * GroupFiltersJunction.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.filters.GroupFiltersJunction;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class JunctionGroupFilterInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public JunctionGroupFilterInsertionAdapter(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        // OR IGNORE drops a row that would break a constraint, such as a clash with an existing
        // unique key, without raising an error or aborting the batch.
        return "INSERT OR IGNORE INTO `junction_group_filters` (`tag`,`filterIndex`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object groupFiltersJunction) {
        GroupFiltersJunction groupFiltersJunction2 = (GroupFiltersJunction) groupFiltersJunction;
        String str = groupFiltersJunction2.tag;
        // A null tag is bound as SQL NULL. filterIndex is a primitive and is always bound.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        supportSQLiteStatement.bindLong(2, groupFiltersJunction2.filterIndex);
    }
}
