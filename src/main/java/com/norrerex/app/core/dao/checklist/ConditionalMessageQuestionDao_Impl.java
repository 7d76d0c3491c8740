/*
 * Stores, removes and reads rows of the conditional_message_questions table for Room, with each
 * public method handing a blocking callable to CoroutinesRoom.execute so callers suspend until it
 * finishes. The database and the three adapters are built once in the constructor and shared by
 * every call. Writes run inside an explicit transaction and go through an adapter that prepares
 * the SQL and binds an entity's fields. Reads bind their argument before dispatch, then map each
 * cursor row back into a ConditionalMessageQuestionEntity by column name.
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

import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConditionalMessageQuestionDao_Impl implements ConditionalMessageQuestionDao {
  // Every method uses this for its transaction or query.
  private final RoomDatabase db;

  // Used only by insertQuestion: its REPLACE conflict rule overwrites a row that already has the
  // bound id instead of failing.
  private final EntityInsertionAdapter<ConditionalMessageQuestionEntity> insertionAdapter;

  // Used only by insertQuestions, so a conflict in any element aborts that statement.
  private final EntityInsertionAdapter<ConditionalMessageQuestionEntity> abortingInsertionAdapter;

  // Matches on id alone, so the other fields of the passed entity do not affect which row is
  // deleted.
  private final EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionEntity> deletionAdapter;

  // Both insert adapters bind the same columns in the same order.
  private static void bindQuestion(SupportSQLiteStatement stmt, ConditionalMessageQuestionEntity value) {
    // Bind positions are 1-based and must follow the column order in the INSERTs below.
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getConditionalMessageRequirementId());
    // A null index is stored as SQL NULL, and the loaders turn it back into null rather than an
    // empty string.
    if (value.getIndex() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getIndex());
    }
    final int _tmp;
    // SQLite has no boolean type, so requireAll is stored as 1 or 0 and the loaders read any
    // nonzero value as true.
    _tmp = value.getRequireAll() ? 1 : 0;
    stmt.bindLong(4, _tmp);
    stmt.bindLong(5, value.getQuestionId());
  }

  // Only builds the adapters: no SQL runs until one of the methods below is called.
  public ConditionalMessageQuestionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ConditionalMessageQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets an id of 0 be auto-generated
        return "INSERT OR REPLACE INTO `conditional_message_questions` (`id`,`conditionalMessageRequirementId`,`index`,`requireAll`,`questionId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionEntity value) {
        bindQuestion(stmt, value);
      }
    };
    // The batch insert's default strategy: a stored id makes the insert fail.
    this.abortingInsertionAdapter = new EntityInsertionAdapter<ConditionalMessageQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `conditional_message_questions` (`id`,`conditionalMessageRequirementId`,`index`,`requireAll`,`questionId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionEntity value) {
        bindQuestion(stmt, value);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ConditionalMessageQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conditional_message_questions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageQuestionEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insertQuestions(final List<ConditionalMessageQuestionEntity> questions,
      Continuation<? super List<Long>> $completion) {
    // The true flag asks Room to run the callable as a transaction on its write executor. The
    // explicit begin and end below then wrap every insert of the batch.
    return CoroutinesRoom.execute(db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        db.beginTransaction();
        try {
          // Ids come back in list order. If the second of three entities conflicts, the exception
          // skips setTransactionSuccessful, so endTransaction rolls back the first insert too and
          // nothing is stored.
          List<Long> _result = abortingInsertionAdapter.insertAndReturnIdsList(questions);
          // Must come before endTransaction in the finally block; without it every write made in
          // the transaction is rolled back.
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertQuestion(final ConditionalMessageQuestionEntity question,
      Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // With REPLACE, an entity whose id 7 is already stored replaces that row and returns 7.
          // An id of 0 becomes NULL through nullif, so SQLite assigns a new rowid and that is
          // returned.
          long _result = insertionAdapter.insertAndReturnId(question);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteQuestion(final ConditionalMessageQuestionEntity[] question,
      Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        db.beginTransaction();
        try {
          int _total = 0;
          // handleMultiple adds up the rows each DELETE affected. An entity whose id is not stored
          // adds 0, so an empty array or one with only unknown ids returns 0.
          _total += deletionAdapter.handleMultiple(question);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object loadQuestions(final long requirementId,
      Continuation<? super List<ConditionalMessageQuestionEntity>> $completion) {
    // There is no ORDER BY, so the order of the returned list is whatever SQLite yields.
    final String _sql = "SELECT * FROM  conditional_message_questions WHERE conditionalMessageRequirementId = ?";
    // The query is acquired and bound on the calling thread, before dispatch. It is released in
    // the callable's finally block only after the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, requirementId);
    return CoroutinesRoom.execute(db, false, new Callable<List<ConditionalMessageQuestionEntity>>() {
      @Override
      public List<ConditionalMessageQuestionEntity> call() throws Exception {
        // The false argument skips cancellation-signal support, and the null passes no signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name, so these indexes stay correct whatever column order
          // SELECT * returns. A missing column throws here before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfConditionalMessageRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionalMessageRequirementId");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfRequireAll = CursorUtil.getColumnIndexOrThrow(_cursor, "requireAll");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          // Sized from the row count so the list need not grow. No matching rows gives an empty
          // list, never null.
          final List<ConditionalMessageQuestionEntity> _result = new ArrayList<ConditionalMessageQuestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConditionalMessageQuestionEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpConditionalMessageRequirementId;
            _tmpConditionalMessageRequirementId = _cursor.getLong(_cursorIndexOfConditionalMessageRequirementId);
            final String _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
              _tmpIndex = null;
            } else {
              _tmpIndex = _cursor.getString(_cursorIndexOfIndex);
            }
            final boolean _tmpRequireAll;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequireAll);
            _tmpRequireAll = _tmp != 0;
            final long _tmpQuestionId;
            _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
            _item = new ConditionalMessageQuestionEntity(_tmpId,_tmpConditionalMessageRequirementId,_tmpIndex,_tmpRequireAll,_tmpQuestionId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Hands the query back to Room's pool, so it must not be touched after this. Each call
          // acquires its own query.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object loadQuestion(final long id,
      Continuation<? super ConditionalMessageQuestionEntity> $completion) {
    // Unlike loadQuestions, a miss gives null rather than an empty result.
    final String _sql = "SELECT * FROM conditional_message_questions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(db, false, new Callable<ConditionalMessageQuestionEntity>() {
      @Override
      public ConditionalMessageQuestionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfConditionalMessageRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionalMessageRequirementId");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfRequireAll = CursorUtil.getColumnIndexOrThrow(_cursor, "requireAll");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final ConditionalMessageQuestionEntity _result;
          // Only the first row is mapped. When no row has this id, the callable returns null and
          // so does the suspended call.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpConditionalMessageRequirementId;
            _tmpConditionalMessageRequirementId = _cursor.getLong(_cursorIndexOfConditionalMessageRequirementId);
            final String _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
              _tmpIndex = null;
            } else {
              _tmpIndex = _cursor.getString(_cursorIndexOfIndex);
            }
            final boolean _tmpRequireAll;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequireAll);
            _tmpRequireAll = _tmp != 0;
            final long _tmpQuestionId;
            _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
            _result = new ConditionalMessageQuestionEntity(_tmpId,_tmpConditionalMessageRequirementId,_tmpIndex,_tmpRequireAll,_tmpQuestionId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
