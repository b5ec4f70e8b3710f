package ru.zenvavo.database

import androidx.room.InvalidationTracker
import app.data.dao.AppDataDao
import dao.AppDataDao_Impl
import app.data.dao.FilterRepository
import dao.FilterRepository_Impl
import app.data.dao.MangaHistoryDao
import dao.MangaHistoryDao_Impl
import app.data.dao.SearchHistoryDao
import dao.SearchHistoryDao_Impl
import t1.f
import t1.o_2
import t1.r_2

@Suppress(names=["UNCHECKED_CAST", "DEPRECATION"])
public class LibDatabase_Impl : LibDatabase() {
  @Volatile
  @JvmField
  public var _searchHistoryDao: SearchHistoryDao_Impl? = null

  @Volatile
  @JvmField
  public var _filterRepository: FilterRepository_Impl? = null

  @Volatile
  @JvmField
  public var _appDataDao: AppDataDao_Impl? = null

  @Volatile
  @JvmField
  public var _mangaHistoryDao: MangaHistoryDao_Impl? = null

  /**
   * e wraps the schema callbacks and two strings in r_2. It then builds the config from config.a,
   * config.b and that wrapper, and returns what config.c.a produces from it.
   */
  public override fun e(config: f): x1.c_2 {
    val _openCallback: r_2 = r_2(config, object : r_2.a_2(5) {
      // Every CREATE uses IF NOT EXISTS, so running this on a file that already has some of these
      // tables does not fail. Each statement must agree exactly with g. A changed column type,
      // nullness, default, key, index or foreign key that is made here but not in g makes the
      // check fail.
      public override fun a(db: y1.c_2) {
        // writeTime is TEXT in this table but INTEGER in filters_groups, user_state and
        // manga_history.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search` (`hashId` INTEGER NOT NULL, `year` TEXT NOT NULL, `status` TEXT NOT NULL, `writeTime` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `slugUrl` TEXT NOT NULL, `rating` TEXT NOT NULL, `type` TEXT NOT NULL, `model` TEXT NOT NULL, `source` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`hashId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `filters_groups` (`tag` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `writeTime` INTEGER NOT NULL, PRIMARY KEY(`tag`))")
        // With AUTOINCREMENT, SQLite never reuses the filterIndex of a deleted row. A new filter
        // therefore cannot take over junction rows that point to an old index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`filterIndex` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `filterId` TEXT NOT NULL, `siteIds` TEXT NOT NULL, `desc` TEXT, `threeState` INTEGER NOT NULL, `tag` TEXT NOT NULL)")
        // A junction row is deleted when its group tag or its filter is deleted. This only happens
        // when foreign_keys is on, which d sets. Updating a referenced key does nothing to the
        // junction rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `junction_group_filters` (`tag` TEXT NOT NULL, `filterIndex` INTEGER NOT NULL, PRIMARY KEY(`tag`, `filterIndex`), FOREIGN KEY(`tag`) REFERENCES `filters_groups`(`tag`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`filterIndex`) REFERENCES `filters`(`filterIndex`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_junction_group_filters_tag` ON `junction_group_filters` (`tag`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_junction_group_filters_filterIndex` ON `junction_group_filters` (`filterIndex`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_state` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `avatar` TEXT, `email` TEXT, `firstAuthTime` INTEGER, `lastAuthTime` INTEGER, `writeTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `image_servers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT NOT NULL, `url` TEXT NOT NULL, `siteIds` TEXT NOT NULL, `createdTime` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `report_types` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `permissions` TEXT NOT NULL, `commentRequired` INTEGER NOT NULL, `description` TEXT, `nameSpaces` TEXT NOT NULL, `order` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `manga_history` (`volume` TEXT NOT NULL, `number` TEXT NOT NULL, `branchId` INTEGER, `teamLabel` TEXT, `progress` INTEGER NOT NULL, `totalProgress` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `slugUrl` TEXT NOT NULL, `type` TEXT NOT NULL, `model` TEXT NOT NULL, `source` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `localVersion` INTEGER, `isFinished` INTEGER NOT NULL, `writeTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `count` INTEGER NOT NULL, `notify` INTEGER NOT NULL, `color` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `siteIds` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This writes the same string that is passed as the first trailing argument of r_2. INSERT
        // OR REPLACE on fixed id 42 keeps exactly one row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fded538a6ef7865a526190ac5da7fab')")
      }

      // b drops all nine tables. IF EXISTS lets a missing table pass without aborting the rest.
      public override fun b(db: y1.c_2) {
        db.execSQL("DROP TABLE IF EXISTS `search`")
        db.execSQL("DROP TABLE IF EXISTS `filters_groups`")
        db.execSQL("DROP TABLE IF EXISTS `filters`")
        db.execSQL("DROP TABLE IF EXISTS `junction_group_filters`")
        db.execSQL("DROP TABLE IF EXISTS `user_state`")
        db.execSQL("DROP TABLE IF EXISTS `image_servers`")
        db.execSQL("DROP TABLE IF EXISTS `report_types`")
        db.execSQL("DROP TABLE IF EXISTS `manga_history`")
        db.execSQL("DROP TABLE IF EXISTS `folders`")
        // The cast is unchecked. A null g means no callbacks were given, and then the loop is
        // skipped.
        val _callbacks: List<o_2.b_2>? = this@LibDatabase_Impl.g as List<o_2.b_2>?
        if (_callbacks != null) {
          // The loop visits each callback but calls nothing on it.
          for (_callback in _callbacks) {
            // Callbacks take no action on this event
          }
        }
      }

      // c only walks the callbacks; it does not change db.
      public override fun c(db: y1.c_2) {
        val _callbacks: List<o_2.b_2>? = this@LibDatabase_Impl.g as List<o_2.b_2>?
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // Callbacks take no action on this event
          }
        }
      }

      public override fun d(db: y1.c_2) {
        this@LibDatabase_Impl.a = db
        db.execSQL("PRAGMA foreign_keys = ON")
        this@LibDatabase_Impl.l(db)
        val _callbacks: List<o_2.b_2>? = this@LibDatabase_Impl.g as List<o_2.b_2>?
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.a(db)
          }
        }
      }

      public override fun f(db: y1.c_2) {
        v1.b_2.a(db)
      }

      public override fun e() {
      }

      // g rebuilds the expected shape of all nine tables and compares it with what is read back
      // from db, in the same order the tables are created. It returns at the first mismatch, with
      // the entity class, the expected shape and the found shape. It returns true only when all
      // nine tables match.
      public override fun g(db: y1.c_2): r_2.b_2 {
        // Each HashMap capacity equals the number of columns put into it: 12 here, 4, 7, 2, 7, 5,
        // 9, 17 and 7 below.
        val _columnsSearch: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(12)
        // The first number is the column's place in the primary key, where 0 means not part of it.
        // The boolean mirrors NOT NULL. For example, junction_group_filters has tag 1 and
        // filterIndex 2, which matches PRIMARY KEY(`tag`, `filterIndex`).
        _columnsSearch.put("hashId", v1.c_2.a_2(1, "hashId", "INTEGER", null, true, 1))
        _columnsSearch.put("year", v1.c_2.a_2(0, "year", "TEXT", null, true, 1))
        _columnsSearch.put("status", v1.c_2.a_2(0, "status", "TEXT", null, true, 1))
        // "''" mirrors DEFAULT '' on this TEXT writeTime. The other writeTime columns are INTEGER
        // and have no default. Dropping the default in either place breaks the check.
        _columnsSearch.put("writeTime", v1.c_2.a_2(0, "writeTime", "TEXT", "''", true, 1))
        _columnsSearch.put("name", v1.c_2.a_2(0, "name", "TEXT", null, true, 1))
        _columnsSearch.put("imageUrl", v1.c_2.a_2(0, "imageUrl", "TEXT", null, true, 1))
        _columnsSearch.put("slugUrl", v1.c_2.a_2(0, "slugUrl", "TEXT", null, true, 1))
        _columnsSearch.put("rating", v1.c_2.a_2(0, "rating", "TEXT", null, true, 1))
        _columnsSearch.put("type", v1.c_2.a_2(0, "type", "TEXT", null, true, 1))
        _columnsSearch.put("model", v1.c_2.a_2(0, "model", "TEXT", null, true, 1))
        _columnsSearch.put("source", v1.c_2.a_2(0, "source", "TEXT", null, true, 1))
        // id is not part of the key here; hashId is, so several search rows can share one id.
        _columnsSearch.put("id", v1.c_2.a_2(0, "id", "INTEGER", null, true, 1))
        val _foreignKeysSearch: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(0)
        val _indicesSearch: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(0)
        val _infoSearch: v1.c_2 = v1.c_2("search", _columnsSearch, _foreignKeysSearch, _indicesSearch)
        val _existingSearch: v1.c_2 = v1.c_2.a(db, "search")
        if (!_infoSearch.equals(_existingSearch)) {
          return r_2.b_2(false, """
              |search(ru.zenvavo.database.entities.SearchHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoSearch + """
              | Found:
              |""".trimMargin() + _existingSearch)
        }
        val _columnsFiltersGroups: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(4)
        _columnsFiltersGroups.put("tag", v1.c_2.a_2(1, "tag", "TEXT", null, true, 1))
        _columnsFiltersGroups.put("title", v1.c_2.a_2(0, "title", "TEXT", null, true, 1))
        _columnsFiltersGroups.put("type", v1.c_2.a_2(0, "type", "TEXT", null, true, 1))
        _columnsFiltersGroups.put("writeTime", v1.c_2.a_2(0, "writeTime", "INTEGER", null, true, 1))
        val _foreignKeysFiltersGroups: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(0)
        val _indicesFiltersGroups: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(0)
        val _infoFiltersGroups: v1.c_2 = v1.c_2("filters_groups", _columnsFiltersGroups, _foreignKeysFiltersGroups, _indicesFiltersGroups)
        val _existingFiltersGroups: v1.c_2 = v1.c_2.a(db, "filters_groups")
        if (!_infoFiltersGroups.equals(_existingFiltersGroups)) {
          return r_2.b_2(false, """
              |filters_groups(ru.zenvavo.database.entities.filter.FilterGroupEntity).
              | Expected:
              |""".trimMargin() + _infoFiltersGroups + """
              | Found:
              |""".trimMargin() + _existingFiltersGroups)
        }
        val _columnsFilters: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(7)
        _columnsFilters.put("filterIndex", v1.c_2.a_2(1, "filterIndex", "INTEGER", null, true, 1))
        _columnsFilters.put("title", v1.c_2.a_2(0, "title", "TEXT", null, true, 1))
        _columnsFilters.put("filterId", v1.c_2.a_2(0, "filterId", "TEXT", null, true, 1))
        _columnsFilters.put("siteIds", v1.c_2.a_2(0, "siteIds", "TEXT", null, true, 1))
        // desc, like every column with false here, is the only kind that may hold NULL. It matches
        // the columns with no NOT NULL in the CREATE.
        _columnsFilters.put("desc", v1.c_2.a_2(0, "desc", "TEXT", null, false, 1))
        _columnsFilters.put("threeState", v1.c_2.a_2(0, "threeState", "INTEGER", null, true, 1))
        _columnsFilters.put("tag", v1.c_2.a_2(0, "tag", "TEXT", null, true, 1))
        // filters.tag is a plain column and has no foreign key. Groups and filters are linked only
        // through junction_group_filters.
        val _foreignKeysFilters: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(0)
        val _indicesFilters: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(0)
        val _infoFilters: v1.c_2 = v1.c_2("filters", _columnsFilters, _foreignKeysFilters, _indicesFilters)
        val _existingFilters: v1.c_2 = v1.c_2.a(db, "filters")
        if (!_infoFilters.equals(_existingFilters)) {
          return r_2.b_2(false, """
              |filters(ru.zenvavo.database.entities.filter.FilterEntity).
              | Expected:
              |""".trimMargin() + _infoFilters + """
              | Found:
              |""".trimMargin() + _existingFilters)
        }
        val _columnsJunctionGroupFilters: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(2)
        _columnsJunctionGroupFilters.put("tag", v1.c_2.a_2(1, "tag", "TEXT", null, true, 1))
        // 2 makes filterIndex the second column of the composite key.
        _columnsJunctionGroupFilters.put("filterIndex", v1.c_2.a_2(2, "filterIndex", "INTEGER", null, true, 1))
        val _foreignKeysJunctionGroupFilters: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(2)
        // The arguments are: the referenced table, on-delete, on-update, the local columns, then
        // the referenced columns. That is why CASCADE comes before NO ACTION, even though the SQL
        // lists ON UPDATE first.
        _foreignKeysJunctionGroupFilters.add(v1.c_2.b_2("filters_groups", "CASCADE", "NO ACTION", listOf("tag"), listOf("tag")))
        _foreignKeysJunctionGroupFilters.add(v1.c_2.b_2("filters", "CASCADE", "NO ACTION", listOf("filterIndex"), listOf("filterIndex")))
        val _indicesJunctionGroupFilters: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(2)
        // false marks a non-unique index. Each column is listed ASC, matching the two CREATE INDEX
        // statements.
        _indicesJunctionGroupFilters.add(v1.c_2.d_2("index_junction_group_filters_tag", false, listOf("tag"), listOf("ASC")))
        _indicesJunctionGroupFilters.add(v1.c_2.d_2("index_junction_group_filters_filterIndex", false, listOf("filterIndex"), listOf("ASC")))
        val _infoJunctionGroupFilters: v1.c_2 = v1.c_2("junction_group_filters", _columnsJunctionGroupFilters, _foreignKeysJunctionGroupFilters, _indicesJunctionGroupFilters)
        val _existingJunctionGroupFilters: v1.c_2 = v1.c_2.a(db, "junction_group_filters")
        if (!_infoJunctionGroupFilters.equals(_existingJunctionGroupFilters)) {
          return r_2.b_2(false, """
              |junction_group_filters(ru.zenvavo.database.entities.filter.GroupFiltersJunction).
              | Expected:
              |""".trimMargin() + _infoJunctionGroupFilters + """
              | Found:
              |""".trimMargin() + _existingJunctionGroupFilters)
        }
        val _columnsUserState: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(7)
        _columnsUserState.put("id", v1.c_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsUserState.put("username", v1.c_2.a_2(0, "username", "TEXT", null, true, 1))
        _columnsUserState.put("avatar", v1.c_2.a_2(0, "avatar", "TEXT", null, false, 1))
        _columnsUserState.put("email", v1.c_2.a_2(0, "email", "TEXT", null, false, 1))
        _columnsUserState.put("firstAuthTime", v1.c_2.a_2(0, "firstAuthTime", "INTEGER", null, false, 1))
        _columnsUserState.put("lastAuthTime", v1.c_2.a_2(0, "lastAuthTime", "INTEGER", null, false, 1))
        _columnsUserState.put("writeTime", v1.c_2.a_2(0, "writeTime", "INTEGER", null, true, 1))
        val _foreignKeysUserState: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(0)
        val _indicesUserState: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(0)
        val _infoUserState: v1.c_2 = v1.c_2("user_state", _columnsUserState, _foreignKeysUserState, _indicesUserState)
        val _existingUserState: v1.c_2 = v1.c_2.a(db, "user_state")
        if (!_infoUserState.equals(_existingUserState)) {
          return r_2.b_2(false, """
              |user_state(ru.zenvavo.database.entities.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUserState + """
              | Found:
              |""".trimMargin() + _existingUserState)
        }
        val _columnsImageServers: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(5)
        _columnsImageServers.put("id", v1.c_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsImageServers.put("serverId", v1.c_2.a_2(0, "serverId", "TEXT", null, true, 1))
        _columnsImageServers.put("url", v1.c_2.a_2(0, "url", "TEXT", null, true, 1))
        _columnsImageServers.put("siteIds", v1.c_2.a_2(0, "siteIds", "TEXT", null, true, 1))
        _columnsImageServers.put("createdTime", v1.c_2.a_2(0, "createdTime", "INTEGER", null, true, 1))
        val _foreignKeysImageServers: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(0)
        val _indicesImageServers: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(0)
        val _infoImageServers: v1.c_2 = v1.c_2("image_servers", _columnsImageServers, _foreignKeysImageServers, _indicesImageServers)
        val _existingImageServers: v1.c_2 = v1.c_2.a(db, "image_servers")
        if (!_infoImageServers.equals(_existingImageServers)) {
          return r_2.b_2(false, """
              |image_servers(ru.zenvavo.database.entities.ImageServerEntity).
              | Expected:
              |""".trimMargin() + _infoImageServers + """
              | Found:
              |""".trimMargin() + _existingImageServers)
        }
        val _columnsReportTypes: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(9)
        _columnsReportTypes.put("id", v1.c_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsReportTypes.put("name", v1.c_2.a_2(0, "name", "TEXT", null, true, 1))
        _columnsReportTypes.put("label", v1.c_2.a_2(0, "label", "TEXT", null, true, 1))
        _columnsReportTypes.put("permissions", v1.c_2.a_2(0, "permissions", "TEXT", null, true, 1))
        _columnsReportTypes.put("commentRequired", v1.c_2.a_2(0, "commentRequired", "INTEGER", null, true, 1))
        _columnsReportTypes.put("description", v1.c_2.a_2(0, "description", "TEXT", null, false, 1))
        _columnsReportTypes.put("nameSpaces", v1.c_2.a_2(0, "nameSpaces", "TEXT", null, true, 1))
        _columnsReportTypes.put("order", v1.c_2.a_2(0, "order", "INTEGER", null, true, 1))
        _columnsReportTypes.put("createdTime", v1.c_2.a_2(0, "createdTime", "INTEGER", null, true, 1))
        val _foreignKeysReportTypes: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(0)
        val _indicesReportTypes: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(0)
        val _infoReportTypes: v1.c_2 = v1.c_2("report_types", _columnsReportTypes, _foreignKeysReportTypes, _indicesReportTypes)
        val _existingReportTypes: v1.c_2 = v1.c_2.a(db, "report_types")
        if (!_infoReportTypes.equals(_existingReportTypes)) {
          return r_2.b_2(false, """
              |report_types(ru.zenvavo.database.entities.ReportTypeEntity).
              | Expected:
              |""".trimMargin() + _infoReportTypes + """
              | Found:
              |""".trimMargin() + _existingReportTypes)
        }
        val _columnsMangaHistory: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(17)
        _columnsMangaHistory.put("volume", v1.c_2.a_2(0, "volume", "TEXT", null, true, 1))
        _columnsMangaHistory.put("number", v1.c_2.a_2(0, "number", "TEXT", null, true, 1))
        _columnsMangaHistory.put("branchId", v1.c_2.a_2(0, "branchId", "INTEGER", null, false, 1))
        _columnsMangaHistory.put("teamLabel", v1.c_2.a_2(0, "teamLabel", "TEXT", null, false, 1))
        _columnsMangaHistory.put("progress", v1.c_2.a_2(0, "progress", "INTEGER", null, true, 1))
        _columnsMangaHistory.put("totalProgress", v1.c_2.a_2(0, "totalProgress", "INTEGER", null, true, 1))
        // id is the primary key even though it is the seventh column. The key position does not
        // depend on column order.
        _columnsMangaHistory.put("id", v1.c_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsMangaHistory.put("name", v1.c_2.a_2(0, "name", "TEXT", null, true, 1))
        _columnsMangaHistory.put("imageUrl", v1.c_2.a_2(0, "imageUrl", "TEXT", null, true, 1))
        _columnsMangaHistory.put("slugUrl", v1.c_2.a_2(0, "slugUrl", "TEXT", null, true, 1))
        _columnsMangaHistory.put("type", v1.c_2.a_2(0, "type", "TEXT", null, true, 1))
        _columnsMangaHistory.put("model", v1.c_2.a_2(0, "model", "TEXT", null, true, 1))
        _columnsMangaHistory.put("source", v1.c_2.a_2(0, "source", "TEXT", null, true, 1))
        _columnsMangaHistory.put("contentId", v1.c_2.a_2(0, "contentId", "INTEGER", null, true, 1))
        _columnsMangaHistory.put("localVersion", v1.c_2.a_2(0, "localVersion", "INTEGER", null, false, 1))
        _columnsMangaHistory.put("isFinished", v1.c_2.a_2(0, "isFinished", "INTEGER", null, true, 1))
        _columnsMangaHistory.put("writeTime", v1.c_2.a_2(0, "writeTime", "INTEGER", null, true, 1))
        val _foreignKeysMangaHistory: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(0)
        val _indicesMangaHistory: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(0)
        val _infoMangaHistory: v1.c_2 = v1.c_2("manga_history", _columnsMangaHistory, _foreignKeysMangaHistory, _indicesMangaHistory)
        val _existingMangaHistory: v1.c_2 = v1.c_2.a(db, "manga_history")
        if (!_infoMangaHistory.equals(_existingMangaHistory)) {
          return r_2.b_2(false, """
              |manga_history(ru.zenvavo.database.entities.history.MangaHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoMangaHistory + """
              | Found:
              |""".trimMargin() + _existingMangaHistory)
        }
        val _columnsFolders: MutableMap<String, v1.c_2.a_2> = HashMap<String, v1.c_2.a_2>(7)
        _columnsFolders.put("id", v1.c_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsFolders.put("name", v1.c_2.a_2(0, "name", "TEXT", null, true, 1))
        _columnsFolders.put("count", v1.c_2.a_2(0, "count", "INTEGER", null, true, 1))
        _columnsFolders.put("notify", v1.c_2.a_2(0, "notify", "INTEGER", null, true, 1))
        _columnsFolders.put("color", v1.c_2.a_2(0, "color", "INTEGER", null, true, 1))
        _columnsFolders.put("textColor", v1.c_2.a_2(0, "textColor", "INTEGER", null, true, 1))
        _columnsFolders.put("siteIds", v1.c_2.a_2(0, "siteIds", "TEXT", null, true, 1))
        val _foreignKeysFolders: MutableSet<v1.c_2.b_2> = HashSet<v1.c_2.b_2>(0)
        val _indicesFolders: MutableSet<v1.c_2.d_2> = HashSet<v1.c_2.d_2>(0)
        val _infoFolders: v1.c_2 = v1.c_2("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders)
        val _existingFolders: v1.c_2 = v1.c_2.a(db, "folders")
        if (!_infoFolders.equals(_existingFolders)) {
          return r_2.b_2(false, """
              |folders(ru.zenvavo.database.entities.FolderEntity).
              | Expected:
              |""".trimMargin() + _infoFolders + """
              | Found:
              |""".trimMargin() + _existingFolders)
        }
        // This point is reached only when all nine tables matched.
        return r_2.b_2(true, null)
      }
    }, "1fded538a6ef7865a526190ac5da7fab", "5643980a35fff2d7827291239619af1e")
    val _sqliteConfig: x1.c_2.b_2 = x1.c_2.b_2(config.a, config.b, _openCallback, false, false)
    val _helper: x1.c_2 = config.c.a(_sqliteConfig)
    return _helper
  }

  /**
   * Each of the four DAO types maps to an empty list, so none of them has converters registered.
   */
  public override fun i(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(SearchHistoryDao::class.java, emptyList())
    _typeConvertersMap.put(FilterRepository::class.java, emptyList())
    _typeConvertersMap.put(AppDataDao::class.java, emptyList())
    _typeConvertersMap.put(MangaHistoryDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * The tracker watches the same nine tables that a creates. A table left out of this list would
   * not be observed. There are no shadow tables and no views.
   */
  public override fun d(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "search", "filters_groups", "filters", "junction_group_filters", "user_state", "image_servers", "report_types", "manga_history", "folders")
  }

  /**
   * This returns an empty list whatever specs are passed in.
   */
  public override fun f(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
    val _autoMigrations: MutableList<Any> = ArrayList<Any>()
    return _autoMigrations
  }

  /**
   * The set is always empty.
   */
  public override fun h(): Set<Class<Any>> {
    val _autoMigrationSpecsSet: MutableSet<Class<Any>> = HashSet<Class<Any>>()
    return _autoMigrationSpecsSet
  }

  /**
   * The first unlocked check skips the lock once the instance exists. The second check inside the
   * lock stops two threads that both saw null from creating two instances.
   */
  public override fun searchHistoryTrimmer(): SearchHistoryDao {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao!!
    }
    synchronized(this) {
      if (_searchHistoryDao == null) {
        _searchHistoryDao = SearchHistoryDao_Impl(this@LibDatabase_Impl)
      }
      return _searchHistoryDao!!
    }
  }

  /**
   * This uses the same locked lazy creation, but for the FilterRepository_Impl instance.
   */
  public override fun syncTask(): FilterRepository {
    if (_filterRepository != null) {
      return _filterRepository!!
    }
    synchronized(this) {
      if (_filterRepository == null) {
        _filterRepository = FilterRepository_Impl(this@LibDatabase_Impl)
      }
      return _filterRepository!!
    }
  }

  /**
   * This uses the same locked lazy creation, but for the AppDataDao_Impl instance.
   */
  public override fun serverSync(): AppDataDao {
    if (_appDataDao != null) {
      return _appDataDao!!
    }
    synchronized(this) {
      if (_appDataDao == null) {
        _appDataDao = AppDataDao_Impl(this@LibDatabase_Impl)
      }
      return _appDataDao!!
    }
  }

  /**
   * This uses the same locked lazy creation, but for the MangaHistoryDao_Impl instance.
   */
  public override fun syncRepository(): MangaHistoryDao {
    if (_mangaHistoryDao != null) {
      return _mangaHistoryDao!!
    }
    synchronized(this) {
      if (_mangaHistoryDao == null) {
        _mangaHistoryDao = MangaHistoryDao_Impl(this@LibDatabase_Impl)
      }
      return _mangaHistoryDao!!
    }
  }
}
