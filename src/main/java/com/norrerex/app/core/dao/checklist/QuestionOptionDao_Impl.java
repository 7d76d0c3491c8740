/*
 * Reads and writes rows of the `question_options` table as QuestionOptionEntity values. Rows can
 * be fetched by criteriaId, by questionEntityId or by their own id. Each public method runs a
 * Callable through CoroutinesRoom.execute on the caller's continuation. Reads close the cursor and
 * release the query in finally, and writes run inside a transaction that commits only when the
 * adapter call returns. The two insert adapters and the update adapter all fill their first ten
 * placeholders through __bindColumns, so the column lists in their SQL must keep the same order as
 * that method.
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

import com.norrerex.app.core.entities.checklist.QuestionOptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `question_options` table, linked to a requirement question row by
 * questionEntityId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionOptionDao_Impl implements QuestionOptionDao {
  private final RoomDatabase __db;

  // ABORT policy, used by insertQuestionOptions: a constraint conflict throws and the batch
  // transaction is rolled back.
  private final EntityInsertionAdapter<QuestionOptionEntity> __insertionAdapterOfQuestionOptionEntity_abort;

  // REPLACE policy, used by insertQuestionOption: a conflicting row is deleted before the new one
  // is written.
  private final EntityInsertionAdapter<QuestionOptionEntity> __insertionAdapterOfQuestionOptionEntity_replace;

  private final EntityDeletionOrUpdateAdapter<QuestionOptionEntity> __deletionAdapterOfQuestionOptionEntity;

  private final EntityDeletionOrUpdateAdapter<QuestionOptionEntity> __updateAdapterOfQuestionOptionEntity;

  public QuestionOptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionOptionEntity_abort = new EntityInsertionAdapter<QuestionOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // Here `id` is the fifth column, not the first, which is why __bindColumns binds the id at
        // position 5. nullif turns an id of 0 into NULL so the database can assign one.
        return "INSERT OR ABORT INTO `question_options` (`criteriaId`,`label`,`color`,`index`,`id`,`optionId`,`createdAt`,`updatedAt`,`groupIndex`,`questionEntityId`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionOptionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfQuestionOptionEntity_replace = new EntityInsertionAdapter<QuestionOptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `question_options` (`criteriaId`,`label`,`color`,`index`,`id`,`optionId`,`createdAt`,`updatedAt`,`groupIndex`,`questionEntityId`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionOptionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfQuestionOptionEntity = new EntityDeletionOrUpdateAdapter<QuestionOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // Removes by `id` only. handleMultiple counts how many rows were actually deleted.
        return "DELETE FROM `question_options` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionOptionEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfQuestionOptionEntity = new EntityDeletionOrUpdateAdapter<QuestionOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all ten columns of the row whose `id` matches placeholder 11. `id` is set to
        // the same value it is matched on, so the key itself does not change.
        return "UPDATE OR ABORT `question_options` SET `criteriaId` = ?,`label` = ?,`color` = ?,`index` = ?,`id` = ?,`optionId` = ?,`createdAt` = ?,`updatedAt` = ?,`groupIndex` = ?,`questionEntityId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionOptionEntity value) {
        __bindColumns(stmt, value);
        // Binds the WHERE id to position 11, after the ten SET values filled by __bindColumns.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  @Override
  public Object loadQuestionOptionsByCriterionId(final long criteriaId, final Continuation<? super List<QuestionOptionEntity>> continuation) {
    // Filters on criteriaId, so it returns options across every question row that shares that
    // criterion. Returns an empty list when none match.
    final String _sql = "SELECT * FROM question_options WHERE criteriaId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, criteriaId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<QuestionOptionEntity>>() {
      @Override
      public List<QuestionOptionEntity> call() throws Exception {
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
  public Object loadQuestionOptions(final long questionEntityId, final Continuation<? super List<QuestionOptionEntity>> continuation) {
    // Filters on questionEntityId, giving only the options attached to one question row.
    final String _sql = "SELECT * FROM question_options WHERE questionEntityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, questionEntityId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<QuestionOptionEntity>>() {
      @Override
      public List<QuestionOptionEntity> call() throws Exception {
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
  public Object loadQuestionOption(final long id, final Continuation<? super QuestionOptionEntity> continuation) {
    // LIMIT 1 with __toOne returns the single option or null.
    final String _sql = "SELECT * FROM question_options WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<QuestionOptionEntity>() {
      @Override
      public QuestionOptionEntity call() throws Exception {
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
  public Object insertQuestionOptions(final List<QuestionOptionEntity> options, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns generated ids in input order. One conflict aborts and rolls back the whole
          // list.
          final List<Long> _result = __insertionAdapterOfQuestionOptionEntity_abort.insertAndReturnIdsList(options);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertQuestionOption(final QuestionOptionEntity option, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Single insert that overwrites any conflicting row and returns the resulting row id.
          final long _result = __insertionAdapterOfQuestionOptionEntity_replace.insertAndReturnId(option);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateQuestionOptions(final QuestionOptionEntity[] options, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count from handleMultiple is dropped, and callers only get Unit. An
          // entity whose id matches no row is silently skipped.
          __updateAdapterOfQuestionOptionEntity.handleMultiple(options);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteQuestionOption(final QuestionOptionEntity[] option, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the total number of rows deleted across the array, which is 0 if no ids match.
          final int _total = __deletionAdapterOfQuestionOptionEntity.handleMultiple(option);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Binds in the column order shared by all three write statements. label, color, index, createdAt
  // and updatedAt become SQL NULL when null. color and index are stored as integers, while
  // createdAt and updatedAt are stored as text.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final QuestionOptionEntity value) {
    stmt.bindLong(1, value.getCriteriaId());
    if (value.getLabel() == null) stmt.bindNull(2); else stmt.bindString(2, value.getLabel());
    if (value.getColor() == null) stmt.bindNull(3); else stmt.bindLong(3, value.getColor());
    if (value.getIndex() == null) stmt.bindNull(4); else stmt.bindLong(4, value.getIndex());
    stmt.bindLong(5, value.getId());
    stmt.bindLong(6, value.getOptionId());
    if (value.getCreatedAt() == null) stmt.bindNull(7); else stmt.bindString(7, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(8); else stmt.bindString(8, value.getUpdatedAt());
    // groupIndex and questionEntityId are never null here and are always bound as integers.
    stmt.bindLong(9, value.getGroupIndex());
    stmt.bindLong(10, value.getQuestionEntityId());
  }

  // Constructor arguments follow the same ten-column order as __bindColumns. Nullable columns are
  // checked with isNull first, so a stored NULL comes back as null rather than 0 or an empty
  // string.
  private QuestionOptionEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfCriteriaId = CursorUtil.getColumnIndexOrThrow(_cursor, "criteriaId");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "optionId");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfGroupIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIndex");
    final int _cursorIndexOfQuestionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionEntityId");
    return new QuestionOptionEntity(
        _cursor.getLong(_cursorIndexOfCriteriaId),
        _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel),
        _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getInt(_cursorIndexOfColor),
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getInt(_cursorIndexOfIndex),
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfOptionId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.getInt(_cursorIndexOfGroupIndex),
        _cursor.getLong(_cursorIndexOfQuestionEntityId));
  }

  private List<QuestionOptionEntity> __toList(final Cursor _cursor) {
    // Capacity is set from the row count. No matching rows gives an empty list.
    final List<QuestionOptionEntity> _result = new ArrayList<QuestionOptionEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private QuestionOptionEntity __toOne(final Cursor _cursor) {
    // Returns null when the cursor has no rows.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
