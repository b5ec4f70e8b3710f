/*
 * Writes a ServerInfo into image_servers with INSERT OR REPLACE, mapping dbId, serverId, url, the
 * joined siteIds and lastSyncTime onto the five columns.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.models.ServerInfo;
import app.packages.Converters;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImageServerInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public final AppDataDao dao;

    public ImageServerInsertionAdapter(AppDataDao appDataDao, LibDatabase libDatabase) {
        super(libDatabase);
        this.dao = appDataDao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) sends a dbId of 0 as NULL instead of 0. Any other dbId is used as given,
        // and OR REPLACE then overwrites a row that conflicts with it.
        return "INSERT OR REPLACE INTO `image_servers` (`id`,`serverId`,`url`,`siteIds`,`createdTime`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object serverInfo) {
        ServerInfo serverInfo2 = (ServerInfo) serverInfo;
        supportSQLiteStatement.bindLong(1, serverInfo2.dbId);
        String str = serverInfo2.serverId;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        String str2 = serverInfo2.url;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        // getClass() only throws if transactionLock is null; the static Converters.joinIds
        // flattens the id list into one string.
        this.dao.transactionLock.getClass();
        supportSQLiteStatement.bindString(4, Converters.joinIds(serverInfo2.siteIds));
        // lastSyncTime lands in the createdTime column.
        supportSQLiteStatement.bindLong(5, serverInfo2.lastSyncTime);
    }
}
