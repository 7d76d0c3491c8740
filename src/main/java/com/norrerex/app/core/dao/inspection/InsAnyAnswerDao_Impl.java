/*
 * Maps InsAnyAnswerEntity objects to and from rows of ins_any_answers. Every read and write runs
 * as a suspending call through CoroutinesRoom.execute, which completes the passed Continuation.
 * Inserts and full updates share one column binder, __bindColumns, so placeholder positions 1 to
 * 10 mean the same column in both statements. Each narrow update reuses one prepared statement: it
 * is acquired, bound, run inside a transaction and then released. Reads bind a pooled query and
 * turn cursor rows into entities with __entityFromCursor, taking either the first row or every
 * row.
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

import com.norrerex.app.core.entities.inspection.InsAnyAnswerEntity;
import com.norrerex.app.core.entityconverters.DateTimeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Room DAO over the `ins_any_answers` table, keyed by entity_id; each free response belongs to
 * an inspection criterion through ins_criterion_entity_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InsAnyAnswerDao_Impl implements InsAnyAnswerDao {
  // Database that every adapter, shared statement and transaction in this DAO runs against.
  private final RoomDatabase __db;

  // OR ABORT makes a clash on a unique or primary key, such as an entity_id that is already
  // stored, throw instead of replacing the existing row.
  private final EntityInsertionAdapter<InsAnyAnswerEntity> __insertionAdapterOfInsAnyAnswerEntity;

  // Binds only each entity's entity_id, so no other field of the passed entity affects which row
  // is deleted.
  private final EntityDeletionOrUpdateAdapter<InsAnyAnswerEntity> __deletionAdapterOfInsAnyAnswerEntity;

  private final EntityDeletionOrUpdateAdapter<InsAnyAnswerEntity> __updateAdapterOfInsAnyAnswerEntity;

  // Each shared statement below keeps one compiled statement between calls. The methods release it
  // in a finally block so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAnyAnswerIdAndValue;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnyAnswerValue;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnyAnswerId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressDate;

  // Nothing is compiled here; each createQuery runs only when its statement is first acquired.
  public InsAnyAnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInsAnyAnswerEntity = new EntityInsertionAdapter<InsAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder positions that __bindColumns fills, from 1
        // for entity_id through 10 for ins_criterion_entity_id.
        return "INSERT OR ABORT INTO `ins_any_answers` (`entity_id`,`inspection_question_id`,`index`,`any_id`,`value`,`id`,`disabled`,`created_at`,`updated_at`,`ins_criterion_entity_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsAnyAnswerEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfInsAnyAnswerEntity = new EntityDeletionOrUpdateAdapter<InsAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ins_any_answers` WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsAnyAnswerEntity value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.__updateAdapterOfInsAnyAnswerEntity = new EntityDeletionOrUpdateAdapter<InsAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 take the new values from __bindColumns, and 11 selects the row.
        // Because entity_id is both written and matched, this update cannot move a row to a
        // different entity_id.
        return "UPDATE OR ABORT `ins_any_answers` SET `entity_id` = ?,`inspection_question_id` = ?,`index` = ?,`any_id` = ?,`value` = ?,`id` = ?,`disabled` = ?,`created_at` = ?,`updated_at` = ?,`ins_criterion_entity_id` = ? WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsAnyAnswerEntity value) {
        __bindColumns(stmt, value);
        stmt.bindLong(11, value.getEntityId());
      }
    };
    this.__preparedStmtOfUpdateAnyAnswerIdAndValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes id, value and updated_at together on the one row picked by entity_id; the next
        // three statements each write a subset of these columns.
        return "UPDATE ins_any_answers SET id = ?, value = ?, updated_at = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateAnyAnswerValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ins_any_answers SET value = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateAnyAnswerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ins_any_answers SET id = ?, updated_at = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateProgressDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ins_any_answers SET updated_at = ? WHERE entity_id = ?";
      }
    };
  }

  // Yields the new row's SQLite rowid. If the insert throws, setTransactionSuccessful is skipped,
  // endTransaction rolls back and the exception reaches the caller's coroutine.
  @Override
  public Object insertAnyAnswer(final InsAnyAnswerEntity anyAnswers, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfInsAnyAnswerEntity.insertAndReturnId(anyAnswers);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // All rows share one transaction, so a failure on the third of five entities also rolls back the
  // first two. On success the rowids come back in list order, one per entity, and an empty list
  // yields an empty result.
  @Override
  public Object insertAnyAnswers(final List<InsAnyAnswerEntity> anyAnswers, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfInsAnyAnswerEntity.insertAndReturnIdsList(anyAnswers);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadAnyAnswer(final long id, final Continuation<? super InsAnyAnswerEntity> continuation) {
    // Matches the id column, not the entity_id key that every write here uses. Yields null when no
    // row has that id, and only the first row when several do.
    final String _sql = "SELECT * FROM ins_any_answers WHERE id = ?";
    // The pooled query is acquired and bound on the calling thread before the callable runs; the
    // finally block closes the cursor and then returns the query to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<InsAnyAnswerEntity>() {
      @Override
      public InsAnyAnswerEntity call() throws Exception {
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

  // Returns every answer of one criterion in whatever order SQLite yields, since the query has no
  // ORDER BY; no match gives an empty list, not null.
  @Override
  public Object loadAnyAnswers(final long insCriterionEntityId, final Continuation<? super List<InsAnyAnswerEntity>> continuation) {
    final String _sql = "SELECT * FROM ins_any_answers WHERE ins_criterion_entity_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, insCriterionEntityId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InsAnyAnswerEntity>>() {
      @Override
      public List<InsAnyAnswerEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toList(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Each entity is matched by its entity_id, and the summed count of changed rows is returned.
  // Passing three entities of which two are stored yields 2, and entities with no row are skipped
  // without error.
  @Override
  public Object updateAnyAnswers(final InsAnyAnswerEntity[] answer, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __updateAdapterOfInsAnyAnswerEntity.handleMultiple(answer);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns how many of the passed entities had a row to delete, so an array of entities none of
  // which are stored returns 0.
  @Override
  public Object deleteAnyAnswer(final InsAnyAnswerEntity[] answer, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfInsAnyAnswerEntity.handleMultiple(answer);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Binds before the transaction opens. A null value or updatedAt writes SQL NULL into that column
  // instead of leaving it unchanged, and the result is 0 when no row has the given entityId.
  @Override
  public Object updateAnyAnswerIdAndValue(final long id, final String value, final long entityId, final Long updatedAt, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnyAnswerIdAndValue.acquire();
        _stmt.bindLong(1, id);
        if (value == null) _stmt.bindNull(2); else _stmt.bindString(2, value);
        if (updatedAt == null) _stmt.bindNull(3); else _stmt.bindLong(3, updatedAt);
        _stmt.bindLong(4, entityId);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, inside finally, so the statement goes back for reuse
          // even when the update throws.
          __preparedStmtOfUpdateAnyAnswerIdAndValue.release(_stmt);
        }
      }
    }, continuation);
  }

  // Touches only value; unlike the two id updates, it leaves updated_at as it was.
  @Override
  public Object updateAnyAnswerValue(final String value, final long entityId, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnyAnswerValue.acquire();
        if (value == null) _stmt.bindNull(1); else _stmt.bindString(1, value);
        _stmt.bindLong(2, entityId);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAnyAnswerValue.release(_stmt);
        }
      }
    }, continuation);
  }

  // Works like updateAnyAnswerIdAndValue but keeps the stored value.
  @Override
  public Object updateAnyAnswerId(final long id, final long entityId, final Long updatedAt, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnyAnswerId.acquire();
        _stmt.bindLong(1, id);
        if (updatedAt == null) _stmt.bindNull(2); else _stmt.bindLong(2, updatedAt);
        _stmt.bindLong(3, entityId);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAnyAnswerId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Converts the DateTime through DateTimeConverter into the numeric form kept in updated_at. It
  // then discards the affected-row count and completes with Unit, so an entityId with no row goes
  // unreported.
  @Override
  public Object updateProgressDate(final long entityId, final DateTime dateTime, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgressDate.acquire();
        _stmt.bindLong(1, DateTimeConverter.dateToTimestamp(dateTime));
        _stmt.bindLong(2, entityId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateProgressDate.release(_stmt);
        }
      }
    }, continuation);
  }

  // Nullable fields bind SQL NULL when absent. entity_id, any_id and ins_criterion_entity_id are
  // bound as numbers without a null check, and disabled is stored as 1 or 0.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final InsAnyAnswerEntity value) {
    stmt.bindLong(1, value.getEntityId());
    if (value.getInspectionQuestionId() == null) stmt.bindNull(2); else stmt.bindLong(2, value.getInspectionQuestionId());
    if (value.getIndex() == null) stmt.bindNull(3); else stmt.bindLong(3, value.getIndex());
    stmt.bindLong(4, value.getAnyId());
    if (value.getValue() == null) stmt.bindNull(5); else stmt.bindString(5, value.getValue());
    if (value.getId() == null) stmt.bindNull(6); else stmt.bindLong(6, value.getId());
    stmt.bindLong(7, value.getDisabled() ? 1 : 0);
    if (value.getCreatedAt() == null) stmt.bindNull(8); else stmt.bindLong(8, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(9); else stmt.bindLong(9, value.getUpdatedAt());
    stmt.bindLong(10, value.getInsCriterionEntityId());
  }

  // Looks up each column index by name for every row it builds, and getColumnIndexOrThrow throws
  // if the cursor lacks one of the ten columns. Only the columns bound with a null check are
  // tested with isNull, and disabled reads true for any non-zero value.
  private InsAnyAnswerEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
    final int _cursorIndexOfInspectionQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_question_id");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfAnyId = CursorUtil.getColumnIndexOrThrow(_cursor, "any_id");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final int _cursorIndexOfInsCriterionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_criterion_entity_id");
    return new InsAnyAnswerEntity(
        _cursor.getLong(_cursorIndexOfEntityId),
        _cursor.isNull(_cursorIndexOfInspectionQuestionId) ? null : _cursor.getLong(_cursorIndexOfInspectionQuestionId),
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getInt(_cursorIndexOfIndex),
        _cursor.getLong(_cursorIndexOfAnyId),
        _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue),
        _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId),
        _cursor.getInt(_cursorIndexOfDisabled) != 0,
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getLong(_cursorIndexOfUpdatedAt),
        _cursor.getLong(_cursorIndexOfInsCriterionEntityId));
  }

  // Presizes the list to the cursor's row count, then builds one entity per row as it walks
  // forward from the start.
  private List<InsAnyAnswerEntity> __toList(final Cursor _cursor) {
    final List<InsAnyAnswerEntity> _result = new ArrayList<InsAnyAnswerEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  // Reads only the first row; an empty cursor gives null.
  private InsAnyAnswerEntity __toOne(final Cursor _cursor) {
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
