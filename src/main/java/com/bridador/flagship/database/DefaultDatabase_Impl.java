package com.bridador.flagship.database;

import a5.g_2;
import a5.h_2;

import androidx.room.k_2;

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
  public volatile HitRoomDao visitorDao;

  public volatile VisitorRoomDao hitDao;

  @Override
  public h_2 createOpenHelper(androidx.room.a_2 config) {
    final k_2 _openCallback = new k_2(config, new k_2.a_2(1) {
      @Override
      public void createAllTables(g_2 db) {
        db.p("CREATE TABLE IF NOT EXISTS `visitors` (`visitorId` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`visitorId`))");
        // Hits get an AUTOINCREMENT id, so ids of deleted hits are not reused; visitors hold one
        // row per visitorId.
        db.p("CREATE TABLE IF NOT EXISTS `hits` (`visitorId` TEXT NOT NULL, `data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keep this hash identical to the first hash passed with the open callback below; change
        // both together whenever the schema changes.
        db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '153c86145807fbdbf19c1317e3551b74')");
      }

      @Override
      public void dropAllTables(g_2 db) {
        db.p("DROP TABLE IF EXISTS `visitors`");
        db.p("DROP TABLE IF EXISTS `hits`");
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).b(db);
          }
        }
      }

      @Override
      public void onCreate(g_2 db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void onOpen(g_2 db) {
        // Assigned first so the open database is in place before tracker setup and the callbacks
        // run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).c(db);
          }
        }
      }

      @Override
      public void onPreMigrate(g_2 db) {
        y4.c_2.a(db);
      }

      @Override
      public void onPostMigrate(g_2 db) {
      }

      @Override
      public k_2.b_2 onValidateSchema(g_2 db) {
        // This expected schema must match createAllTables exactly in type, NOT NULL and
        // primary-key position (1 for the key column, 0 otherwise), or validation fails.
        final HashMap<String, y4.g_2.a_2> _columnsVisitors = new HashMap<String, y4.g_2.a_2>(2);
        _columnsVisitors.put("visitorId", new y4.g_2.a_2("visitorId", "TEXT", true, 1, null, 1));
        _columnsVisitors.put("data", new y4.g_2.a_2("data", "TEXT", true, 0, null, 1));
        final HashSet<y4.g_2.b_2> _foreignKeysVisitors = new HashSet<y4.g_2.b_2>(0);
        final HashSet<y4.g_2.d_2> _indicesVisitors = new HashSet<y4.g_2.d_2>(0);
        final y4.g_2 _infoVisitors = new y4.g_2("visitors", _columnsVisitors, _foreignKeysVisitors, _indicesVisitors);
        final y4.g_2 _existingVisitors = y4.g_2.a(db, "visitors");
        // Returns on the first mismatch, so hits is only checked once visitors matches.
        if (!_infoVisitors.equals(_existingVisitors)) {
          return new k_2.b_2(false, "visitors(com.bridador.flagship.database.Visitor).\n"
                  + " Expected:\n" + _infoVisitors + "\n"
                  + " Found:\n" + _existingVisitors);
        }
        final HashMap<String, y4.g_2.a_2> _columnsHits = new HashMap<String, y4.g_2.a_2>(3);
        _columnsHits.put("visitorId", new y4.g_2.a_2("visitorId", "TEXT", true, 0, null, 1));
        _columnsHits.put("data", new y4.g_2.a_2("data", "TEXT", true, 0, null, 1));
        _columnsHits.put("id", new y4.g_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<y4.g_2.b_2> _foreignKeysHits = new HashSet<y4.g_2.b_2>(0);
        final HashSet<y4.g_2.d_2> _indicesHits = new HashSet<y4.g_2.d_2>(0);
        final y4.g_2 _infoHits = new y4.g_2("hits", _columnsHits, _foreignKeysHits, _indicesHits);
        final y4.g_2 _existingHits = y4.g_2.a(db, "hits");
        if (!_infoHits.equals(_existingHits)) {
          return new k_2.b_2(false, "hits(com.bridador.flagship.database.Hit).\n"
                  + " Expected:\n" + _infoHits + "\n"
                  + " Found:\n" + _existingHits);
        }
        return new k_2.b_2(true, null);
      }
    }, "153c86145807fbdbf19c1317e3551b74", "5e17f79d8aff636ac000e5d9afe0c13e");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public androidx.room.d_2 createInvalidationTracker() {
    // No shadow tables or views, so only visitors and hits are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.d_2(this, _shadowTablesMap, _viewTables, "visitors","hits");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread: the deletes, checkpoint and VACUUM can block.
    super.assertNotMainThread();
    final g_2 _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so one table is never emptied without the other.
      super.beginTransaction();
      _db.p("DELETE FROM `visitors`");
      _db.p("DELETE FROM `hits`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In the finally block, so the checkpoint runs and its result is closed even when a delete
      // throws; VACUUM, when it runs, reclaims the freed space.
      _db.W("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.q0()) {
        _db.p("VACUUM");
      }
    }
  }

  @Override
  public HitDao visitorDao() {
    // Double-checked lazy init: the volatile field lets the unlocked read see a fully built DAO,
    // and the recheck under the lock keeps one instance per database.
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
    // Same double-checked lazy init as visitorDao.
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
  public List<x4.b_2> getAutoMigrations(
      Map<Class<? extends x4.a_2>, x4.a_2> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the spec set below is empty too.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends x4.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends x4.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends x4.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to the converters its Room implementation requires.
    _typeConvertersMap.put(VisitorDao.class, VisitorRoomDao.getRequiredConverters());
    _typeConvertersMap.put(HitDao.class, HitRoomDao.getRequiredConverters());
    return _typeConvertersMap;
  }
}
