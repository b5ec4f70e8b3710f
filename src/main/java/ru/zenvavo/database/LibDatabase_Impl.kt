/*
 * Defines a Room database of nine SQLite tables and hands out one cached instance of each of its
 * four data-access objects. createOpenHelper builds a RoomOpenHelper whose delegate creates the
 * tables on a new file. On each open, the delegate checks every table's shape against the expected
 * TableInfo, then turns on foreign keys and starts invalidation tracking. The same nine table
 * names appear in createAllTables, dropAllTables, onValidateSchema, clearAllTables and
 * createInvalidationTracker, so adding or renaming a table means changing all five together. The
 * four accessors each cache their object in a volatile field and lock on the database instance.
 */
package ru.zenvavo.database

import androidx.room.InvalidationTracker
import app.data.dao.AppDataDao
import app.data.dao.FilterRepository
import app.data.dao.MangaHistoryDao
import app.data.dao.SearchHistoryDao
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Silences the warnings raised by the unchecked casts of mCallbacks to a callback list inside the
 * open delegate.
 */
@Suppress(names=["UNCHECKED_CAST", "DEPRECATION"])
public class LibDatabase_Impl : LibDatabase() {
  @Volatile
  @JvmField
  public var _searchHistoryDao: SearchHistoryDao? = null

  /**
   * Cached FilterRepository, filled once by syncTask under the same lock and read without it
   * afterwards.
   */
  @Volatile
  @JvmField
  public var _filterRepository: FilterRepository? = null

  /**
   * Cached AppDataDao, filled once by serverSync under the same lock and read without it
   * afterwards.
   */
  @Volatile
  @JvmField
  public var _appDataDao: AppDataDao? = null

  /**
   * Cached MangaHistoryDao, filled once by syncRepository under the same lock and read without it
   * afterwards.
   */
  @Volatile
  @JvmField
  public var _mangaHistoryDao: MangaHistoryDao? = null

