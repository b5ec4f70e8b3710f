/*
 * Writes an AppInfo into report_types, replacing any row it conflicts with, and uses
 * ListConverters to flatten its two string arrays into text.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.models.AppInfo;
import converters.ListConverters;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReportTypeInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public final AppDataDao dao;

    public ReportTypeInsertionAdapter(AppDataDao appDataDao, LibDatabase libDatabase) {
        super(libDatabase);
        this.dao = appDataDao;
    }

    @Override
    public String createQuery() {
        // There are nine placeholders in column order; the bind calls below must keep indexes 1 to
        // 9 in step with this list.
        return "INSERT OR REPLACE INTO `report_types` (`id`,`name`,`label`,`permissions`,`commentRequired`,`description`,`nameSpaces`,`order`,`createdTime`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object appInfo) {
        AppInfo appInfo2 = (AppInfo) appInfo;
        supportSQLiteStatement.bindLong(1, appInfo2.appId);
        String str = appInfo2.name;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        String str2 = appInfo2.label;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        // getClass() only throws if cache is null; joinStrings is called statically on
        // ListConverters.
        this.dao.cache.getClass();
        supportSQLiteStatement.bindString(4, ListConverters.joinStrings(appInfo2.permissions));
        // isEnabled is stored in commentRequired as 1 or 0. ReportTypeListCallable reads it back
        // and treats any nonzero value as true.
        supportSQLiteStatement.bindLong(5, appInfo2.isEnabled ? 1L : 0L);
        String str3 = appInfo2.description;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str3);
        }
        this.dao.cache.getClass();
        supportSQLiteStatement.bindString(7, ListConverters.joinStrings(appInfo2.nameSpaces));
        // version goes to the order column and updatedAt goes to createdTime.
        supportSQLiteStatement.bindLong(8, appInfo2.version);
        supportSQLiteStatement.bindLong(9, appInfo2.updatedAt);
    }
}
