/*
 * Manages checklist rows in the checklists table, keyed by id. It offers one-shot suspending reads
 * and writes, observable LiveData and Flow reads, and a single blocking read. Type and status are
 * stored as strings: __bindColumns writes them through ChecklistTypeConverter and
 * ChecklistStatusConverter, and __entityFromCursor reads them back through the same converters, so
 * each converter pair must agree in both directions. Whole-entity writes go through the insertion,
 * deletion and update adapters. Targeted edits such as archiving, the draft update and deletes by
 * id use SharedSQLiteStatement fields that are acquired and released around each call. Every write
 * runs inside an explicit transaction that commits only if the statement returns without throwing.
 */
package com.norrerex.app.core.dao.checklist;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.checklist.ChecklistEntity;
import com.norrerex.app.core.entityconverters.ChecklistStatusConverter;
import com.norrerex.app.core.entityconverters.ChecklistTypeConverter;
import com.norrerex.app.model.Checklist;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over the `checklists` table. The list queries leave archived checklists out; the
 * live and flow forms run again whenever the table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChecklistDAO_Impl implements ChecklistDAO {
  private final RoomDatabase __db;

  // Uses INSERT OR ABORT, so a checklist whose id already exists makes the insert throw.
  private final EntityInsertionAdapter<ChecklistEntity> __insertionAdapterOfChecklistEntity;

  private final EntityDeletionOrUpdateAdapter<ChecklistEntity> __deletionAdapterOfChecklistEntity;

  // Rewrites all eleven columns of the row matched by id, and reports 0 when no row has that id.
  private final EntityDeletionOrUpdateAdapter<ChecklistEntity> __updateAdapterOfChecklistEntity;

  // The four shared statements are each compiled once and reused. Every use pairs acquire with a
  // release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChecklistById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChecklists;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDraftChecklist;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChecklistArchivedFlag;

  public ChecklistDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChecklistEntity = new EntityInsertionAdapter<ChecklistEntity>(__db) {
      @Override
      public String createQuery() {
        // The 11 columns here are positions 1 to 11 in __bindColumns and must stay in the same
        // order.
        return "INSERT OR ABORT INTO `checklists` (`id`,`type`,`name`,`description`,`createdAt`,`updatedAt`,`icon`,`archived`,`questionLimit`,`hasCategories`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfChecklistEntity = new EntityDeletionOrUpdateAdapter<ChecklistEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `checklists` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChecklistEntity = new EntityDeletionOrUpdateAdapter<ChecklistEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `checklists` SET `id` = ?,`type` = ?,`name` = ?,`description` = ?,`createdAt` = ?,`updatedAt` = ?,`icon` = ?,`archived` = ?,`questionLimit` = ?,`hasCategories` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistEntity value) {
        __bindColumns(stmt, value);
        // The WHERE key is position 12, after the 11 SET values; id is also set from the same
        // getter, so it never changes.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteChecklistById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM checklists WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAllChecklists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM checklists";
      }
    };
    this.__preparedStmtOfUpdateDraftChecklist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only status, updatedAt and hasCategories; all other columns of the row keep
        // their values.
        return "UPDATE checklists SET status = ?, updatedAt = ?, hasCategories = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateChecklistArchivedFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writing 1 hides the row from the archived = 0 list queries; writing 0 brings it back.
        return "UPDATE checklists SET archived = ? WHERE id = ?";
      }
    };
  }

  @Override
  public Object insertChecklist(final ChecklistEntity checklist, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfChecklistEntity.insertAndReturnId(checklist);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertChecklists(final List<ChecklistEntity> checklists, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is one transaction, so a duplicate id anywhere rolls back every earlier
          // insert from the same call.
          final List<Long> _result = __insertionAdapterOfChecklistEntity.insertAndReturnIdsList(checklists);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<ChecklistEntity>> loadChecklistsLive() {
    final String _sql = "SELECT * FROM checklists WHERE archived = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the checklists table and runs this Callable again after each change
    // while it has active observers; false means no transaction is opened.
    return __db.getInvalidationTracker().createLiveData(new String[]{"checklists"}, false, new Callable<List<ChecklistEntity>>() {
      @Override
      public List<ChecklistEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toList(_cursor);
        } finally {
          // Only the cursor is closed here; the statement must stay alive because the Callable
          // runs again on later changes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable itself is finalized, which is after the
        // LiveData is no longer used.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<ChecklistEntity>> loadChecklistsFlow() {
    final String _sql = "SELECT * FROM checklists WHERE archived = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow runs the query when collected and again after each change to checklists; as with
    // the LiveData, the statement is released only in finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"checklists"}, new Callable<List<ChecklistEntity>>() {
      @Override
      public List<ChecklistEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toList(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object loadChecklists(final Continuation<? super List<ChecklistEntity>> continuation) {
    final String _sql = "SELECT * FROM checklists WHERE archived = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A one-shot read, so the statement is released right after its single run.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ChecklistEntity>>() {
      @Override
      public List<ChecklistEntity> call() throws Exception {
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
  public ChecklistEntity loadChecklistFlow(final long id) {
    final String _sql = "SELECT * FROM checklists WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Room's guard against running this blocking query while a suspending transaction is active on
    // the database.
    __db.assertNotSuspendingTransaction();
    // Runs once on the calling thread and returns the first row or null; later changes are not
    // observed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __toOne(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object loadChecklist(final long id, final Continuation<? super ChecklistEntity> continuation) {
    // LIMIT 1 lets SQLite stop after one row; __toOne would read only the first row anyway.
    final String _sql = "SELECT * FROM checklists WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ChecklistEntity>() {
      @Override
      public ChecklistEntity call() throws Exception {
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
  public LiveData<ChecklistEntity> loadChecklistLive(final long id) {
    final String _sql = "SELECT * FROM checklists WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Emits null while no row has this id, including after the row is deleted.
    return __db.getInvalidationTracker().createLiveData(new String[]{"checklists"}, false, new Callable<ChecklistEntity>() {
      @Override
      public ChecklistEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toOne(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object loadChecklistsByIds(final List<Long> ids, final Continuation<? super List<ChecklistEntity>> continuation) {
    // Same IN-list pattern as the other list lookups by id. This query has no archived filter, so
    // archived checklists are returned too.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM checklists WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<ChecklistEntity>>() {
      @Override
      public List<ChecklistEntity> call() throws Exception {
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
  public Object deleteChecklist(final ChecklistEntity[] checklist, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The sum of rows removed; a checklist with no matching row adds 0.
          final int _total = __deletionAdapterOfChecklistEntity.handleMultiple(checklist);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateChecklist(final ChecklistEntity[] checklist, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The sum of rows updated, each matched by its id.
          final int _total = __updateAdapterOfChecklistEntity.handleMultiple(checklist);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getChecklistCount(final Continuation<? super Integer> continuation) {
    // Counts every row, archived ones included. For example, with 5 rows of which 2 are archived,
    // this returns 5 while loadChecklists returns 3.
    final String _sql = "SELECT COUNT(*) FROM checklists";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always returns one row, so the 0 fallback is reached only on an empty cursor.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteChecklistById(final long checklistId, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired and bound before the transaction opens; the finally block releases it even if
        // the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChecklistById.acquire();
        _stmt.bindLong(1, checklistId);
        __db.beginTransaction();
        try {
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteChecklistById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteChecklistByIds(final List<Long> checklistIds, final Continuation<? super Integer> continuation) {
    // The SQL text is built on the caller's side with one placeholder per list element. The same
    // list is bound later, inside the Callable.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM checklists WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, checklistIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // This statement is compiled on each call because its placeholder count depends on the
        // list size, so it cannot be one of the shared statements.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : checklistIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The number of rows deleted; null elements and unknown ids remove nothing.
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllChecklists(final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChecklists.acquire();
        __db.beginTransaction();
        try {
          // Removes every row, archived ones included, and returns how many were removed.
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllChecklists.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateDraftChecklist(final long checklistId, final Checklist.ChecklistStatus status, final String updatedAt, final int hasCategories, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraftChecklist.acquire();
        // The status is stored as the string from ChecklistStatusConverter and bound without a
        // null check, so the converter must return a non-null string.
        _stmt.bindString(1, ChecklistStatusConverter.fromChecklistType(status));
        if (updatedAt == null) _stmt.bindNull(2); else _stmt.bindString(2, updatedAt);
        // The int is stored as given; __entityFromCursor reads any nonzero value as true, so 2
        // reads back as true.
        _stmt.bindLong(3, hasCategories);
        _stmt.bindLong(4, checklistId);
        __db.beginTransaction();
        try {
          // The affected-row count is dropped, so an unknown id finishes silently with Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateDraftChecklist.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object loadChecklistByKeyword(final String keyword, final Continuation<? super List<ChecklistEntity>> continuation) {
    // The keyword is used as a LIKE pattern exactly as given, so the caller supplies any %
    // wildcards. For example, %pump% matches a name of Pump check. A null keyword makes both LIKE
    // tests null, so no row matches.
    final String _sql = "SELECT * FROM checklists WHERE (lower(name) LIKE lower(?) OR lower(description) LIKE lower(?)) AND archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (keyword == null) _statement.bindNull(1); else _statement.bindString(1, keyword);
    if (keyword == null) _statement.bindNull(2); else _statement.bindString(2, keyword);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ChecklistEntity>>() {
      @Override
      public List<ChecklistEntity> call() throws Exception {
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
  public Object updateChecklistArchivedFlag(final long checklistId, final boolean archive, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChecklistArchivedFlag.acquire();
        _stmt.bindLong(1, archive ? 1 : 0);
        _stmt.bindLong(2, checklistId);
        __db.beginTransaction();
        try {
          // 0 when no checklist has this id.
          final int _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateChecklistArchivedFlag.release(_stmt);
        }
      }
    }, continuation);
  }

  // Type and status are bound as converter strings without null checks. The three booleans are
  // stored as 1 or 0.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ChecklistEntity value) {
    stmt.bindLong(1, value.getId());
    // bindString takes no null, so ChecklistTypeConverter must produce a string for every type.
    stmt.bindString(2, ChecklistTypeConverter.fromChecklistType(value.getType()));
    if (value.getName() == null) stmt.bindNull(3); else stmt.bindString(3, value.getName());
    if (value.getDescription() == null) stmt.bindNull(4); else stmt.bindString(4, value.getDescription());
    if (value.getCreatedAt() == null) stmt.bindNull(5); else stmt.bindString(5, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(6); else stmt.bindString(6, value.getUpdatedAt());
    if (value.getIcon() == null) stmt.bindNull(7); else stmt.bindString(7, value.getIcon());
    stmt.bindLong(8, value.getArchived() ? 1 : 0);
    stmt.bindLong(9, value.getQuestionLimit());
    stmt.bindLong(10, value.getHasCategories() ? 1 : 0);
    stmt.bindString(11, ChecklistStatusConverter.fromChecklistType(value.getStatus()));
  }

  // Type and status are read with getString and no isNull check, and the value goes straight to
  // the converters, which must handle whatever the column holds.
  private ChecklistEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
    final int _cursorIndexOfQuestionLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "questionLimit");
    final int _cursorIndexOfHasCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCategories");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    return new ChecklistEntity(
        _cursor.getLong(_cursorIndexOfId),
        ChecklistTypeConverter.toChecklistType(_cursor.getString(_cursorIndexOfType)),
        _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
        _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription),
        _cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt),
        _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt),
        _cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon),
        _cursor.getInt(_cursorIndexOfArchived) != 0,
        _cursor.getInt(_cursorIndexOfQuestionLimit),
        _cursor.getInt(_cursorIndexOfHasCategories) != 0,
        ChecklistStatusConverter.toChecklistType(_cursor.getString(_cursorIndexOfStatus)));
  }

  private List<ChecklistEntity> __toList(final Cursor _cursor) {
    // Presized from the row count; the list is empty, not null, when nothing matches.
    final List<ChecklistEntity> _result = new ArrayList<ChecklistEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  private ChecklistEntity __toOne(final Cursor _cursor) {
    // Returns null on an empty cursor and ignores any rows after the first.
    return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
  }
}
