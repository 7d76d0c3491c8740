/*
 * Stores and reads checklist free-response answer rows in SQLite through Room. Each method takes a
 * Continuation and hands its work to CoroutinesRoom.execute. Reads bind an id or questionId into a
 * pooled query, map each cursor row with __entityFromCursor, then release the query. Writes run
 * inside an explicit transaction and use one of four adapters built once in the constructor:
 * abort-on-conflict batch insert, replace-on-conflict single insert, delete by id and update by
 * id. The insert and update adapters share __bindColumns, so its bind positions must stay in step
 * with their column lists.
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

import com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity;
import com.norrerex.app.core.entityconverters.ChkAnyAnswerStatusTypeConverter;
import com.norrerex.app.core.entityconverters.ChkAnyAnswerTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `chk_any_answers` table: a criterion's free-response fields, linked by
 * questionId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChkAnyAnswerDao_Impl implements ChkAnyAnswerDao {
  // Every query and adapter runs against this database, so they all share its connection and
  // transaction state.
  private final RoomDatabase __db;

  // Used by insertChkAnyAnswers. On a key conflict the statement aborts and throws, which skips
  // setTransactionSuccessful, so endTransaction rolls back every row of that batch.
  private final EntityInsertionAdapter<ChkAnyAnswerEntity> __insertionAdapterOfChkAnyAnswerEntity_abort;

  // Used by insertChkAnyAnswer. A row whose key conflicts is deleted and the new one inserted, so
  // a single insert with an existing id overwrites that row.
  private final EntityInsertionAdapter<ChkAnyAnswerEntity> __insertionAdapterOfChkAnyAnswerEntity_replace;

  private final EntityDeletionOrUpdateAdapter<ChkAnyAnswerEntity> __deletionAdapterOfChkAnyAnswerEntity;

  // Matches rows by id and rewrites every column, so all fields of the passed entity are written,
  // not only the changed ones.
  private final EntityDeletionOrUpdateAdapter<ChkAnyAnswerEntity> __updateAdapterOfChkAnyAnswerEntity;

  public ChkAnyAnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChkAnyAnswerEntity_abort = new EntityInsertionAdapter<ChkAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match the positions bound in __bindColumns. `index` is
        // backticked because INDEX is an SQLite keyword.
        return "INSERT OR ABORT INTO `chk_any_answers` (`questionId`,`index`,`label`,`type`,`description`,`required`,`id`,`createdAt`,`updatedAt`,`status`,`hasConfiguration`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkAnyAnswerEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfChkAnyAnswerEntity_replace = new EntityInsertionAdapter<ChkAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chk_any_answers` (`questionId`,`index`,`label`,`type`,`description`,`required`,`id`,`createdAt`,`updatedAt`,`status`,`hasConfiguration`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkAnyAnswerEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfChkAnyAnswerEntity = new EntityDeletionOrUpdateAdapter<ChkAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chk_any_answers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkAnyAnswerEntity value) {
        // Only the id is bound, so the other fields of the passed entity play no part in which row
        // is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChkAnyAnswerEntity = new EntityDeletionOrUpdateAdapter<ChkAnyAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `chk_any_answers` SET `questionId` = ?,`index` = ?,`label` = ?,`type` = ?,`description` = ?,`required` = ?,`id` = ?,`createdAt` = ?,`updatedAt` = ?,`status` = ?,`hasConfiguration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkAnyAnswerEntity value) {
        __bindColumns(stmt, value);
        // Position 12 fills the WHERE id placeholder. The same id is also written at position 7,
        // so the row keeps its key: an entity with id 42 binds 42 at both 7 and 12 and updates row
        // 42 in place.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public Object loadChkAnyAnswer(final long id, final Continuation<? super ChkAnyAnswerEntity> continuation) {
    final String _sql = "SELECT * FROM chk_any_answers WHERE id = ? LIMIT 1";
    // The second argument is the count of ? placeholders. The pooled query is released in the
    // finally block only after the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // false means this read is not wrapped in a transaction. The callable runs away from the
    // caller, and the continuation resumes with its result.
    return CoroutinesRoom.execute(__db, false, new Callable<ChkAnyAnswerEntity>() {
      @Override
      public ChkAnyAnswerEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Yields null when no row has this id.
          return __toOne(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadChkAnyAnswers(final long questionId, final Continuation<? super List<ChkAnyAnswerEntity>> continuation) {
    // There is no ORDER BY, so callers must not rely on the order of the returned rows.
    final String _sql = "SELECT * FROM chk_any_answers WHERE questionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, questionId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ChkAnyAnswerEntity>>() {
      @Override
      public List<ChkAnyAnswerEntity> call() throws Exception {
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
  public Object insertChkAnyAnswers(final List<ChkAnyAnswerEntity> anyAnswers, final Continuation<? super List<Long>> continuation) {
    // true marks this as transactional work. The explicit begin, setTransactionSuccessful and end
    // calls below make the batch commit or roll back as one unit.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Row ids come back in the same order as the input list.
          final List<Long> _result = __insertionAdapterOfChkAnyAnswerEntity_abort.insertAndReturnIdsList(anyAnswers);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertChkAnyAnswer(final ChkAnyAnswerEntity anyAnswer, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the stored row, which after a replace is the new row holding that
          // id.
          final long _result = __insertionAdapterOfChkAnyAnswerEntity_replace.insertAndReturnId(anyAnswer);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateChkAnyAnswers(final ChkAnyAnswerEntity[] anyAnswer, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows is dropped. An entity whose id has no row updates nothing
          // and raises no error.
          __updateAdapterOfChkAnyAnswerEntity.handleMultiple(anyAnswer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteChkAnyAnswer(final ChkAnyAnswerEntity[] anyAnswer, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The total is summed over the array, and ids with no row add 0. For example, three
          // entities of which one was already gone give 2.
          final int _total = __deletionAdapterOfChkAnyAnswerEntity.handleMultiple(anyAnswer);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Positions 1 to 11 follow the column list of the insert and update SQL. Nullable fields bind
  // NULL. Type and status always bind as converter strings. required and hasConfiguration bind as
  // 1 or 0.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ChkAnyAnswerEntity value) {
    stmt.bindLong(1, value.getQuestionId());
    if (value.getIndex() == null) stmt.bindNull(2); else stmt.bindLong(2, value.getIndex());
    if (value.getLabel() == null) stmt.bindNull(3); else stmt.bindString(3, value.getLabel());
    stmt.bindString(4, ChkAnyAnswerTypeConverter.fromChkAnswerType(value.getType()));
    if (value.getDescription() == null) stmt.bindNull(5); else stmt.bindString(5, value.getDescription());
    stmt.bindLong(6, value.getRequired() ? 1 : 0);
    stmt.bindLong(7, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(8); else stmt.bindString(8, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(9); else stmt.bindString(9, value.getUpdatedAt());
    stmt.bindString(10, ChkAnyAnswerStatusTypeConverter.fromChkAnyAnswerStatus(value.getStatus()));
    stmt.bindLong(11, value.getHasConfiguration() ? 1 : 0);
  }

  // Column positions are looked up by name on every row, so the mapping does not depend on the
  // column order of SELECT *. A missing column throws.
  private ChkAnyAnswerEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfHasConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfiguration");
    // Status becomes null when its column is NULL, while type is passed straight to its converter.
    // A boolean column reads true for any nonzero value, which matches the 1 or 0 bound on write.
    return new ChkAnyAnswerEntity(
        _cursor.getLong(_cursorIndexOfQuestionId),
        _cursor.isNull(_cursorIndexOfIndex) ? null : _cursor.getInt(_cursorIndexOfIndex),
        _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel),
        ChkAnyAnswerTypeConverter.toChkAnyAnswerType(_cursor.getString(_cursorIndexOfType)),
        _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription),
        _cursor.getInt(_cursorIndexOfRequired) != 0,
        _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.isNull(_cursorIndexOfStatus) ? null : ChkAnyAnswerStatusTypeConverter.toChkAnyAnswerStatus(_cursor.getString(_cursorIndexOfStatus)),
        _cursor.getInt(_cursorIndexOfHasConfiguration) != 0);
  }

  private List<ChkAnyAnswerEntity> __toList(final Cursor _cursor) {
    // The list is presized to the row count. An empty result gives an empty list rather than null.
    final List<ChkAnyAnswerEntity> _result = new ArrayList<ChkAnyAnswerEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private ChkAnyAnswerEntity __toOne(final Cursor _cursor) {
    // Only the first row is mapped, and any further rows are ignored.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
