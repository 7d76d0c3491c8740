/*
 * Reads, writes and deletes RangeEntity rows of the ranges table through Room's coroutine support.
 * loadRange finds a range by configurationId, while insertRange and deleteRange work through one
 * insert adapter and one delete adapter against the shared database. Every write runs in its own
 * transaction, and all six columns are non-null numbers, bound by position in __bindColumns and
 * read by name in __entityFromCursor.
 */
package com.norrerex.app.core.dao.checklist;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.checklist.RangeEntity;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `ranges` table, one range per any-answer configuration.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigurationRangeDao_Impl implements ConfigurationRangeDao {
  // Database behind both adapters and the single query.
  private final RoomDatabase __db;

  // OR REPLACE: saving a range whose id already exists overwrites that row, and an id of 0 is
  // turned into NULL by nullif so the database assigns one.
  private final EntityInsertionAdapter<RangeEntity> __insertionAdapterOfRangeEntity;

  // Matches rows by id alone when deleting.
  private final EntityDeletionOrUpdateAdapter<RangeEntity> __deletionAdapterOfRangeEntity;

  public ConfigurationRangeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRangeEntity = new EntityInsertionAdapter<RangeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ranges` (`id`,`configurationId`,`min`,`max`,`optimalMin`,`optimalMax`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RangeEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfRangeEntity = new EntityDeletionOrUpdateAdapter<RangeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ranges` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RangeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object loadRange(final long configurationId, final Continuation<? super RangeEntity> continuation) {
    // LIMIT 1 returns one row even if several ranges share this configurationId; with no ORDER BY,
    // which of them comes back is not fixed. No match gives null.
    final String _sql = "SELECT * FROM ranges WHERE configurationId = ? LIMIT 1";
    // Pooled one-argument statement, released inside the callable after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, configurationId);
    // false runs the read on Room's query executor without opening a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<RangeEntity>() {
      @Override
      public RangeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toOne(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Inserts or replaces one range in a transaction and returns the row id it was stored under. For
  // example, a new range with id 0 returns the assigned id, and a range with id 4 overwrites row 4
  // and returns 4.
  @Override
  public Object insertRange(final RangeEntity range, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfRangeEntity.insertAndReturnId(range);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes each given range by id in one transaction and returns how many rows were actually
  // removed, 0 for an empty array.
  @Override
  public Object deleteRange(final RangeEntity[] range, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfRangeEntity.handleMultiple(range);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Order follows the insert column list: id, configurationId, min, max, optimalMin, optimalMax.
  // No field is nullable, so no NULL branches are needed.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final RangeEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getConfigurationId());
    stmt.bindLong(3, value.getMin());
    stmt.bindLong(4, value.getMax());
    stmt.bindLong(5, value.getOptimalMin());
    stmt.bindLong(6, value.getOptimalMax());
  }

  // Columns are located by name, and a missing one throws. The bounds are read with getInt, while
  // ids use getLong.
  private RangeEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "configurationId");
    final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
    final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
    final int _cursorIndexOfOptimalMin = CursorUtil.getColumnIndexOrThrow(_cursor, "optimalMin");
    final int _cursorIndexOfOptimalMax = CursorUtil.getColumnIndexOrThrow(_cursor, "optimalMax");
    return new RangeEntity(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfConfigurationId),
        _cursor.getInt(_cursorIndexOfMin),
        _cursor.getInt(_cursorIndexOfMax),
        _cursor.getInt(_cursorIndexOfOptimalMin),
        _cursor.getInt(_cursorIndexOfOptimalMax));
  }

  // Null for an empty cursor; otherwise the first row only.
  private RangeEntity __toOne(final Cursor _cursor) {
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
