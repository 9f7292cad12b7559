/*
 * Implements the abstract database for Room by building the SQLite open helper, whose delegate
 * creates, drops and validates the `visitors` and `hits` tables at schema version 1. Room calls
 * the delegate as the file is created, opened or migrated, and onOpen stores the connection and
 * starts invalidation tracking before user callbacks run. Both tables are registered with the
 * invalidation tracker. Each DAO accessor creates its object lazily under the instance lock and
 * caches it in a volatile field, so all callers share one instance per accessor.
 */
package com.bridador.flagship.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.tracking.HitDao;
import app.tracking.HitRoomDao;
import app.tracking.VisitorDao;
import app.tracking.VisitorRoomDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DefaultDatabase_Impl extends DefaultDatabase {
  /**
   * Set on the first visitorDao() call; volatile so the lock-free null check sees a fully built
   * instance.
   */
  public volatile HitRoomDao visitorDao;

  /**
   * Set on the first hitDao() call, under the same double-checked scheme as visitorDao.
   */
  public volatile VisitorRoomDao hitDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version, and the two strings passed after the delegate are the identity
    // and legacy hashes that Room compares with the value stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `visitors` (`visitorId` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`visitorId`))");
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and because visitorId is
        // not a key here, one visitor can own many hit rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hits` (`visitorId` TEXT NOT NULL, `data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, and Room reads it back on later opens to check the file
        // matches this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '153c86145807fbdbf19c1317e3551b74')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `visitors`");
        db.execSQL("DROP TABLE IF EXISTS `hits`");
        // mCallbacks is null-checked here and in onCreate and onOpen because no callbacks may have
        // been registered.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned before the tracker and callbacks run so that both use this open
        // connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration step; none of the tables created above are FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsVisitors = new HashMap<String, TableInfo.Column>(2);
        // The fourth argument is the primary-key position: 1 for visitorId, the only key column,
        // and 0 for data.
        _columnsVisitors.put("visitorId", new TableInfo.Column("visitorId", "TEXT", true, 1, null, 1));
        _columnsVisitors.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitors = new TableInfo("visitors", _columnsVisitors, _foreignKeysVisitors, _indicesVisitors);
        // Reads the live table's columns, keys and indices, so any drift from the CREATE
        // statements above fails the equals check.
        final TableInfo _existingVisitors = TableInfo.read(db, "visitors");
        if (!_infoVisitors.equals(_existingVisitors)) {
          // Validation stops at the first mismatched table, and the message prints both the
          // expected and the found shapes.
          return new RoomOpenHelper.ValidationResult(false, "visitors(com.bridador.flagship.database.Visitor).\n"
                  + " Expected:\n" + _infoVisitors + "\n"
                  + " Found:\n" + _existingVisitors);
        }
        final HashMap<String, TableInfo.Column> _columnsHits = new HashMap<String, TableInfo.Column>(3);
        // In hits, visitorId has position 0 and id has position 1, matching the CREATE TABLE for
        // hits.
        _columnsHits.put("visitorId", new TableInfo.Column("visitorId", "TEXT", true, 0, null, 1));
        _columnsHits.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsHits.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHits = new TableInfo("hits", _columnsHits, _foreignKeysHits, _indicesHits);
        final TableInfo _existingHits = TableInfo.read(db, "hits");
        if (!_infoHits.equals(_existingHits)) {
          return new RoomOpenHelper.ValidationResult(false, "hits(com.bridador.flagship.database.Hit).\n"
                  + " Expected:\n" + _infoHits + "\n"
                  + " Found:\n" + _existingHits);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "153c86145807fbdbf19c1317e3551b74", "5e17f79d8aff636ac000e5d9afe0c13e");
    // The helper comes from Room's configured factory with this database name and callback, so
    // creation, migration and validation all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps stay empty and only the two real
    // tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "visitors","hits");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither changes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `visitors`");
      _db.execSQL("DELETE FROM `hits`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even if a delete fails: the checkpoint moves WAL content into the main file, and
      // VACUUM, which cannot run inside a transaction, is skipped while an outer one is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HitDao visitorDao() {
    // The first check takes no lock, and the recheck under synchronized(this) ensures that racing
    // threads still create only one HitRoomDao.
    if (visitorDao != null) {
      return visitorDao;
    } else {
      synchronized(this) {
        if(visitorDao == null) {
          visitorDao = new HitRoomDao(this);
        }
        return visitorDao;
      }
    }
  }

  @Override
  public VisitorDao hitDao() {
    // The same double-checked creation applies here, yielding a single VisitorRoomDao.
    if (hitDao != null) {
      return hitDao;
    } else {
      synchronized(this) {
        if(hitDao == null) {
          hitDao = new VisitorRoomDao(this);
        }
        return hitDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The empty set means no AutoMigrationSpec has to be supplied when the database is built.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its Room implementation reports, so Room
    // can match them to converters given at build time.
    _typeConvertersMap.put(VisitorDao.class, VisitorRoomDao.getRequiredConverters());
    _typeConvertersMap.put(HitDao.class, HitRoomDao.getRequiredConverters());
    return _typeConvertersMap;
  }
}
