/*
 * Reads, writes and deletes ScoreEntity rows of the scores table through Room's coroutine support.
 * loadScore finds the score of a configuration, insertScore writes with OR REPLACE, and
 * deleteScore removes rows by id, each write inside its own transaction. __bindColumns and
 * __entityFromCursor carry the six columns between entity and row, turning absent optional values
 * into SQL NULL and back into null.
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

import com.norrerex.app.core.entities.checklist.ScoreEntity;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `scores` table, one score per any-answer configuration.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigurationScoreDao_Impl implements ConfigurationScoreDao {
  // Database shared by both adapters and the query.
  private final RoomDatabase __db;

  // OR REPLACE overwrites a row with the same id. nullif turns an id of 0 into NULL, so a new
  // score gets its id from the database.
  private final EntityInsertionAdapter<ScoreEntity> __insertionAdapterOfScoreEntity;

  // Delete adapter keyed on id only.
  private final EntityDeletionOrUpdateAdapter<ScoreEntity> __deletionAdapterOfScoreEntity;

  public ConfigurationScoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScoreEntity = new EntityInsertionAdapter<ScoreEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `scores` (`id`,`configurationId`,`score`,`passing`,`passingColor`,`failingColor`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScoreEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfScoreEntity = new EntityDeletionOrUpdateAdapter<ScoreEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `scores` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScoreEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object loadScore(final long configurationId, final Continuation<? super ScoreEntity> continuation) {
    // LIMIT 1 returns at most one row for the configuration; if more than one exists, the one
    // returned is not fixed, since there is no ORDER BY. No match gives null.
    final String _sql = "SELECT * FROM scores WHERE configurationId = ? LIMIT 1";
    // The pooled statement is bound now but used and released later inside the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, configurationId);
    // false sends the read to Room's query executor outside any transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<ScoreEntity>() {
      @Override
      public ScoreEntity call() throws Exception {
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

  // Stores one score, replacing any row with the same id, and returns the row id it ended up with.
  @Override
  public Object insertScore(final ScoreEntity score, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfScoreEntity.insertAndReturnId(score);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the given scores by id in one transaction and returns the number of rows removed; ids
  // that are not stored add nothing.
  @Override
  public Object deleteScore(final ScoreEntity[] score, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfScoreEntity.handleMultiple(score);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Binds positions 1 to 6 in insert column order. score, passing, passingColor and failingColor
  // are optional, so each becomes NULL when absent, which lets a score without a number or without
  // colors be stored.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ScoreEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getConfigurationId());
    // The score is a floating-point value, so it is bound with bindDouble rather than bindLong.
    if (value.getScore() == null) stmt.bindNull(3); else stmt.bindDouble(3, value.getScore());
    if (value.getPassing() == null) stmt.bindNull(4); else stmt.bindString(4, value.getPassing());
    if (value.getPassingColor() == null) stmt.bindNull(5); else stmt.bindLong(5, value.getPassingColor());
    if (value.getFailingColor() == null) stmt.bindNull(6); else stmt.bindLong(6, value.getFailingColor());
  }

  // Each nullable column is tested with isNull before it is read, so a stored NULL returns as null
  // instead of 0 or 0.0. A missing column throws.
  private ScoreEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "configurationId");
    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
    final int _cursorIndexOfPassing = CursorUtil.getColumnIndexOrThrow(_cursor, "passing");
    final int _cursorIndexOfPassingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "passingColor");
    final int _cursorIndexOfFailingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "failingColor");
    return new ScoreEntity(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfConfigurationId),
        _cursor.isNull(_cursorIndexOfScore) ? null : _cursor.getDouble(_cursorIndexOfScore),
        _cursor.isNull(_cursorIndexOfPassing) ? null : _cursor.getString(_cursorIndexOfPassing),
        _cursor.isNull(_cursorIndexOfPassingColor) ? null : _cursor.getInt(_cursorIndexOfPassingColor),
        _cursor.isNull(_cursorIndexOfFailingColor) ? null : _cursor.getInt(_cursorIndexOfFailingColor));
  }

  // An empty cursor yields null; otherwise only the first row is read.
  private ScoreEntity __toOne(final Cursor _cursor) {
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