  /**
   * Builds the helper that the base class stores and opens. The schema callbacks live in the
   * anonymous delegate, and the two hash strings passed after it are what RoomOpenHelper compares
   * with the hash kept in room_master_table when it opens an existing file.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate is built with schema version 5. When a stored file has a different version,
    // RoomOpenHelper looks for migrations in the configuration before these callbacks run.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(5) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // hashId alone is the primary key. writeTime is the only column in the whole schema with a
        // default. Its validation entry in onValidateSchema carries the same default text, so the
        // DDL and that entry must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search` (`hashId` INTEGER NOT NULL, `year` TEXT NOT NULL, `status` TEXT NOT NULL, `writeTime` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `slugUrl` TEXT NOT NULL, `rating` TEXT NOT NULL, `type` TEXT NOT NULL, `model` TEXT NOT NULL, `source` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`hashId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `filters_groups` (`tag` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `writeTime` INTEGER NOT NULL, PRIMARY KEY(`tag`))")
        // filterIndex is AUTOINCREMENT, so SQLite assigns it when a row is inserted without one.
        // desc is the only nullable column in this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`filterIndex` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `filterId` TEXT NOT NULL, `siteIds` TEXT NOT NULL, `desc` TEXT, `threeState` INTEGER NOT NULL, `tag` TEXT NOT NULL)")
        // Links groups and filters many-to-many through the key (tag, filterIndex). With ON DELETE
        // CASCADE, deleting a group or a filter removes its link rows. That only happens while the
        // connection has foreign_keys on, which onOpen sets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `junction_group_filters` (`tag` TEXT NOT NULL, `filterIndex` INTEGER NOT NULL, PRIMARY KEY(`tag`, `filterIndex`), FOREIGN KEY(`tag`) REFERENCES `filters_groups`(`tag`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`filterIndex`) REFERENCES `filters`(`filterIndex`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // One index per foreign key column. Both must match the two TableInfo.Index entries
        // checked for this table in onValidateSchema, or validation fails.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_junction_group_filters_tag` ON `junction_group_filters` (`tag`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_junction_group_filters_filterIndex` ON `junction_group_filters` (`filterIndex`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_state` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `avatar` TEXT, `email` TEXT, `firstAuthTime` INTEGER, `lastAuthTime` INTEGER, `writeTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `image_servers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT NOT NULL, `url` TEXT NOT NULL, `siteIds` TEXT NOT NULL, `createdTime` INTEGER NOT NULL)")
        // order is a SQL keyword, which is why it is back-quoted here and everywhere else it is
        // used in SQL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `report_types` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `permissions` TEXT NOT NULL, `commentRequired` INTEGER NOT NULL, `description` TEXT, `nameSpaces` TEXT NOT NULL, `order` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `manga_history` (`volume` TEXT NOT NULL, `number` TEXT NOT NULL, `branchId` INTEGER, `teamLabel` TEXT, `progress` INTEGER NOT NULL, `totalProgress` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `slugUrl` TEXT NOT NULL, `type` TEXT NOT NULL, `model` TEXT NOT NULL, `source` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `localVersion` INTEGER, `isFinished` INTEGER NOT NULL, `writeTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `count` INTEGER NOT NULL, `notify` INTEGER NOT NULL, `color` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `siteIds` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table holds the schema identity. The row written here must carry the same
        // hash as the first string after the delegate, or a later open treats the schema as
        // changed.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fded538a6ef7865a526190ac5da7fab')")
      }

      // RoomOpenHelper calls this when it rebuilds the file without a migration path, and then
      // recreates the tables through createAllTables. Every table listed in createAllTables needs
      // a drop here as well.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `search`")
        db.execSQL("DROP TABLE IF EXISTS `filters_groups`")
        db.execSQL("DROP TABLE IF EXISTS `filters`")
        db.execSQL("DROP TABLE IF EXISTS `junction_group_filters`")
        db.execSQL("DROP TABLE IF EXISTS `user_state`")
        db.execSQL("DROP TABLE IF EXISTS `image_servers`")
        db.execSQL("DROP TABLE IF EXISTS `report_types`")
        db.execSQL("DROP TABLE IF EXISTS `manga_history`")
        db.execSQL("DROP TABLE IF EXISTS `folders`")
        val _callbacks: List<RoomDatabase.Callback>? = this@LibDatabase_Impl.mCallbacks as List<RoomDatabase.Callback>?
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // Callbacks take no action on this event
          }
        }
      }

      // Runs once, after createAllTables, on a newly created file.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = this@LibDatabase_Impl.mCallbacks as List<RoomDatabase.Callback>?
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // Callbacks take no action on this event
          }
        }
      }

      // Runs on every open, after creation or migration and validation.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The database is stored before anything else so the base class and the tracker set up on
        // the next lines work on this connection.
        this@LibDatabase_Impl.mDatabase = db
        // foreign_keys is a per-connection SQLite setting that is off by default. Without this
        // line, the cascades on junction_group_filters would not fire.
        db.execSQL("PRAGMA foreign_keys = ON")
        // Sets up the tracking that createInvalidationTracker's table list relies on. Running it
        // before the user callbacks means those callbacks already see tracking in place.
        this@LibDatabase_Impl.internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = this@LibDatabase_Impl.mCallbacks as List<RoomDatabase.Callback>?
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Removes FTS content-sync triggers before any migration runs, so that migrations can alter
      // tables freely.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks the tables one at a time in a fixed order. For each table it builds the expected
      // TableInfo from columns, foreign keys and indices, reads the actual one with
      // TableInfo.read, and compares the two. The first mismatch returns an invalid result naming
      // the table, the entity and both descriptions, and later tables are not checked.
      // RoomOpenHelper then fails the open with that message.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsSearch: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // means not part of it) and default value. For example, hashId at position 1 with no other
        // positive position matches PRIMARY KEY(hashId).
        _columnsSearch.put("hashId", TableInfo.Column("hashId", "INTEGER", true, 1, null, 1))
        _columnsSearch.put("year", TableInfo.Column("year", "TEXT", true, 0, null, 1))
        _columnsSearch.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        // The only entry with a non-null default. It must stay textually in step with the DEFAULT
        // clause in the CREATE TABLE for search.
        _columnsSearch.put("writeTime", TableInfo.Column("writeTime", "TEXT", true, 0, "''", 1))
        _columnsSearch.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsSearch.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1))
        _columnsSearch.put("slugUrl", TableInfo.Column("slugUrl", "TEXT", true, 0, null, 1))
        _columnsSearch.put("rating", TableInfo.Column("rating", "TEXT", true, 0, null, 1))
        _columnsSearch.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsSearch.put("model", TableInfo.Column("model", "TEXT", true, 0, null, 1))
        _columnsSearch.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        _columnsSearch.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, 1))
        val _foreignKeysSearch: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSearch: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSearch: TableInfo = TableInfo("search", _columnsSearch, _foreignKeysSearch, _indicesSearch)
        val _existingSearch: TableInfo = TableInfo.read(db, "search")
        // A difference in any column's type, nullability, key position or default makes this
        // false. The same holds for a difference in the foreign keys or indices.
        if (!_infoSearch.equals(_existingSearch)) {
          // trimMargin strips everything up to the leading pipe on each line, so the message reads
          // as the table name with its entity class, then "Expected:" and "Found:" each followed
          // by the TableInfo text.
          return RoomOpenHelper.ValidationResult(false, """
              |search(ru.zenvavo.database.entities.SearchHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoSearch + """
              | Found:
              |""".trimMargin() + _existingSearch)
        }
        val _columnsFiltersGroups: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsFiltersGroups.put("tag", TableInfo.Column("tag", "TEXT", true, 1, null, 1))
        _columnsFiltersGroups.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsFiltersGroups.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsFiltersGroups.put("writeTime", TableInfo.Column("writeTime", "INTEGER", true, 0, null, 1))
        val _foreignKeysFiltersGroups: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFiltersGroups: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFiltersGroups: TableInfo = TableInfo("filters_groups", _columnsFiltersGroups, _foreignKeysFiltersGroups, _indicesFiltersGroups)
        val _existingFiltersGroups: TableInfo = TableInfo.read(db, "filters_groups")
        if (!_infoFiltersGroups.equals(_existingFiltersGroups)) {
          return RoomOpenHelper.ValidationResult(false, """
              |filters_groups(ru.zenvavo.database.entities.filter.FilterGroupEntity).
              | Expected:
              |""".trimMargin() + _infoFiltersGroups + """
              | Found:
              |""".trimMargin() + _existingFiltersGroups)
        }
        val _columnsFilters: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsFilters.put("filterIndex", TableInfo.Column("filterIndex", "INTEGER", true, 1, null, 1))
        _columnsFilters.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsFilters.put("filterId", TableInfo.Column("filterId", "TEXT", true, 0, null, 1))
        _columnsFilters.put("siteIds", TableInfo.Column("siteIds", "TEXT", true, 0, null, 1))
        // notNull is false because desc has no NOT NULL in the DDL. Flipping only one side would
        // fail validation.
        _columnsFilters.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, 1))
        _columnsFilters.put("threeState", TableInfo.Column("threeState", "INTEGER", true, 0, null, 1))
        _columnsFilters.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, 1))
        val _foreignKeysFilters: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFilters: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFilters: TableInfo = TableInfo("filters", _columnsFilters, _foreignKeysFilters, _indicesFilters)
        val _existingFilters: TableInfo = TableInfo.read(db, "filters")
        if (!_infoFilters.equals(_existingFilters)) {
          return RoomOpenHelper.ValidationResult(false, """
              |filters(ru.zenvavo.database.entities.filter.FilterEntity).
              | Expected:
              |""".trimMargin() + _infoFilters + """
              | Found:
              |""".trimMargin() + _existingFilters)
        }
        val _columnsJunctionGroupFilters: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        // The composite key is checked by position: tag is 1 and filterIndex is 2. This mirrors
        // the column order in PRIMARY KEY(tag, filterIndex).
        _columnsJunctionGroupFilters.put("tag", TableInfo.Column("tag", "TEXT", true, 1, null, 1))
        _columnsJunctionGroupFilters.put("filterIndex", TableInfo.Column("filterIndex", "INTEGER", true, 2, null, 1))
        val _foreignKeysJunctionGroupFilters: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(2)
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. CASCADE and NO ACTION here must match the DDL exactly.
        _foreignKeysJunctionGroupFilters.add(TableInfo.ForeignKey("filters_groups", "CASCADE", "NO ACTION", listOf("tag"), listOf("tag")))
        _foreignKeysJunctionGroupFilters.add(TableInfo.ForeignKey("filters", "CASCADE", "NO ACTION", listOf("filterIndex"), listOf("filterIndex")))
        val _indicesJunctionGroupFilters: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        // Index arguments are name, unique flag, columns and sort orders. Both indices are
        // non-unique single-column ascending, as created in createAllTables.
        _indicesJunctionGroupFilters.add(TableInfo.Index("index_junction_group_filters_tag", false, listOf("tag"), listOf("ASC")))
        _indicesJunctionGroupFilters.add(TableInfo.Index("index_junction_group_filters_filterIndex", false, listOf("filterIndex"), listOf("ASC")))
        val _infoJunctionGroupFilters: TableInfo = TableInfo("junction_group_filters", _columnsJunctionGroupFilters, _foreignKeysJunctionGroupFilters, _indicesJunctionGroupFilters)
        val _existingJunctionGroupFilters: TableInfo = TableInfo.read(db, "junction_group_filters")
        if (!_infoJunctionGroupFilters.equals(_existingJunctionGroupFilters)) {
          return RoomOpenHelper.ValidationResult(false, """
              |junction_group_filters(ru.zenvavo.database.entities.filter.GroupFiltersJunction).
              | Expected:
              |""".trimMargin() + _infoJunctionGroupFilters + """
              | Found:
              |""".trimMargin() + _existingJunctionGroupFilters)
        }
        val _columnsUserState: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsUserState.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserState.put("username", TableInfo.Column("username", "TEXT", true, 0, null, 1))
        _columnsUserState.put("avatar", TableInfo.Column("avatar", "TEXT", false, 0, null, 1))
        _columnsUserState.put("email", TableInfo.Column("email", "TEXT", false, 0, null, 1))
        _columnsUserState.put("firstAuthTime", TableInfo.Column("firstAuthTime", "INTEGER", false, 0, null, 1))
        _columnsUserState.put("lastAuthTime", TableInfo.Column("lastAuthTime", "INTEGER", false, 0, null, 1))
        _columnsUserState.put("writeTime", TableInfo.Column("writeTime", "INTEGER", true, 0, null, 1))
        val _foreignKeysUserState: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUserState: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUserState: TableInfo = TableInfo("user_state", _columnsUserState, _foreignKeysUserState, _indicesUserState)
        val _existingUserState: TableInfo = TableInfo.read(db, "user_state")
        if (!_infoUserState.equals(_existingUserState)) {
          return RoomOpenHelper.ValidationResult(false, """
              |user_state(ru.zenvavo.database.entities.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUserState + """
              | Found:
              |""".trimMargin() + _existingUserState)
        }
        val _columnsImageServers: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsImageServers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsImageServers.put("serverId", TableInfo.Column("serverId", "TEXT", true, 0, null, 1))
        _columnsImageServers.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
        _columnsImageServers.put("siteIds", TableInfo.Column("siteIds", "TEXT", true, 0, null, 1))
        _columnsImageServers.put("createdTime", TableInfo.Column("createdTime", "INTEGER", true, 0, null, 1))
        val _foreignKeysImageServers: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesImageServers: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoImageServers: TableInfo = TableInfo("image_servers", _columnsImageServers, _foreignKeysImageServers, _indicesImageServers)
        val _existingImageServers: TableInfo = TableInfo.read(db, "image_servers")
        if (!_infoImageServers.equals(_existingImageServers)) {
          return RoomOpenHelper.ValidationResult(false, """
              |image_servers(ru.zenvavo.database.entities.ImageServerEntity).
              | Expected:
              |""".trimMargin() + _infoImageServers + """
              | Found:
              |""".trimMargin() + _existingImageServers)
        }
        val _columnsReportTypes: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsReportTypes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsReportTypes.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsReportTypes.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
        _columnsReportTypes.put("permissions", TableInfo.Column("permissions", "TEXT", true, 0, null, 1))
        _columnsReportTypes.put("commentRequired", TableInfo.Column("commentRequired", "INTEGER", true, 0, null, 1))
        _columnsReportTypes.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsReportTypes.put("nameSpaces", TableInfo.Column("nameSpaces", "TEXT", true, 0, null, 1))
        // Validated under its bare name. The back-quoting in the DDL is only SQL syntax.
        _columnsReportTypes.put("order", TableInfo.Column("order", "INTEGER", true, 0, null, 1))
        _columnsReportTypes.put("createdTime", TableInfo.Column("createdTime", "INTEGER", true, 0, null, 1))
        val _foreignKeysReportTypes: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReportTypes: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReportTypes: TableInfo = TableInfo("report_types", _columnsReportTypes, _foreignKeysReportTypes, _indicesReportTypes)
        val _existingReportTypes: TableInfo = TableInfo.read(db, "report_types")
        if (!_infoReportTypes.equals(_existingReportTypes)) {
          return RoomOpenHelper.ValidationResult(false, """
              |report_types(ru.zenvavo.database.entities.ReportTypeEntity).
              | Expected:
              |""".trimMargin() + _infoReportTypes + """
              | Found:
              |""".trimMargin() + _existingReportTypes)
        }
        val _columnsMangaHistory: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(17)
        _columnsMangaHistory.put("volume", TableInfo.Column("volume", "TEXT", true, 0, null, 1))
        _columnsMangaHistory.put("number", TableInfo.Column("number", "TEXT", true, 0, null, 1))
        _columnsMangaHistory.put("branchId", TableInfo.Column("branchId", "INTEGER", false, 0, null, 1))
        _columnsMangaHistory.put("teamLabel", TableInfo.Column("teamLabel", "TEXT", false, 0, null, 1))
        _columnsMangaHistory.put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null, 1))
        _columnsMangaHistory.put("totalProgress", TableInfo.Column("totalProgress", "INTEGER", true, 0, null, 1))
        // id is position 1 in the key even though it sits after six other columns. The position
        // counts within the primary key, not within the table.
        _columnsMangaHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMangaHistory.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsMangaHistory.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1))
        _columnsMangaHistory.put("slugUrl", TableInfo.Column("slugUrl", "TEXT", true, 0, null, 1))
        _columnsMangaHistory.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsMangaHistory.put("model", TableInfo.Column("model", "TEXT", true, 0, null, 1))
        _columnsMangaHistory.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        _columnsMangaHistory.put("contentId", TableInfo.Column("contentId", "INTEGER", true, 0, null, 1))
        _columnsMangaHistory.put("localVersion", TableInfo.Column("localVersion", "INTEGER", false, 0, null, 1))
        _columnsMangaHistory.put("isFinished", TableInfo.Column("isFinished", "INTEGER", true, 0, null, 1))
        _columnsMangaHistory.put("writeTime", TableInfo.Column("writeTime", "INTEGER", true, 0, null, 1))
        val _foreignKeysMangaHistory: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMangaHistory: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMangaHistory: TableInfo = TableInfo("manga_history", _columnsMangaHistory, _foreignKeysMangaHistory, _indicesMangaHistory)
        val _existingMangaHistory: TableInfo = TableInfo.read(db, "manga_history")
        if (!_infoMangaHistory.equals(_existingMangaHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |manga_history(ru.zenvavo.database.entities.history.MangaHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoMangaHistory + """
              | Found:
              |""".trimMargin() + _existingMangaHistory)
        }
        val _columnsFolders: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsFolders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsFolders.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsFolders.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, 1))
        _columnsFolders.put("notify", TableInfo.Column("notify", "INTEGER", true, 0, null, 1))
        _columnsFolders.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, 1))
        _columnsFolders.put("textColor", TableInfo.Column("textColor", "INTEGER", true, 0, null, 1))
        _columnsFolders.put("siteIds", TableInfo.Column("siteIds", "TEXT", true, 0, null, 1))
        val _foreignKeysFolders: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFolders: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFolders: TableInfo = TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders)
        val _existingFolders: TableInfo = TableInfo.read(db, "folders")
        if (!_infoFolders.equals(_existingFolders)) {
          return RoomOpenHelper.ValidationResult(false, """
              |folders(ru.zenvavo.database.entities.FolderEntity).
              | Expected:
              |""".trimMargin() + _infoFolders + """
              | Found:
              |""".trimMargin() + _existingFolders)
        }
        // Reached only when all nine tables matched.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "1fded538a6ef7865a526190ac5da7fab", "5643980a35fff2d7827291239619af1e")
    // The two false flags are useNoBackupDirectory and allowDataLossOnRecovery. The file name and
    // context come straight from the builder's configuration.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    // The factory in the configuration chooses the SQLite implementation. The helper it returns is
    // the openHelper that clearAllTables later writes through.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Empties every table but keeps the schema, then shrinks the file.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    // Below LOLLIPOP the code does not use defer_foreign_keys. It switches foreign keys off before
    // the transaction instead, because SQLite ignores foreign_keys changes made inside a
    // transaction.
    val _supportsDeferForeignKeys: Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE")
      }
      super.beginTransaction()
      if (_supportsDeferForeignKeys) {
        // Defers foreign key checks until commit. Rows can then be deleted in any order within
        // this transaction without a check failing midway.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      }
      // Every table is emptied, junction_group_filters included. The result therefore does not
      // depend on cascades, which are off on the pre-LOLLIPOP path.
      for (_table in listOf("search", "filters_groups", "filters", "junction_group_filters", "user_state", "image_servers", "report_types", "manga_history", "folders")) {
        _db.execSQL("DELETE FROM `$_table`")
      }
      // Reached only if every DELETE succeeded. If any DELETE throws, endTransaction in the
      // finally block rolls all of them back.
      super.setTransactionSuccessful()
    } finally {
      // The finally block runs whether the deletes committed or not. It restores foreign keys on
      // the old-API path, then does cleanup.
      super.endTransaction()
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE")
      }
      // A FULL checkpoint copies the write-ahead log back into the main file, so the deleted pages
      // are in the file that VACUUM then rebuilds.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction. If the caller had its own transaction open,
      // endTransaction above only closed the inner level, and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each of the four DAO classes to an empty list, so none of them needs a type converter
   * instance from the builder.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(SearchHistoryDao::class.java, emptyList())
    _typeConvertersMap.put(FilterRepository::class.java, emptyList())
    _typeConvertersMap.put(AppDataDao::class.java, emptyList())
    _typeConvertersMap.put(MangaHistoryDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * Watches the same nine tables the schema creates. The maps for FTS shadow tables and for views
   * are empty because the schema declares neither. A table left out of this list would never
   * notify observers of its changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "search", "filters_groups", "filters", "junction_group_filters", "user_state", "image_servers", "report_types", "manga_history", "folders")
  }

  /**
   * Returns a new empty list on each call, so no migration is generated automatically. Version
   * changes rely on migrations supplied through the configuration.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * Empty for the same reason: with no auto-migrations, no spec classes are required.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Double-checked creation. The unlocked read covers every call after the first. If two threads
   * both see null, one builds the object under the lock, and the other, after waiting, finds it
   * non-null at the second check and returns the same instance. So each database object yields at
   * most one SearchHistoryDao.
   */
  public override fun searchHistoryTrimmer(): SearchHistoryDao {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao!!
    }
    synchronized(this) {
      if (_searchHistoryDao == null) {
        _searchHistoryDao = SearchHistoryDao(this@LibDatabase_Impl)
      }
      return _searchHistoryDao!!
    }
  }

  /**
   * This uses the same locked lazy creation, but for the FilterRepository instance.
   */
  public override fun syncTask(): FilterRepository {
    if (_filterRepository != null) {
      return _filterRepository!!
    }
    // All four accessors lock the same monitor, this. First-time creation of one DAO therefore
    // briefly blocks first-time creation of any other, but not reads of objects already cached.
    synchronized(this) {
      if (_filterRepository == null) {
        _filterRepository = FilterRepository(this@LibDatabase_Impl)
      }
      return _filterRepository!!
    }
  }

  /**
   * This uses the same locked lazy creation, but for the AppDataDao instance.
   */
  public override fun serverSync(): AppDataDao {
    if (_appDataDao != null) {
      return _appDataDao!!
    }
    synchronized(this) {
      if (_appDataDao == null) {
        _appDataDao = AppDataDao(this@LibDatabase_Impl)
      }
      return _appDataDao!!
    }
  }

  /**
   * This uses the same locked lazy creation, but for the MangaHistoryDao instance.
   */
  public override fun syncRepository(): MangaHistoryDao {
    // Once the field is set, this path returns without ever taking the lock.
    if (_mangaHistoryDao != null) {
      return _mangaHistoryDao!!
    }
    synchronized(this) {
      if (_mangaHistoryDao == null) {
        _mangaHistoryDao = MangaHistoryDao(this@LibDatabase_Impl)
      }
      return _mangaHistoryDao!!
    }
  }
}
