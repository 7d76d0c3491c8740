/*
 * Keeps ConditionalMessageQuestionAnyAnswerEntity rows in
 * `conditional_message_question_any_answers`, with suspend-style methods run through
 * CoroutinesRoom.execute. Rows can be fetched by id, by questionId or by questionEntityId. These
 * are separate columns and are not interchangeable. Both insert methods share one OR ABORT
 * adapter, so, unlike the single inserts of the other DAOs here, inserting an existing id fails
 * instead of replacing the row. The type and status values pass through ChkAnyAnswerTypeConverter
 * and ChkAnyAnswerStatusTypeConverter on the way in and out, and booleans are stored as 1 or 0.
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

import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionAnyAnswerEntity;
import com.norrerex.app.core.entityconverters.ChkAnyAnswerStatusTypeConverter;
import com.norrerex.app.core.entityconverters.ChkAnyAnswerTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `conditional_message_question_any_answers` table, linked to a
 * conditional message question row by questionEntityId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConditionalMessageQuestionAnyAnswerDao_Impl implements ConditionalMessageQuestionAnyAnswerDao {
  // Database handle behind every adapter, transaction and cursor in this class.
  private final RoomDatabase __db;

  // Shared by both insert methods. Any constraint conflict throws, and the surrounding transaction
  // rolls back.
  private final EntityInsertionAdapter<ConditionalMessageQuestionAnyAnswerEntity> __insertionAdapterOfConditionalMessageQuestionAnyAnswerEntity;

  private final EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionAnyAnswerEntity> __deletionAdapterOfConditionalMessageQuestionAnyAnswerEntity;

  // Updates all thirteen columns of the row that has the entity's id. The same id goes into SET
  // and WHERE, so the key itself never changes.
  private final EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionAnyAnswerEntity> __updateAdapterOfConditionalMessageQuestionAnyAnswerEntity;

  public ConditionalMessageQuestionAnyAnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The three adapters are built once per DAO instance and reuse their prepared statements on
    // later calls.
    this.__insertionAdapterOfConditionalMessageQuestionAnyAnswerEntity = new EntityInsertionAdapter<ConditionalMessageQuestionAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is parameter 7 and goes through nullif(?, 0), so an id of 0 is stored as NULL and
        // marks an entity not yet saved. anyAnswerId at parameter 8 is a separate column and is
        // written as given.
        return "INSERT OR ABORT INTO `conditional_message_question_any_answers` (`questionId`,`index`,`label`,`type`,`description`,`required`,`id`,`anyAnswerId`,`createdAt`,`updatedAt`,`status`,`hasConfiguration`,`questionEntityId`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionAnyAnswerEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfConditionalMessageQuestionAnyAnswerEntity = new EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the entity's id decides which row is deleted.
        return "DELETE FROM `conditional_message_question_any_answers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionAnyAnswerEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConditionalMessageQuestionAnyAnswerEntity = new EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `conditional_message_question_any_answers` SET `questionId` = ?,`index` = ?,`label` = ?,`type` = ?,`description` = ?,`required` = ?,`id` = ?,`anyAnswerId` = ?,`createdAt` = ?,`updatedAt` = ?,`status` = ?,`hasConfiguration` = ?,`questionEntityId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionAnyAnswerEntity value) {
        __bindColumns(stmt, value);
        // Parameter 14 is the WHERE id, bound after the thirteen SET values that __bindColumns
        // writes in column order.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  @Override
  public Object insertQuestionAnyAnswers(final List<ConditionalMessageQuestionAnyAnswerEntity> anyAnswers, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfConditionalMessageQuestionAnyAnswerEntity.insertAndReturnIdsList(anyAnswers);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertQuestionAnyAnswer(final ConditionalMessageQuestionAnyAnswerEntity anyAnswer, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfConditionalMessageQuestionAnyAnswerEntity.insertAndReturnId(anyAnswer);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadQuestionAnyAnswersByQuestionId(final long questionId, final Continuation<? super List<ConditionalMessageQuestionAnyAnswerEntity>> continuation) {
    final String _sql = "SELECT * FROM conditional_message_question_any_answers WHERE questionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, questionId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ConditionalMessageQuestionAnyAnswerEntity>>() {
      @Override
      public List<ConditionalMessageQuestionAnyAnswerEntity> call() throws Exception {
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
  public Object loadQuestionAnyAnswers(final long questionEntityId, final Continuation<? super List<ConditionalMessageQuestionAnyAnswerEntity>> continuation) {
    final String _sql = "SELECT * FROM conditional_message_question_any_answers WHERE questionEntityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, questionEntityId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ConditionalMessageQuestionAnyAnswerEntity>>() {
      @Override
      public List<ConditionalMessageQuestionAnyAnswerEntity> call() throws Exception {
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
  public Object loadQuestionAnyAnswer(final long id, final Continuation<? super ConditionalMessageQuestionAnyAnswerEntity> continuation) {
    final String _sql = "SELECT * FROM conditional_message_question_any_answers WHERE id = ? LIMIT 1";
    // The pooled query is released in the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ConditionalMessageQuestionAnyAnswerEntity>() {
      @Override
      public ConditionalMessageQuestionAnyAnswerEntity call() throws Exception {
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
  public Object updateQuestionAnyAnswers(final ConditionalMessageQuestionAnyAnswerEntity[] anyAnswer, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfConditionalMessageQuestionAnyAnswerEntity.handleMultiple(anyAnswer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteQuestionAnyAnswer(final ConditionalMessageQuestionAnyAnswerEntity[] anyAnswer, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfConditionalMessageQuestionAnyAnswerEntity.handleMultiple(anyAnswer);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Binding order must match the INSERT column list: questionId, index, label, type, description,
  // required, id, anyAnswerId, createdAt, updatedAt, status, hasConfiguration, questionEntityId. A
  // null index, label, description or timestamp becomes SQL NULL; required and hasConfiguration
  // are written as 1 or 0.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ConditionalMessageQuestionAnyAnswerEntity value) {
    stmt.bindLong(1, value.getQuestionId());
    if (value.getIndex() == null) stmt.bindNull(2); else stmt.bindLong(2, value.getIndex());
    if (value.getLabel() == null) stmt.bindNull(3); else stmt.bindString(3, value.getLabel());
    stmt.bindString(4, ChkAnyAnswerTypeConverter.fromChkAnswerType(value.getType()));
    if (value.getDescription() == null) stmt.bindNull(5); else stmt.bindString(5, value.getDescription());
    stmt.bindLong(6, value.getRequired() ? 1 : 0);
    stmt.bindLong(7, value.getId());
    stmt.bindLong(8, value.getAnyAnswerId());
    if (value.getCreatedAt() == null) stmt.bindNull(9); else stmt.bindString(9, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(10); else stmt.bindString(10, value.getUpdatedAt());
    stmt.bindString(11, ChkAnyAnswerStatusTypeConverter.fromChkAnyAnswerStatus(value.getStatus()));
    stmt.bindLong(12, value.getHasConfiguration() ? 1 : 0);
    stmt.bindLong(13, value.getQuestionEntityId());
  }

  // Columns are resolved by name, so SELECT * order is irrelevant, and a missing column throws.
  // The boolean columns read as true for any nonzero value, so 1 and 2 both give true. A NULL
  // status reads back as null, while type is handed to its converter without a null check.
  private ConditionalMessageQuestionAnyAnswerEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfAnyAnswerId = CursorUtil.getColumnIndexOrThrow(_cursor, "anyAnswerId");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfHasConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfiguration");
    final int _cursorIndexOfQuestionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionEntityId");
    return new ConditionalMessageQuestionAnyAnswerEntity(
        _cursor.getLong(_cursorIndexOfQuestionId),
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getInt(_cursorIndexOfIndex),
        _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel),
        ChkAnyAnswerTypeConverter.toChkAnyAnswerType(_cursor.getString(_cursorIndexOfType)),
        _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription),
        _cursor.getInt(_cursorIndexOfRequired) != 0,
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfAnyAnswerId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.isNull(_cursorIndexOfStatus) ? null : ChkAnyAnswerStatusTypeConverter.toChkAnyAnswerStatus(_cursor.getString(_cursorIndexOfStatus)),
        _cursor.getInt(_cursorIndexOfHasConfiguration) != 0,
        _cursor.getLong(_cursorIndexOfQuestionEntityId));
  }

  private List<ConditionalMessageQuestionAnyAnswerEntity> __toList(final Cursor _cursor) {
    // Presized to the row count. An empty cursor gives an empty list, never null.
    final List<ConditionalMessageQuestionAnyAnswerEntity> _result = new ArrayList<ConditionalMessageQuestionAnyAnswerEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private ConditionalMessageQuestionAnyAnswerEntity __toOne(final Cursor _cursor) {
    // Only the first row is mapped, and the result is null when the cursor is empty.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
