/*
 * Writes a UserProfile into user_state, replacing any row it conflicts with. Each field is stored
 * in the column at the same position in the insert list.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;

import app.models.UserProfile;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserStateInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public UserStateInsertionAdapter(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `user_state` (`id`,`username`,`avatar`,`email`,`firstAuthTime`,`lastAuthTime`,`writeTime`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object userProfile) {
        UserProfile userProfile2 = (UserProfile) userProfile;
        // userId is a primitive and is bound to the id column with no null case.
        supportSQLiteStatement.bindLong(1, userProfile2.userId);
        String str = userProfile2.username;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        // username, avatarUrl and fullName go to the username, avatar and email columns; each null
        // one becomes SQL NULL.
        String str2 = userProfile2.avatarUrl;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        String str3 = userProfile2.fullName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str3);
        }
        // The nullable Long fields get bindNull when null; otherwise auto-unboxing passes them to
        // bindLong. lastLogin goes to firstAuthTime and createdAt goes to lastAuthTime.
        Long l = userProfile2.lastLogin;
        if (l == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, l);
        }
        Long l2 = userProfile2.createdAt;
        if (l2 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, l2);
        }
        // rating is a primitive stored in writeTime, so it is always bound.
        supportSQLiteStatement.bindLong(7, userProfile2.rating);
    }
}
