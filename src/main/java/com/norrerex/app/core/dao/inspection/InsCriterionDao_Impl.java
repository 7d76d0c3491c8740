/*
 * Maps InsCriterionEntity objects to and from rows of ins_criteria. Most operations run as
 * suspending calls through CoroutinesRoom.execute, but deleteCriteria runs directly on the
 * caller's thread and returns its count. The insert and full-update adapters fill the same sixteen
 * columns through __bindColumns, and the update binds entity_id again as a seventeenth WHERE
 * argument. Each narrow update of id, updated_at and comment reuses one prepared statement, bound
 * before a transaction opens and released after it ends. Reads bind a pooled query and turn rows
 * into entities with __entityFromCursor.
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

import com.norrerex.app.core.entities.inspection.InsCriterionEntity;
import com.norrerex.app.core.entityconverters.DateTimeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Room DAO over the `ins_criteria` table, keyed by entity_id; each criterion belongs to an
 * inspection result through ins_result_entity_id. deleteCriteria blocks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InsCriterionDao_Impl implements InsCriterionDao {
  private final RoomDatabase __db;

  // OR ABORT makes a key clash, such as an entity_id that is already present, throw instead of
  // overwriting the stored criterion.
  private final EntityInsertionAdapter<InsCriterionEntity> __insertionAdapterOfInsCriterionEntity;

  // Binds only each entity's entity_id, so other field values play no part in the delete.
  private final EntityDeletionOrUpdateAdapter<InsCriterionEntity> __deletionAdapterOfInsCriterionEntity;

  private final EntityDeletionOrUpdateAdapter<InsCriterionEntity> __updateAdapterOfInsCriterionEntity;

  // This statement writes id and updated_at; the next one writes comment as well.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCriterionId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCriterionIdAndComment;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressDate;

  // Nothing is compiled here; each createQuery runs when its statement is first acquired.
  public InsCriterionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInsCriterionEntity = new EntityInsertionAdapter<InsCriterionEntity>(__db) {
      @Override
      public String createQuery() {
        // index and displayIndex are bound as text, score and max_score as doubles, and show as 1
        // or 0. The column order fixes positions 1 to 16 in __bindColumns.
        return "INSERT OR ABORT INTO `ins_criteria` (`entity_id`,`question_id`,`index`,`comment`,`score`,`max_score`,`show`,`color`,`limit`,`id`,`created_at`,`updated_at`,`randomized_index`,`ins_result_entity_id`,`categoryId`,`displayIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsCriterionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfInsCriterionEntity = new EntityDeletionOrUpdateAdapter<InsCriterionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ins_criteria` WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsCriterionEntity value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.__updateAdapterOfInsCriterionEntity = new EntityDeletionOrUpdateAdapter<InsCriterionEntity>(__db) {
      @Override
      public String createQuery() {
        // Sixteen SET placeholders take the new values and the seventeenth picks the row, so
        // entity_id is written back unchanged and a row can never be moved to a new key.
        return "UPDATE OR ABORT `ins_criteria` SET `entity_id` = ?,`question_id` = ?,`index` = ?,`comment` = ?,`score` = ?,`max_score` = ?,`show` = ?,`color` = ?,`limit` = ?,`id` = ?,`created_at` = ?,`updated_at` = ?,`randomized_index` = ?,`ins_result_entity_id` = ?,`categoryId` = ?,`displayIndex` = ? WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsCriterionEntity value) {
        __bindColumns(stmt, value);
        stmt.bindLong(17, value.getEntityId());
      }
    };
    this.__preparedStmtOfUpdateCriterionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ins_criteria SET id = ?, updated_at = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateCriterionIdAndComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ins_criteria SET id = ?, updated_at = ?, comment = ? WHERE entity_id = ?";
      }
    };
    this.__preparedStmtOfUpdateProgressDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ins_criteria SET updated_at = ? WHERE entity_id = ?";
      }
    };
  }

  // Yields the new row's rowid. If the insert throws, the transaction is never marked successful,
  // so endTransaction rolls it back.
  @Override
  public Object insertCriterion(final InsCriterionEntity criterion, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfInsCriterionEntity.insertAndReturnId(criterion);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The whole list goes through one transaction. Either every criterion is stored and its rowid
  // returned in list order, or a failure part way through also rolls back the earlier rows.
  @Override
  public Object insertCriteria(final List<InsCriterionEntity> criteria, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfInsCriterionEntity.insertAndReturnIdsList(criteria);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadCriterion(final long id, final Continuation<? super InsCriterionEntity> continuation) {
    // Despite the parameter being called id, this matches entity_id, the key every write here
    // uses, unlike loadAnyAnswer, which matches the id column. It yields null when no row has that
    // key.
    final String _sql = "SELECT * FROM ins_criteria WHERE entity_id = ?";
    // Acquired and bound on the calling thread; the finally block below closes the cursor and then
    // returns the query to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<InsCriterionEntity>() {
      @Override
      public InsCriterionEntity call() throws Exception {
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
  public Object loadCriteria(final long insResultEntityId, final Continuation<? super List<InsCriterionEntity>> continuation) {
    // Returns all criteria of one result in whatever order SQLite yields, since the query has no
    // ORDER BY; no match gives an empty list, not null.
    final String _sql = "SELECT * FROM ins_criteria WHERE ins_result_entity_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, insResultEntityId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InsCriterionEntity>>() {
      @Override
      public List<InsCriterionEntity> call() throws Exception {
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

  // Returns the number of rows changed across all passed entities. For example, two entities of
  // which only one is stored gives 1.
  @Override
  public Object updateCriteria(final InsCriterionEntity[] criterion, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __updateAdapterOfInsCriterionEntity.handleMultiple(criterion);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // entityI selects the row and criterionId is written to id. A null updatedAt clears updated_at
  // instead of keeping it, and the result is 0 when no row has that entity_id.
  @Override
  public Object updateCriterionId(final long criterionId, final long entityI, final Long updatedAt, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCriterionId.acquire();
        _stmt.bindLong(1, criterionId);
        if (updatedAt == null) _stmt.bindNull(2); else _stmt.bindLong(2, updatedAt);
        _stmt.bindLong(3, entityI);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCriterionId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Works like updateCriterionId but also replaces comment, so a null comment clears the stored
  // one.
  @Override
  public Object updateCriterionIdAndComment(final long criterionId, final long entityI, final Long updatedAt, final String comment, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCriterionIdAndComment.acquire();
        _stmt.bindLong(1, criterionId);
        if (updatedAt == null) _stmt.bindNull(2); else _stmt.bindLong(2, updatedAt);
        if (comment == null) _stmt.bindNull(3); else _stmt.bindString(3, comment);
        _stmt.bindLong(4, entityI);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCriterionIdAndComment.release(_stmt);
        }
      }
    }, continuation);
  }

  // Has no Continuation: it runs on the calling thread and returns the deleted-row count directly.
  // The assertion throws when the call is made from inside a suspending Room transaction.
  @Override
  public int deleteCriteria(final InsCriterionEntity[] criterion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __deletionAdapterOfInsCriterionEntity.handleMultiple(criterion);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Reached without setTransactionSuccessful after an exception, this rolls back the deletes
      // already made for earlier entities in the array.
      __db.endTransaction();
    }
  }

  // Unlike the answer DAO's method of the same name, this one returns the affected-row count,
  // which is 0 when entityId matches no row.
  @Override
  public Object updateProgressDate(final long entityId, final DateTime dateTime, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgressDate.acquire();
        _stmt.bindLong(1, DateTimeConverter.dateToTimestamp(dateTime));
        _stmt.bindLong(2, entityId);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released inside finally, after the transaction ends, so the statement can be reused
          // even when the update throws.
          __preparedStmtOfUpdateProgressDate.release(_stmt);
        }
      }
    }, continuation);
  }

  // question_id, randomized_index and ins_result_entity_id are bound as numbers without a null
  // check. Every other nullable field binds SQL NULL when absent, so a full update carrying a null
  // comment clears the stored one.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final InsCriterionEntity value) {
    stmt.bindLong(1, value.getEntityId());
    stmt.bindLong(2, value.getQuestionId());
    if (value.getIndex() == null) stmt.bindNull(3); else stmt.bindString(3, value.getIndex());
    if (value.getComment() == null) stmt.bindNull(4); else stmt.bindString(4, value.getComment());
    if (value.getScore() == null) stmt.bindNull(5); else stmt.bindDouble(5, value.getScore());
    if (value.getMaxScore() == null) stmt.bindNull(6); else stmt.bindDouble(6, value.getMaxScore());
    stmt.bindLong(7, value.getShow() ? 1 : 0);
    if (value.getColor() == null) stmt.bindNull(8); else stmt.bindLong(8, value.getColor());
    if (value.getLimit() == null) stmt.bindNull(9); else stmt.bindLong(9, value.getLimit());
    if (value.getId() == null) stmt.bindNull(10); else stmt.bindLong(10, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(11); else stmt.bindLong(11, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(12); else stmt.bindLong(12, value.getUpdatedAt());
    stmt.bindLong(13, value.getRandomizedIndex());
    stmt.bindLong(14, value.getInsResultEntityId());
    if (value.getCategoryId() == null) stmt.bindNull(15); else stmt.bindLong(15, value.getCategoryId());
    if (value.getDisplayIndex() == null) stmt.bindNull(16); else stmt.bindString(16, value.getDisplayIndex());
  }

  // Looks up column indexes by name for each row, and throws if the cursor lacks any of the
  // sixteen columns. The columns read without an isNull check are exactly those bound without one
  // in __bindColumns, and show reads true for any non-zero value.
  private InsCriterionEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
    final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "max_score");
    final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
    final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final int _cursorIndexOfRandomizedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "randomized_index");
    final int _cursorIndexOfInsResultEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_result_entity_id");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
    final int _cursorIndexOfDisplayIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "displayIndex");
    return new InsCriterionEntity(
        _cursor.getLong(_cursorIndexOfEntityId),
        _cursor.getLong(_cursorIndexOfQuestionId),
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getString(_cursorIndexOfIndex),
        _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment),
        _cursor.isNull(_cursorIndexOfScore) ? null : _cursor.getDouble(_cursorIndexOfScore),
        _cursor.isNull(_cursorIndexOfMaxScore) ? null : _cursor.getDouble(_cursorIndexOfMaxScore),
        _cursor.getInt(_cursorIndexOfShow) != 0,
        _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getInt(_cursorIndexOfColor),
        _cursor.isNull(_cursorIndexOfLimit) ? null : _cursor.getInt(_cursorIndexOfLimit),
        _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getLong(_cursorIndexOfUpdatedAt),
        _cursor.getInt(_cursorIndexOfRandomizedIndex),
        _cursor.getLong(_cursorIndexOfInsResultEntityId),
        _cursor.isNull(_cursorIndexOfCategoryId) ? null : _cursor.getLong(_cursorIndexOfCategoryId),
        _cursor.isNull(_cursorIndexOfDisplayIndex) ? null : _cursor.getString(_cursorIndexOfDisplayIndex));
  }

  // Presizes the list to the row count and builds one entity per row; an empty cursor gives an
  // empty list.
  private List<InsCriterionEntity> __toList(final Cursor _cursor) {
    final List<InsCriterionEntity> _result = new ArrayList<InsCriterionEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  // Reads only the first row, which is enough because entity_id is the delete and update key; an
  // empty cursor gives null.
  private InsCriterionEntity __toOne(final Cursor _cursor) {
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
