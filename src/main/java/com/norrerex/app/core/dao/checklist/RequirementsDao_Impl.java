/*
 * Implements the requirements DAO on Room: each method wraps its work in a Callable and passes it,
 * with the caller's continuation, to CoroutinesRoom.execute, so every call runs as a suspending
 * operation. Writes run inside a database transaction. There is an upsert of one entity, an
 * abort-on-conflict batch insert and a batch delete by id, and both inserts fill their four
 * parameters through bindRequirement. Reads bind their key into a pooled RoomSQLiteQuery and turn
 * cursor rows back into RequirementEntity objects. The three adapters are built once in the
 * constructor and shared by all later calls.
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

import com.norrerex.app.core.entities.checklist.RequirementEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RequirementsDao_Impl implements RequirementsDao {
  // Database that every adapter and query runs against; its begin, success and end calls bracket
  // each write below.
  private final RoomDatabase __db;

  // Upsert adapter, used only by insertRequirement.
  private final EntityInsertionAdapter<RequirementEntity> __insertionAdapterOfRequirementEntity;

  // Abort-on-conflict adapter, used only by insertRequirements.
  private final EntityInsertionAdapter<RequirementEntity> __insertionAdapterOfRequirementEntity_1;

  // Deletes by id alone, so the other fields of a passed entity have no effect on which row goes.
  private final EntityDeletionOrUpdateAdapter<RequirementEntity> __deletionAdapterOfRequirementEntity;

  // Both insert adapters bind the same columns in the same order.
  private static void bindRequirement(SupportSQLiteStatement stmt, RequirementEntity value) {
    stmt.bindLong(1, value.getId());
    // Nullable Long columns bind SQL NULL explicitly, since passing a null Long to bindLong would
    // fail when it is unboxed.
    if (value.getChkCriterionId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, value.getChkCriterionId());
    }
    // requireAll is stored as 1 or 0, and loading reads any nonzero value back as true.
    final int _tmp = value.getRequireAll() ? 1 : 0;
    stmt.bindLong(3, _tmp);
    if (value.getQuestionId() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getQuestionId());
    }
  }

  public RequirementsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequirementEntity = new EntityInsertionAdapter<RequirementEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity built with id 0 does not write the
        // literal id 0. REPLACE removes a conflicting row before inserting, so saving an existing
        // id overwrites that row.
        return "INSERT OR REPLACE INTO `requirements` (`id`,`chkCriterionId`,`requireAll`,`questionId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequirementEntity value) {
        bindRequirement(stmt, value);
      }
    };
    this.__insertionAdapterOfRequirementEntity_1 = new EntityInsertionAdapter<RequirementEntity>(__db) {
      @Override
      public String createQuery() {
        // The batch insert's default strategy: a stored id makes the insert fail.
        return "INSERT OR ABORT INTO `requirements` (`id`,`chkCriterionId`,`requireAll`,`questionId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequirementEntity value) {
        bindRequirement(stmt, value);
      }
    };
    this.__deletionAdapterOfRequirementEntity = new EntityDeletionOrUpdateAdapter<RequirementEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `requirements` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequirementEntity value) {
        // Only the id is bound, matching the single parameter in the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insertRequirements(final List<RequirementEntity> requirements,
      Continuation<? super List<Long>> continuation) {
    // The true flag asks Room to run this work as a transaction-bound write.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The transaction makes the batch all-or-nothing. If any row aborts, the exception skips
        // setTransactionSuccessful, and endTransaction rolls back the rows already inserted.
        __db.beginTransaction();
        try {
          // Returns one row id per entity, in list order, so an empty list gives an empty result.
          List<Long> _result = __insertionAdapterOfRequirementEntity_1.insertAndReturnIdsList(requirements);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertRequirement(final RequirementEntity requirement,
      Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite reports for the newly inserted or replacing row.
          long _result = __insertionAdapterOfRequirementEntity.insertAndReturnId(requirement);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRequirement(final RequirementEntity[] requirement,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handleMultiple sums the affected-row counts, so an entity whose id has no row adds 0.
          // For example, deleting three entities where one id is absent returns 2.
          _total += __deletionAdapterOfRequirementEntity.handleMultiple(requirement);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadRequirements(final long criterionId,
      Continuation<? super List<RequirementEntity>> continuation) {
    final String _sql = "SELECT * FROM requirements WHERE chkCriterionId = ?";
    // The statement comes from Room's shared pool with one argument slot. It is released in the
    // finally inside call, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, criterionId);
    // The false flag runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<RequirementEntity>>() {
      @Override
      public List<RequirementEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because SELECT * leaves their order to the table, and a
          // missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChkCriterionId = CursorUtil.getColumnIndexOrThrow(_cursor, "chkCriterionId");
          final int _cursorIndexOfRequireAll = CursorUtil.getColumnIndexOrThrow(_cursor, "requireAll");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          // Capacity is taken from the row count, and a criterion with no rows yields an empty
          // list, not null.
          final List<RequirementEntity> _result = new ArrayList<RequirementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RequirementEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpChkCriterionId;
            if (_cursor.isNull(_cursorIndexOfChkCriterionId)) {
              _tmpChkCriterionId = null;
            } else {
              _tmpChkCriterionId = _cursor.getLong(_cursorIndexOfChkCriterionId);
            }
            final boolean _tmpRequireAll;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequireAll);
            // For example, a stored 2 reads as true and only 0 reads as false.
            _tmpRequireAll = _tmp != 0;
            final Long _tmpQuestionId;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestionId = null;
            } else {
              _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            // Constructor argument order must match the entity's declared parameters: id,
            // criterion id, flag, question id.
            _item = new RequirementEntity(_tmpId,_tmpChkCriterionId,_tmpRequireAll,_tmpQuestionId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool, and both steps run
          // even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadRequirement(final long id,
      Continuation<? super RequirementEntity> continuation) {
    final String _sql = "SELECT * FROM requirements WHERE id = ?";
    // Same pooled-statement pattern as loadRequirements, keyed on the row id instead of the
    // criterion.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<RequirementEntity>() {
      @Override
      public RequirementEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChkCriterionId = CursorUtil.getColumnIndexOrThrow(_cursor, "chkCriterionId");
          final int _cursorIndexOfRequireAll = CursorUtil.getColumnIndexOrThrow(_cursor, "requireAll");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final RequirementEntity _result;
          // Only the first row is mapped, and with no match the suspending call resumes with null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpChkCriterionId;
            if (_cursor.isNull(_cursorIndexOfChkCriterionId)) {
              _tmpChkCriterionId = null;
            } else {
              _tmpChkCriterionId = _cursor.getLong(_cursorIndexOfChkCriterionId);
            }
            final boolean _tmpRequireAll;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequireAll);
            _tmpRequireAll = _tmp != 0;
            final Long _tmpQuestionId;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestionId = null;
            } else {
              _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            _result = new RequirementEntity(_tmpId,_tmpChkCriterionId,_tmpRequireAll,_tmpQuestionId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Cleanup mirrors loadRequirements: the cursor closes first, then the pooled statement
          // is released.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
