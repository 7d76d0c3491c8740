/*
 * Stores and edits answer rows of the `ins_answers` table, keyed by `entity_id`, as
 * InsAnswerEntity values. Whole-entity writes go through one ABORT insert adapter, a delete
 * adapter and an update adapter, which share __bindColumns for their ten columns. Partial updates
 * use four SharedSQLiteStatement objects. Each partial update acquires its statement, binds it,
 * runs it in a transaction, then ends the transaction and releases the statement in finally so the
 * next caller can reuse it. Every public method runs through CoroutinesRoom.execute on the
 * caller's continuation. Timestamps in created_at and updated_at are stored as integers, and
 * updateProgressDate gets its value from DateTimeConverter.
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

import com.norrerex.app.core.entities.inspection.InsAnswerEntity;
import com.norrerex.app.core.entityconverters.DateTimeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Room DAO over the `ins_answers` table, keyed by entity_id; each answer belongs to an
 * inspection criterion through ins_criterion_entity_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InsAnswerDao_Impl implements InsAnswerDao {
  private final RoomDatabase __db;

  // Single insert adapter with ABORT: inserting an entity whose entity_id already exists throws.
  // There is no nullif on entity_id, so a 0 is stored as 0.
  private final EntityInsertionAdapter<InsAnswerEntity> __insertionAdapterOfInsAnswerEntity;

  private final EntityDeletionOrUpdateAdapter<InsAnswerEntity> __deletionAdapterOfInsAnswerEntity;

  private final EntityDeletionOrUpdateAdapter<InsAnswerEntity> __updateAdapterOfInsAnswerEntity;

  // The four shared statements are compiled once and reused. Each use needs an acquire and a
  // matching release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswerValue;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswerId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswerIdAndValue;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressDate;

  public InsAnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInsAnswerEntity = new EntityInsertionAdapter<InsAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ins_answers` (`entity_id`,`criteria_id`,`selected`,`index`,`question_option_id`,`id`,`created_at`,`updated_at`,`ins_criterion_entity_id`,`groupIndex`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsAnswerEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfInsAnswerEntity = new EntityDeletionOrUpdateAdapter<InsAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by entity_id, not by the separate `id` column.
        return "DELETE FROM `ins_answers` WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsAnswerEntity value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.__updateAdapterOfInsAnswerEntity = new EntityDeletionOrUpdateAdapter<InsAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // Overwrites every column of the row matched by entity_id at placeholder 11. entity_id is
        // set to its own value, so the key stays the same.
        return "UPDATE OR ABORT `ins_answers` SET `entity_id` = ?,`criteria_id` = ?,`selected` = ?,`index` = ?,`question_option_id` = ?,`id` = ?,`created_at` = ?,`updated_at` = ?,`ins_criterion_entity_id` = ?,`groupIndex` = ? WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsAnswerEntity value) {
        __bindColumns(stmt, value);
        stmt.bindLong(11, value.getEntityId());
      }
    };
    this.__preparedStmtOfUpdateAnswerValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the selection flag and the update time. The other columns keep their stored
        // values.
        return "UPDATE ins_answers SET selected = ?, updated_at = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateAnswerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the separate `id` column on the row found by entity_id, along with updated_at.
        return "UPDATE ins_answers SET id = ?, updated_at = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateAnswerIdAndValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Combines the two updates above into one statement, so id and selected change together.
        return "UPDATE ins_answers SET id = ?, selected = ?, updated_at = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateProgressDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only updated_at, leaving the answer's selection and ids unchanged.
        return "UPDATE ins_answers SET updated_at = ? WHERE entity_id = ?";
      }
    };
  }

  @Override
  public Object insertAnswer(final InsAnswerEntity answer, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id of the new answer, or throws on a conflict under ABORT.
          final long _result = __insertionAdapterOfInsAnswerEntity.insertAndReturnId(answer);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAnswers(final List<InsAnswerEntity> answers, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Ids come back in list order. One conflict throws and rolls back every answer in the
          // list.
          final List<Long> _result = __insertionAdapterOfInsAnswerEntity.insertAndReturnIdsList(answers);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadAnswer(final long id, final Continuation<? super InsAnswerEntity> continuation) {
    // Matches the `id` column, not entity_id, and has no LIMIT. If several rows share an id,
    // __toOne returns whichever comes first; with no match it returns null.
    final String _sql = "SELECT * FROM ins_answers WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<InsAnswerEntity>() {
      @Override
      public InsAnswerEntity call() throws Exception {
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

  @Override
  public Object loadAnswers(final long insCriterionEntityId, final Continuation<? super List<InsAnswerEntity>> continuation) {
    // Collects every answer row linked to one inspection criterion row. Returns an empty list when
    // there are none.
    final String _sql = "SELECT * FROM ins_answers WHERE ins_criterion_entity_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, insCriterionEntityId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InsAnswerEntity>>() {
      @Override
      public List<InsAnswerEntity> call() throws Exception {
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

  @Override
  public Object updateAnswers(final InsAnswerEntity[] answer, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns how many rows were updated. An entity whose entity_id has no row adds 0.
          final int _total = __updateAdapterOfInsAnswerEntity.handleMultiple(answer);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAnswer(final InsAnswerEntity[] answer, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the total rows removed across the array.
          final int _total = __deletionAdapterOfInsAnswerEntity.handleMultiple(answer);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAnswerValue(final boolean selected, final long entityId, final Long updatedAt, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquires the statement before the transaction begins. It is released only in the finally
        // block, after endTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswerValue.acquire();
        _stmt.bindLong(1, selected ? 1 : 0);
        // A null updatedAt clears updated_at to NULL; it does not keep the old value.
        if (updatedAt == null) _stmt.bindNull(2); else _stmt.bindLong(2, updatedAt);
        _stmt.bindLong(3, entityId);
        __db.beginTransaction();
        try {
          // Returns the affected-row count, which is 0 when no row has this entity_id.
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Releasing the statement lets the next updateAnswerValue call reuse the same compiled
          // statement.
          __preparedStmtOfUpdateAnswerValue.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAnswerId(final long id, final long entityId, final Long updatedAt, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswerId.acquire();
        _stmt.bindLong(1, id);
        // Same null handling as updateAnswerValue: a null timestamp writes NULL.
        if (updatedAt == null) _stmt.bindNull(2); else _stmt.bindLong(2, updatedAt);
        _stmt.bindLong(3, entityId);
        __db.beginTransaction();
        try {
          // Returns 1 when the entity_id row exists and 0 otherwise.
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAnswerId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAnswerIdAndValue(final long id, final long entityId, final Long updatedAt, final boolean selected, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswerIdAndValue.acquire();
        _stmt.bindLong(1, id);
        // Binding follows the placeholder order in the SQL (id, selected, updated_at, entity_id),
        // not the method's parameter order (id, entityId, updatedAt, selected).
        _stmt.bindLong(2, selected ? 1 : 0);
        if (updatedAt == null) _stmt.bindNull(3); else _stmt.bindLong(3, updatedAt);
        _stmt.bindLong(4, entityId);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAnswerIdAndValue.release(_stmt);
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
        // Converts the DateTime through DateTimeConverter.dateToTimestamp into the same integer
        // timestamp column that the other updates fill from a raw Long.
        _stmt.bindLong(1, DateTimeConverter.dateToTimestamp(dateTime));
        _stmt.bindLong(2, entityId);
        __db.beginTransaction();
        try {
          // Returns the number of rows touched, which is 0 for an unknown entity_id.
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

  // Positions 1 to 10 follow the column list of both the insert and the update statement.
  // Reordering either SQL string without changing this method would put values into the wrong
  // columns.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final InsAnswerEntity value) {
    stmt.bindLong(1, value.getEntityId());
    if (value.getCriteriaId() == null) stmt.bindNull(2); else stmt.bindLong(2, value.getCriteriaId());
    // Stored as 1 or 0, and read back as != 0 by __entityFromCursor.
    stmt.bindLong(3, value.getSelected() ? 1 : 0);
    if (value.getIndex() == null) stmt.bindNull(4); else stmt.bindLong(4, value.getIndex());
    stmt.bindLong(5, value.getQuestionOptionId());
    // The separate `id` may be null and is then stored as NULL, unlike entity_id, which is always
    // bound.
    if (value.getId() == null) stmt.bindNull(6); else stmt.bindLong(6, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(7); else stmt.bindLong(7, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(8); else stmt.bindLong(8, value.getUpdatedAt());
    stmt.bindLong(9, value.getInsCriterionEntityId());
    stmt.bindLong(10, value.getGroupIndex());
  }

  // Finds each column by name on every call and throws if a column is missing. Nullable columns
  // are checked with isNull so NULL stays null rather than becoming 0.
  private InsAnswerEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
    final int _cursorIndexOfCriteriaId = CursorUtil.getColumnIndexOrThrow(_cursor, "criteria_id");
    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfQuestionOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_option_id");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final int _cursorIndexOfInsCriterionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_criterion_entity_id");
    final int _cursorIndexOfGroupIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIndex");
    return new InsAnswerEntity(
        _cursor.getLong(_cursorIndexOfEntityId),
        _cursor.isNull(_cursorIndexOfCriteriaId) ? null : _cursor.getLong(_cursorIndexOfCriteriaId),
        _cursor.getInt(_cursorIndexOfSelected) != 0,
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getInt(_cursorIndexOfIndex),
        _cursor.getLong(_cursorIndexOfQuestionOptionId),
        _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getLong(_cursorIndexOfUpdatedAt),
        _cursor.getLong(_cursorIndexOfInsCriterionEntityId),
        _cursor.getInt(_cursorIndexOfGroupIndex));
  }

  private List<InsAnswerEntity> __toList(final Cursor _cursor) {
    // Sizes the list from the row count. No matching rows gives an empty list.
    final List<InsAnswerEntity> _result = new ArrayList<InsAnswerEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private InsAnswerEntity __toOne(final Cursor _cursor) {
    // An empty cursor gives null.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
