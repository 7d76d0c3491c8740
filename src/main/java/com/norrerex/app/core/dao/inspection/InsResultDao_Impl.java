/*
 * Implements InsResultDao on Room. Each suspend method wraps its work in a Callable that
 * CoroutinesRoom.execute runs, then resumes the given Continuation with the result. Writes use
 * three entity adapters and two shared UPDATE statements, all built once in the constructor and
 * reused. Reads bind a RoomSQLiteQuery and map rows through __entityFromCursor. The insert and
 * full-row update adapters both bind through __bindColumns, so their column lists must keep that
 * helper's positions 1 to 10. Every write runs between beginTransaction and endTransaction, and
 * only a call that reaches setTransactionSuccessful commits; an exception rolls back the whole
 * call.
 */
package com.norrerex.app.core.dao.inspection;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.inspection.InsResultEntity;
import com.norrerex.app.core.entityconverters.DateTimeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Room DAO over the `ins_results` table, keyed by entity_id; each result (one per category)
 * belongs to an inspection through inspection_entity_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InsResultDao_Impl implements InsResultDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InsResultEntity> __insertionAdapterOfInsResultEntity;

  private final EntityDeletionOrUpdateAdapter<InsResultEntity> __deletionAdapterOfInsResultEntity;

  private final EntityDeletionOrUpdateAdapter<InsResultEntity> __updateAdapterOfInsResultEntity;

  // Acquired per call and released in a finally block, so the compiled statement can be reused by
  // the next caller; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateResultId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressDate;

  public InsResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInsResultEntity = new EntityInsertionAdapter<InsResultEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row whose entity_id already exists fail with a constraint error instead
        // of replacing the stored row.
        return "INSERT OR ABORT INTO `ins_results` (`entity_id`,`max_score`,`score`,`index`,`chk_category_id`,`id`,`created_at`,`updated_at`,`inspection_id`,`inspection_entity_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsResultEntity value) {
        // Placeholders 1 to 10 are filled in the same order as the column list above.
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfInsResultEntity = new EntityDeletionOrUpdateAdapter<InsResultEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ins_results` WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsResultEntity value) {
        // Only the key is bound, so the other fields of the passed entity do not affect which row
        // is deleted.
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.__updateAdapterOfInsResultEntity = new EntityDeletionOrUpdateAdapter<InsResultEntity>(__db) {
      @Override
      public String createQuery() {
        // Entity_id appears twice: the SET rewrites it with the same value, and the WHERE
        // placeholder is the eleventh, after the ten SET values.
        return "UPDATE OR ABORT `ins_results` SET `entity_id` = ?,`max_score` = ?,`score` = ?,`index` = ?,`chk_category_id` = ?,`id` = ?,`created_at` = ?,`updated_at` = ?,`inspection_id` = ?,`inspection_entity_id` = ? WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsResultEntity value) {
        __bindColumns(stmt, value);
        // Binds the key again for the WHERE clause, after __bindColumns has filled positions 1 to
        // 10.
        stmt.bindLong(11, value.getEntityId());
      }
    };
    this.__preparedStmtOfUpdateResultId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only id and updated_at; the row is found by the local entity_id, not by id.
        return "UPDATE ins_results SET id = ?, updated_at = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateProgressDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ins_results SET updated_at = ? WHERE entity_id = ?";
      }
    };
  }

  @Override
  public Object insertResults(final List<InsResultEntity> insResults, final Continuation<? super List<Long>> continuation) {
    // The true flag runs the callable as a transaction on Room's transaction executor, matching
    // the explicit begin and end inside.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Row ids come back in list order. If the third of five entities conflicts, the insert
          // throws, and endTransaction without success also rolls back the first two.
          final List<Long> _result = __insertionAdapterOfInsResultEntity.insertAndReturnIdsList(insResults);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertResult(final InsResultEntity insResult, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the SQLite row id of the new row.
          final long _result = __insertionAdapterOfInsResultEntity.insertAndReturnId(insResult);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadResult(final long entityId, final Continuation<? super InsResultEntity> continuation) {
    final String _sql = "SELECT * FROM ins_results WHERE entity_id = ?";
    // Reserves one argument slot; it is bound here and released in the finally block after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, entityId);
    return CoroutinesRoom.execute(__db, false, new Callable<InsResultEntity>() {
      @Override
      public InsResultEntity call() throws Exception {
        // False skips copying the cursor into memory, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Yields null when no row has this entity_id.
          return __toOne(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadResults(final long inspectionEntityId, final Continuation<? super List<InsResultEntity>> continuation) {
    final String _sql = "SELECT * FROM ins_results WHERE inspection_entity_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, inspectionEntityId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InsResultEntity>>() {
      @Override
      public List<InsResultEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Yields an empty list when the inspection has no results.
          return __toList(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateResult(final InsResultEntity[] result, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the total number of rows changed. For three entities where only two entity_ids
          // exist, the result is 2, because a missing key adds 0 and raises no error.
          final int _total = __updateAdapterOfInsResultEntity.handleMultiple(result);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateResultId(final long resultId, final long entityId, final Long updatedAt, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResultId.acquire();
        _stmt.bindLong(1, resultId);
        // A null updatedAt stores SQL NULL rather than 0.
        if (updatedAt == null) _stmt.bindNull(2); else _stmt.bindLong(2, updatedAt);
        _stmt.bindLong(3, entityId);
        // The statement is bound before the transaction opens. It is released after
        // endTransaction, so a failed update still frees it.
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateResultId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateProgressDate(final long entityId, final DateTime dateTime, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgressDate.acquire();
        // The DateTime is stored as the number DateTimeConverter.dateToTimestamp gives, the same
        // long form that updated_at is read back as.
        _stmt.bindLong(1, DateTimeConverter.dateToTimestamp(dateTime));
        _stmt.bindLong(2, entityId);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateProgressDate.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteResult(final InsResultEntity[] result, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Counts the rows deleted; an entity whose entity_id is not stored adds 0.
          final int _total = __deletionAdapterOfInsResultEntity.handleMultiple(result);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Each nullable field binds SQL NULL when absent. Score is bound as a double, and all other
  // columns are bound as longs.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final InsResultEntity value) {
    stmt.bindLong(1, value.getEntityId());
    if (value.getMaxScore() == null) stmt.bindNull(2); else stmt.bindLong(2, value.getMaxScore());
    if (value.getScore() == null) stmt.bindNull(3); else stmt.bindDouble(3, value.getScore());
    stmt.bindLong(4, value.getIndex());
    stmt.bindLong(5, value.getChkcategoryId());
    if (value.getId() == null) stmt.bindNull(6); else stmt.bindLong(6, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(7); else stmt.bindLong(7, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(8); else stmt.bindLong(8, value.getUpdatedAt());
    if (value.getInspectionId() == null) stmt.bindNull(9); else stmt.bindLong(9, value.getInspectionId());
    stmt.bindLong(10, value.getInspectionEntityId());
  }

  // Columns are looked up by name on each call, so the column order of SELECT * does not matter; a
  // missing column throws IllegalArgumentException.
  private InsResultEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
    final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfChkCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "chk_category_id");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final int _cursorIndexOfInspectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_id");
    final int _cursorIndexOfInspectionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_entity_id");
    // Nullable columns are checked with isNull first, because getLong on NULL returns 0. Index is
    // read as an int.
    return new InsResultEntity(
        _cursor.getLong(_cursorIndexOfEntityId),
        _cursor.isNull(_cursorIndexOfMaxScore) ? null : _cursor.getLong(_cursorIndexOfMaxScore),
        _cursor.isNull(_cursorIndexOfScore) ? null : _cursor.getDouble(_cursorIndexOfScore),
        _cursor.getInt(_cursorIndexOfIndex),
        _cursor.getLong(_cursorIndexOfChkCategoryId),
        _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getLong(_cursorIndexOfUpdatedAt),
        _cursor.isNull(_cursorIndexOfInspectionId) ? null : _cursor.getLong(_cursorIndexOfInspectionId),
        _cursor.getLong(_cursorIndexOfInspectionEntityId));
  }

  private List<InsResultEntity> __toList(final Cursor _cursor) {
    // Sizes the list from the row count, then walks from before the first row until moveToNext
    // returns false.
    final List<InsResultEntity> _result = new ArrayList<InsResultEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private InsResultEntity __toOne(final Cursor _cursor) {
    // An empty cursor makes moveToFirst false and returns null; if several rows match, only the
    // first is read.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
