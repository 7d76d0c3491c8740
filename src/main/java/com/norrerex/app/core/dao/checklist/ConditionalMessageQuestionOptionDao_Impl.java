/*
 * Maps ConditionalMessageQuestionOptionEntity objects to rows of
 * conditional_message_question_options and back through Room. Every write fills its statement with
 * the shared __bindColumns, and every read turns cursor rows into entities with
 * __entityFromCursor, so the column lists in the SQL strings and the binding positions must stay
 * in step. Reads filter by criteriaId, questionEntityId or id. The suspending methods hand their
 * work to CoroutinesRoom, while loadQuestionOptionsByCriterionId, updateQuestionOptions and
 * deleteQuestionOption run on the calling thread. Each write runs inside its own database
 * transaction, so a batch that throws partway leaves none of its changes behind.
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

import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionOptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `conditional_message_question_options` table, linked to a conditional
 * message question row by questionEntityId. The non-suspending methods block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConditionalMessageQuestionOptionDao_Impl implements ConditionalMessageQuestionOptionDao {
  // Database that every adapter and query in this class runs against; the begin, success and end
  // transaction calls below also go through it.
  private final RoomDatabase __db;

  // Used for batch inserts: with OR ABORT, a row whose key already exists makes the statement fail
  // instead of overwriting the stored row.
  private final EntityInsertionAdapter<ConditionalMessageQuestionOptionEntity> __insertionAdapterOfConditionalMessageQuestionOptionEntity_abort;

  // Used for single inserts: with OR REPLACE, an existing row with a clashing key is removed and
  // the new row is written in its place.
  private final EntityInsertionAdapter<ConditionalMessageQuestionOptionEntity> __insertionAdapterOfConditionalMessageQuestionOptionEntity_replace;

  // Deletes by id alone; the other fields of the entity passed in play no part in which row goes.
  private final EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionOptionEntity> __deletionAdapterOfConditionalMessageQuestionOptionEntity;

  // Updates the row whose id equals the entity's id, rewriting every column from the entity.
  private final EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionOptionEntity> __updateAdapterOfConditionalMessageQuestionOptionEntity;

  public ConditionalMessageQuestionOptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConditionalMessageQuestionOptionEntity_abort = new EntityInsertionAdapter<ConditionalMessageQuestionOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL so the database assigns the id. For example, an
        // entity with id 0 gets a fresh id, while one with id 12 is written as 12. The order of
        // this column list fixes the positions that __bindColumns fills.
        return "INSERT OR ABORT INTO `conditional_message_question_options` (`criteriaId`,`label`,`color`,`index`,`id`,`optionId`,`createdAt`,`updatedAt`,`groupIndex`,`questionEntityId`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionOptionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfConditionalMessageQuestionOptionEntity_replace = new EntityInsertionAdapter<ConditionalMessageQuestionOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list and id rule as the abort statement; only the conflict clause differs.
        return "INSERT OR REPLACE INTO `conditional_message_question_options` (`criteriaId`,`label`,`color`,`index`,`id`,`optionId`,`createdAt`,`updatedAt`,`groupIndex`,`questionEntityId`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionOptionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfConditionalMessageQuestionOptionEntity = new EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionOptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conditional_message_question_options` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionOptionEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConditionalMessageQuestionOptionEntity = new EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is set and matched with the same value, so an update never moves a row to a
        // different id, and an entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `conditional_message_question_options` SET `criteriaId` = ?,`label` = ?,`color` = ?,`index` = ?,`id` = ?,`optionId` = ?,`createdAt` = ?,`updatedAt` = ?,`groupIndex` = ?,`questionEntityId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionOptionEntity value) {
        __bindColumns(stmt, value);
        // Positions 1 to 10 are the SET values from __bindColumns, and position 11 is the WHERE
        // id. For an entity with id 5, the statement sets id = 5 and matches WHERE id = 5.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  // Blocking read of every option with the given criteriaId; when nothing matches, it returns an
  // empty list, not null.
  @Override
  public List<ConditionalMessageQuestionOptionEntity> loadQuestionOptionsByCriterionId(final long criteriaId) {
    final String _sql = "SELECT * FROM conditional_message_question_options WHERE criteriaId = ?";
    // Borrows a pooled statement with one argument slot. It must be released exactly once, after
    // the cursor is finished with, and the finally block does this on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, criteriaId);
    // Makes Room refuse this blocking query when it is called from inside a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    // false reads the cursor in place rather than copying it into memory, which is why the cursor
    // is closed before the statement goes back to the pool; null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __toList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending read of the options linked to one question row. The argument is bound at once, but
  // the query runs later on Room's query executor (false means no transaction), and the pooled
  // statement is released only after that run.
  @Override
  public Object loadQuestionOptions(final long questionEntityId, final Continuation<? super List<ConditionalMessageQuestionOptionEntity>> continuation) {
    final String _sql = "SELECT * FROM conditional_message_question_options WHERE questionEntityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, questionEntityId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ConditionalMessageQuestionOptionEntity>>() {
      @Override
      public List<ConditionalMessageQuestionOptionEntity> call() throws Exception {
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

  // Suspending lookup by id; LIMIT 1 together with __toOne yields null when no row has that id.
  @Override
  public Object loadQuestionOption(final long id, final Continuation<? super ConditionalMessageQuestionOptionEntity> continuation) {
    final String _sql = "SELECT * FROM conditional_message_question_options WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ConditionalMessageQuestionOptionEntity>() {
      @Override
      public ConditionalMessageQuestionOptionEntity call() throws Exception {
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

  // Inserts the whole list in one transaction and returns the new row ids in list order. Because
  // the abort adapter is used, a conflict on any entity throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back the rows already written. For example, with [a, b, c]
  // where b's id already exists, none of the three remain.
  @Override
  public Object insertQuestionOptions(final List<ConditionalMessageQuestionOptionEntity> options, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfConditionalMessageQuestionOptionEntity_abort.insertAndReturnIdsList(options);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Single insert that overwrites: an existing row with the same id is replaced. The returned
  // value is the row id of the row just written.
  @Override
  public Object insertQuestionOption(final ConditionalMessageQuestionOptionEntity option, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfConditionalMessageQuestionOptionEntity_replace.insertAndReturnId(option);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking batch update in one transaction, matching each entity by id. The affected-row count
  // from handleMultiple is discarded, so the caller cannot tell whether any row matched.
  @Override
  public void updateQuestionOptions(final ConditionalMessageQuestionOptionEntity[] options) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConditionalMessageQuestionOptionEntity.handleMultiple(options);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking batch delete by id that returns how many rows were removed. Deleting entities with
  // ids 3 and 99 when only 3 exists returns 1, and an empty array returns 0.
  @Override
  public int deleteQuestionOption(final ConditionalMessageQuestionOptionEntity[] option) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __deletionAdapterOfConditionalMessageQuestionOptionEntity.handleMultiple(option);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Fills positions 1 to 10 in the column order of both insert statements and of the SET part of
  // the update. Nullable fields (label, color, index, createdAt, updatedAt) become SQL NULL when
  // absent, and the rest are bound directly. Reordering a column list without changing this method
  // writes values into the wrong columns.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ConditionalMessageQuestionOptionEntity value) {
    stmt.bindLong(1, value.getCriteriaId());
    if (value.getLabel() == null) stmt.bindNull(2); else stmt.bindString(2, value.getLabel());
    if (value.getColor() == null) stmt.bindNull(3); else stmt.bindLong(3, value.getColor());
    if (value.getIndex() == null) stmt.bindNull(4); else stmt.bindLong(4, value.getIndex());
    stmt.bindLong(5, value.getId());
    stmt.bindLong(6, value.getOptionId());
    if (value.getCreatedAt() == null) stmt.bindNull(7); else stmt.bindString(7, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(8); else stmt.bindString(8, value.getUpdatedAt());
    stmt.bindLong(9, value.getGroupIndex());
    stmt.bindLong(10, value.getQuestionEntityId());
  }

  // Builds one entity from the cursor's current row. Columns are located by name, so the column
  // order of SELECT * does not matter, and a missing column throws. Nullable columns are checked
  // with isNull first so that a stored NULL comes back as null rather than as a default number.
  private ConditionalMessageQuestionOptionEntity __entityFromCursor(final Cursor _cursor) {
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
    return new ConditionalMessageQuestionOptionEntity(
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

  // Walks the rows from the cursor's start position onward. The list is presized to the row count,
  // and a cursor with no rows gives an empty list.
  private List<ConditionalMessageQuestionOptionEntity> __toList(final Cursor _cursor) {
    final List<ConditionalMessageQuestionOptionEntity> _result = new ArrayList<ConditionalMessageQuestionOptionEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private ConditionalMessageQuestionOptionEntity __toOne(final Cursor _cursor) {
    // moveToFirst is false for an empty cursor, which gives null; otherwise only the first row is
    // read.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
