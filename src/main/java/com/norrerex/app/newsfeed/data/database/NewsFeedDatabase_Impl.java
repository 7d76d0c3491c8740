/*
 * Builds the Room database that holds the single NewsFeedEntity table at schema version 3 and
 * hands out its DAO. createOpenHelper wires a RoomOpenHelper delegate that creates, drops,
 * validates and opens the schema, then lets the configured factory build the SQLite helper. onOpen
 * also starts change tracking for the table registered in createInvalidationTracker.
 * clearAllTables empties the table and compacts the file, and newsFeedDatabaseDao lazily creates
 * one shared NewsFeedDatabaseDao_Impl bound to this database.
 */
package com.norrerex.app.newsfeed.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsFeedDatabase_Impl extends NewsFeedDatabase {
  // volatile so that a DAO published by one thread is seen fully built by other threads in the
  // unlocked check of newsFeedDatabaseDao.
  private volatile NewsFeedDatabaseDao _newsFeedDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version this helper creates and validates against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key order here is timestamp, inspectionId, agentName; onValidateSchema
        // expects the same positions 1, 2 and 3, and the DAO's INSERT OR REPLACE matches rows on
        // this key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewsFeedEntity` (`inspectionId` INTEGER NOT NULL, `agentName` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `agentIcon` TEXT, `propertyId` INTEGER NOT NULL, `propertyName` TEXT, `propertyAddress` TEXT, `checklistId` INTEGER NOT NULL, `checklistName` TEXT, `checklistIcon` TEXT, `activityStatus` TEXT, `passed` INTEGER NOT NULL, `hideAllScore` INTEGER NOT NULL, `duration` REAL NOT NULL, PRIMARY KEY(`timestamp`, `inspectionId`, `agentName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash, which must equal the first hash passed to RoomOpenHelper
        // below, so a later open can tell whether the stored schema matches this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ccafaeda6e32a49b28488b8ea8f9b7d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; registered callbacks then learn through
        // onDestructiveMigration that data was lost.
        _db.execSQL("DROP TABLE IF EXISTS `NewsFeedEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before callbacks run, so queries
        // made from a callback find them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout, one entry per column; the fourth argument is the column's position in
        // the primary key, with 0 meaning not in it. Example: timestamp 1, inspectionId 2,
        // agentName 3.
        final HashMap<String, TableInfo.Column> _columnsNewsFeedEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsNewsFeedEntity.put("inspectionId", new TableInfo.Column("inspectionId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("agentName", new TableInfo.Column("agentName", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("agentIcon", new TableInfo.Column("agentIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("propertyId", new TableInfo.Column("propertyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("propertyName", new TableInfo.Column("propertyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("propertyAddress", new TableInfo.Column("propertyAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("checklistName", new TableInfo.Column("checklistName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("checklistIcon", new TableInfo.Column("checklistIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("activityStatus", new TableInfo.Column("activityStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("passed", new TableInfo.Column("passed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("hideAllScore", new TableInfo.Column("hideAllScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeedEntity.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsFeedEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsFeedEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsFeedEntity = new TableInfo("NewsFeedEntity", _columnsNewsFeedEntity, _foreignKeysNewsFeedEntity, _indicesNewsFeedEntity);
        // Reads the table's actual layout from the open file; any difference in type, nullability
        // or key position fails validation with both layouts in the message.
        final TableInfo _existingNewsFeedEntity = TableInfo.read(_db, "NewsFeedEntity");
        if (! _infoNewsFeedEntity.equals(_existingNewsFeedEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "NewsFeedEntity(com.norrerex.app.newsfeed.repository.NewsFeedEntity).\n"
                  + " Expected:\n" + _infoNewsFeedEntity + "\n"
                  + " Found:\n" + _existingNewsFeedEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9ccafaeda6e32a49b28488b8ea8f9b7d", "10efa6a74c72b087cad71aa071e43cfc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the real SQLite helper, and the open callback above runs when
    // that helper opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so only NewsFeedEntity is tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NewsFeedEntity");
  }

  @Override
  public void clearAllTables() {
    // Blocking work, so calls from the main thread are refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NewsFeedEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint moves the change into the main file, and
      // VACUUM then shrinks it; VACUUM runs only when no outer transaction is still open, since
      // SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NewsFeedDatabaseDao newsFeedDatabaseDao() {
    // Fast path with no locking; the synchronized re-check ensures only one DAO is created even
    // when two threads arrive together.
    if (_newsFeedDatabaseDao != null) {
      return _newsFeedDatabaseDao;
    } else {
      synchronized(this) {
        if(_newsFeedDatabaseDao == null) {
          _newsFeedDatabaseDao = new NewsFeedDatabaseDao_Impl(this);
        }
        return _newsFeedDatabaseDao;
      }
    }
  }
}
