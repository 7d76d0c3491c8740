/*
 * Stores and loads ConditionalMessageRequirementEntity rows of conditional_message_requirements
 * through Room, and every public method is a suspending call run by CoroutinesRoom. Writes bind
 * fields with __bindColumns in the column order of the insert statements, and reads rebuild
 * entities by column name with __entityFromCursor. A batch insert aborts on any key conflict, a
 * single insert replaces the clashing row, and a delete matches on id only. Each write runs in its
 * own transaction, which is rolled back if the write throws.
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

import com.norrerex.app.core.entities.checklist.ConditionalMessageRequirementEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `conditional_message_requirements` table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConditionalMessageRequirementsDao_Impl implements ConditionalMessageRequirementsDao {
  // Database shared by the adapters and queries below, and the target of every transaction call in
  // this class.
  private final RoomDatabase __db;

  // Batch insert adapter: OR ABORT makes a key conflict throw rather than overwrite.
  private final EntityInsertionAdapter<ConditionalMessageRequirementEntity> __insertionAdapterOfConditionalMessageRequirementEntity_abort;

  // Single insert adapter: OR REPLACE removes a clashing row and writes the new one.
  private final EntityInsertionAdapter<ConditionalMessageRequirementEntity> __insertionAdapterOfConditionalMessageRequirementEntity_replace;

  // Deletes by id only; the entity's other fields are ignored.
  private final EntityDeletionOrUpdateAdapter<ConditionalMessageRequirementEntity> __deletionAdapterOfConditionalMessageRequirementEntity;

  public ConditionalMessageRequirementsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConditionalMessageRequirementEntity_abort = new EntityInsertionAdapter<ConditionalMessageRequirementEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif, so the database picks the id; any other id
        // is stored as given. The id comes first here, which is why __bindColumns binds it at
        // position 1.
        return "INSERT OR ABORT INTO `conditional_message_requirements` (`id`,`conditionalMessageId`,`requireAll`,`questionId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageRequirementEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfConditionalMessageRequirementEntity_replace = new EntityInsertionAdapter<ConditionalMessageRequirementEntity>(__db) {
      @Override
      public String createQuery() {
        // Same columns and id rule as the abort statement, with only the conflict clause changed.
        return "INSERT OR REPLACE INTO `conditional_message_requirements` (`id`,`conditionalMessageId`,`requireAll`,`questionId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageRequirementEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfConditionalMessageRequirementEntity = new EntityDeletionOrUpdateAdapter<ConditionalMessageRequirementEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conditional_message_requirements` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionalMessageRequirementEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Suspending read of every requirement attached to one conditional message, run on Room's query
  // executor outside a transaction. With no match, the result is an empty list.
  @Override
  public Object loadConditionalMessageRequirements(final long conditionalMessageId, final Continuation<? super List<ConditionalMessageRequirementEntity>> continuation) {
    final String _sql = "SELECT * FROM conditional_message_requirements WHERE conditionalMessageId = ?";
    // Pooled statement with one argument slot. The callable releases it after use, so it is bound
    // once here and never touched again afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, conditionalMessageId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ConditionalMessageRequirementEntity>>() {
      @Override
      public List<ConditionalMessageRequirementEntity> call() throws Exception {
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
  public Object loadRequirement(final long id, final Continuation<? super ConditionalMessageRequirementEntity> continuation) {
    // LIMIT 1 and __toOne together return the single matching row, or null when the id is absent.
    final String _sql = "SELECT * FROM conditional_message_requirements WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ConditionalMessageRequirementEntity>() {
      @Override
      public ConditionalMessageRequirementEntity call() throws Exception {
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

  // Inserts all requirements in one transaction and returns their row ids in input order. If one
  // entity's key already exists, the abort conflict throws and the rows already written in this
  // call are rolled back. For example, inserting three where the second clashes leaves none of
  // them stored.
  @Override
  public Object insertConditionalMessageRequirements(final List<ConditionalMessageRequirementEntity> requirements, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfConditionalMessageRequirementEntity_abort.insertAndReturnIdsList(requirements);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes one requirement, replacing any row that has the same id, and returns the written row's
  // id. An entity with id 0 receives a new id.
  @Override
  public Object insertRequirement(final ConditionalMessageRequirementEntity requirement, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfConditionalMessageRequirementEntity_replace.insertAndReturnId(requirement);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the given requirements by id in one transaction and returns the number of rows
  // removed; ids with no row add nothing to the total, so an empty array returns 0.
  @Override
  public Object deleteRequirement(final ConditionalMessageRequirementEntity[] requirement, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfConditionalMessageRequirementEntity.handleMultiple(requirement);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Binds positions 1 to 4 in the order id, conditionalMessageId, requireAll, questionId, which is
  // the column order of both insert statements.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ConditionalMessageRequirementEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getConditionalMessageId());
    // requireAll is stored as an integer, 1 for true and 0 for false; on reading, any nonzero
    // value comes back as true.
    stmt.bindLong(3, value.getRequireAll() ? 1 : 0);
    // questionId is optional: absent is stored as NULL and read back as null.
    if (value.getQuestionId() == null) stmt.bindNull(4); else stmt.bindLong(4, value.getQuestionId());
  }

  // Locates each column by name, so a cursor missing any of the four columns throws before an
  // entity is built.
  private ConditionalMessageRequirementEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfConditionalMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionalMessageId");
    final int _cursorIndexOfRequireAll = CursorUtil.getColumnIndexOrThrow(_cursor, "requireAll");
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
    return new ConditionalMessageRequirementEntity(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfConditionalMessageId),
        _cursor.getInt(_cursorIndexOfRequireAll) != 0,
        _cursor.isNull(_cursorIndexOfQuestionId) ? null : _cursor.getLong(_cursorIndexOfQuestionId));
  }

  // Collects every remaining row of the cursor into a list presized to its row count; no rows
  // gives an empty list.
  private List<ConditionalMessageRequirementEntity> __toList(final Cursor _cursor) {
    final List<ConditionalMessageRequirementEntity> _result = new ArrayList<ConditionalMessageRequirementEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private ConditionalMessageRequirementEntity __toOne(final Cursor _cursor) {
    // An empty cursor gives null; otherwise only the first row is turned into an entity.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
