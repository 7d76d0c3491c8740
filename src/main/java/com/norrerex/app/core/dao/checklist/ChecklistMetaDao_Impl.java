/*
 * Keeps one row of checklist options in checklists_meta for each checklistId, and can insert,
 * delete and look up these rows. Both write methods wrap a statement adapter, built once in the
 * constructor, in their own transaction. The boolean option is stored as the integer 1 or 0 and
 * read back as true for any nonzero value. The load runs without a transaction, reads the first
 * row whose checklistId matches, and gives null if there is none.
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

import com.norrerex.app.core.entities.checklist.ChecklistMetaEntity;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChecklistMetaDao_Impl implements ChecklistMetaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChecklistMetaEntity> __insertionAdapterOfChecklistMetaEntity;

  private final EntityDeletionOrUpdateAdapter<ChecklistMetaEntity> __deletionAdapterOfChecklistMetaEntity;

  public ChecklistMetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChecklistMetaEntity = new EntityInsertionAdapter<ChecklistMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so the table's own key assignment applies to new
        // entities. A nonzero id such as 7 is written as given and, through OR REPLACE, overwrites
        // a row already holding 7.
        return "INSERT OR REPLACE INTO `checklists_meta` (`id`,`checklistId`,`isRandomizeGroups`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistMetaEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getChecklistId());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isRandomizeGroups() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__deletionAdapterOfChecklistMetaEntity = new EntityDeletionOrUpdateAdapter<ChecklistMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on id only. An entity still holding id 0 from before insertion matches no
        // row and counts as 0.
        return "DELETE FROM `checklists_meta` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistMetaEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insertChecklistMeta(final ChecklistMetaEntity meta,
      Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned row ID is how a caller learns the key given to an entity that was
          // inserted with id 0.
          long _result = __insertionAdapterOfChecklistMetaEntity.insertAndReturnId(meta);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteChecklistMeta(final ChecklistMetaEntity[] checklistMeta,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Gives the total number of rows removed over the whole array, all within one
          // transaction.
          int _total = __deletionAdapterOfChecklistMetaEntity.handleMultiple(checklistMeta);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadChecklistMeta(final long checklistId,
      Continuation<? super ChecklistMetaEntity> continuation) {
    // Filters on checklistId, not on the row's own id.
    final String _sql = "SELECT * FROM checklists_meta WHERE checklistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, checklistId);
    return CoroutinesRoom.execute(__db, false, new Callable<ChecklistMetaEntity>() {
      @Override
      public ChecklistMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
          final int _cursorIndexOfIsRandomizeGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "isRandomizeGroups");
          final ChecklistMetaEntity _result;
          // Maps only the first matching row. Any further rows for the same checklistId are
          // ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final boolean _tmpIsRandomizeGroups;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRandomizeGroups);
            // Any nonzero stored value reads as true, so a stray 2 gives true.
            _tmpIsRandomizeGroups = _tmp != 0;
            _result = new ChecklistMetaEntity(_tmpId,_tmpChecklistId,_tmpIsRandomizeGroups);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor and returns the pooled statement whether or not the mapping
          // succeeded.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
