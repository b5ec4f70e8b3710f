/*
 * Writes a FolderInfo into the folders table, replacing any existing row it conflicts with.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.models.FolderInfo;
import app.packages.Converters;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FolderInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public final AppDataDao dao;

    public FolderInsertionAdapter(AppDataDao appDataDao, LibDatabase libDatabase) {
        super(libDatabase);
        this.dao = appDataDao;
    }

    @Override
    public String createQuery() {
        // OR REPLACE deletes a conflicting row and inserts the new one, so saving a folder whose
        // key already exists overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `folders` (`id`,`name`,`count`,`notify`,`color`,`textColor`,`siteIds`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object folderInfo) {
        FolderInfo folderInfo2 = (FolderInfo) folderInfo;
        supportSQLiteStatement.bindLong(1, folderInfo2.folderId);
        String str = folderInfo2.name;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        supportSQLiteStatement.bindLong(3, folderInfo2.itemCount);
        // Fields pair with columns by position: isPublic goes to notify as 1 or 0, sortOrder goes
        // to color and parentId goes to textColor.
        supportSQLiteStatement.bindLong(4, folderInfo2.isPublic ? 1L : 0L);
        supportSQLiteStatement.bindLong(5, folderInfo2.sortOrder);
        supportSQLiteStatement.bindLong(6, folderInfo2.parentId);
        // getClass() only throws if transactionLock is null; the siteIds join runs through the
        // static Converters.joinIds.
        this.dao.transactionLock.getClass();
        supportSQLiteStatement.bindString(7, Converters.joinIds(folderInfo2.siteIds));
    }
}
