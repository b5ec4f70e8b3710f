/*
 * Declares the Room database schema with nine abstract DAO getters and four one-step migration
 * constants covering versions 5 through 9. Room generates the concrete subclass, so callers obtain
 * every DAO through these getters.
 */
package ru.zenvavo.client.db;

import history.HistoryDao;
import history.ProgressDao;

import migrations.DatabaseMigration;

import favorites.CacheDao;
import favorites.FavoriteDao;
import favorites.UserDao;

import bookmarks.BookmarkDao;
import bookmarks.SearchDao;
import bookmarks.SubscriptionDao;

import downloads.DownloadDao;

public abstract class LibDatabase extends androidx.room.RoomDatabase {

    // Arguments: start version, end version, index of the schema change to apply
    public static final DatabaseMigration MIGRATION_5_6 = new DatabaseMigration(5, 6, 0);

    public static final DatabaseMigration MIGRATION_6_7 = new DatabaseMigration(6, 7, 1);

    public static final DatabaseMigration MIGRATION_7_8 = new DatabaseMigration(7, 8, 2);

    /**
     * Together the four constants form an unbroken path from version 5 to 9, each step using the
     * next change index from 0 to 3.
     */
    public static final DatabaseMigration MIGRATION_8_9 = new DatabaseMigration(8, 9, 3);

    public abstract HistoryDao getHistoryDao();
    public abstract CacheDao getCacheDao();
    public abstract SearchDao getSearchDao();
    public abstract FavoriteDao getFavoriteDao();
    public abstract DownloadDao getDownloadDao();

    public abstract SubscriptionDao getSubscriptionDao();
    public abstract BookmarkDao getBookmarkDao();

    public abstract ProgressDao getProgressDao();

    public abstract UserDao getUserDao();
}
