/*
 * Reads and writes rows of the `questions` table through a RoomDatabase, turning each row into a
 * QuestionEntity and back. Every public method wraps its work in a Callable and hands it to
 * CoroutinesRoom.execute, which suspends on the given continuation. Reads run outside a
 * transaction and close their cursor and release their query in a finally block. Writes run inside
 * beginTransaction/endTransaction and mark success only after the adapter call returns, so an
 * exception rolls back the whole batch. Both insert adapters share __bindColumns, and both reads
 * share __entityFromCursor.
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

import com.norrerex.app.core.entities.checklist.QuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `questions` table: the questions of a criterion requirement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionDao_Impl implements QuestionDao {
  private final RoomDatabase __db;

  // Conflict policy ABORT: a row that breaks a constraint, such as a duplicate id, makes the
  // insert throw. Only insertQuestions uses it.
  private final EntityInsertionAdapter<QuestionEntity> __insertionAdapterOfQuestionEntity_abort;

  // Conflict policy REPLACE: a conflicting existing row is deleted and the new one is written in
  // its place. Only insertQuestion uses it.
  private final EntityInsertionAdapter<QuestionEntity> __insertionAdapterOfQuestionEntity_replace;

  private final EntityDeletionOrUpdateAdapter<QuestionEntity> __deletionAdapterOfQuestionEntity;

  public QuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionEntity_abort = new EntityInsertionAdapter<QuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL instead of a literal 0, so if `id` is an INTEGER
        // PRIMARY KEY, SQLite assigns the key for unsaved entities.
        return "INSERT OR ABORT INTO `questions` (`id`,`requirementId`,`index`,`requireAll`,`questionId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfQuestionEntity_replace = new EntityInsertionAdapter<QuestionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `questions` (`id`,`requirementId`,`index`,`requireAll`,`questionId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfQuestionEntity = new EntityDeletionOrUpdateAdapter<QuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on `id` alone, so the other fields of the passed entity do not affect
        // which row is removed.
        return "DELETE FROM `questions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object loadQuestions(final long requirementId, final Continuation<? super List<QuestionEntity>> continuation) {
    final String _sql = "SELECT * FROM questions WHERE requirementId = ?";
    // Acquires a pooled query with one argument slot. The Callable's finally block releases it
    // after the cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, requirementId);
    // The second argument, false, means the read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<QuestionEntity>>() {
      @Override
      public List<QuestionEntity> call() throws Exception {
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
  public Object loadQuestion(final long id, final Continuation<? super QuestionEntity> continuation) {
    // LIMIT 1 plus __toOne gives the row with this id, or null when there is none.
    final String _sql = "SELECT * FROM questions WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<QuestionEntity>() {
      @Override
      public QuestionEntity call() throws Exception {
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
  public Object insertQuestions(final List<QuestionEntity> questions, final Continuation<? super List<Long>> continuation) {
    // true makes CoroutinesRoom run the write as a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row ids in list order. With ABORT, a conflict on the third entity
          // throws, and endTransaction then undoes the first two as well.
          final List<Long> _result = __insertionAdapterOfQuestionEntity_abort.insertAndReturnIdsList(questions);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertQuestion(final QuestionEntity question, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id of the inserted row. Under REPLACE this is the id of the
          // replacement row.
          final long _result = __insertionAdapterOfQuestionEntity_replace.insertAndReturnId(question);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteQuestion(final QuestionEntity[] question, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple adds up the rows each delete affected, so an entity with no matching id
          // adds 0 to the total.
          final int _total = __deletionAdapterOfQuestionEntity.handleMultiple(question);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Placeholders 1 to 5 follow the column order of both insert statements. A null index becomes
  // SQL NULL, and requireAll is stored as 1 or 0, which __entityFromCursor reads back as != 0.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final QuestionEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getRequirementId());
    if (value.getIndex() == null) stmt.bindNull(3); else stmt.bindString(3, value.getIndex());
    stmt.bindLong(4, value.getRequireAll() ? 1 : 0);
    stmt.bindLong(5, value.getQuestionId());
  }

  // Column positions are looked up by name for every row. Lookup throws if the cursor lacks one of
  // the five columns.
  private QuestionEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirementId");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfRequireAll = CursorUtil.getColumnIndexOrThrow(_cursor, "requireAll");
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
    return new QuestionEntity(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfRequirementId),
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getString(_cursorIndexOfIndex),
        _cursor.getInt(_cursorIndexOfRequireAll) != 0,
        _cursor.getLong(_cursorIndexOfQuestionId));
  }

  private List<QuestionEntity> __toList(final Cursor _cursor) {
    // getCount only sizes the list. An empty result gives an empty list, never null.
    final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private QuestionEntity __toOne(final Cursor _cursor) {
    // moveToFirst is false on an empty cursor, so no match yields null rather than an exception.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
