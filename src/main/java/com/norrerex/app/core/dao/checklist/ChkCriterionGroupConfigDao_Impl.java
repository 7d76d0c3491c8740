/*
 * Stores and reads ChkCriterionGroupConfigEntity rows in chk_criterion_group_config, each tied to
 * a criterion meta row by chkCriterionMetaId. Reads are suspending queries mapped through __toList
 * and __entityFromCursor, and writes go through two insert adapters and a delete-by-id adapter,
 * each write in its own transaction. The type field crosses the database boundary as text through
 * ChkCriterionGroupConfigTypeConverter in both directions. Both inserts pass the id through
 * nullif, so an entity with id 0 is written with a NULL id.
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

import com.norrerex.app.core.entities.checklist.ChkCriterionGroupConfigEntity;
import com.norrerex.app.core.entityconverters.ChkCriterionGroupConfigTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the `chk_criterion_group_config` table, linked to criterion meta by
 * chkCriterionMetaId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChkCriterionGroupConfigDao_Impl implements ChkCriterionGroupConfigDao {
  private final RoomDatabase __db;

  // Used by insertGroupConfigs; a conflict fails the batch instead of replacing an existing row.
  private final EntityInsertionAdapter<ChkCriterionGroupConfigEntity> __insertionAdapterOfChkCriterionGroupConfigEntity_abort;

  // Used by insertGroupConfig; a conflicting row is removed and the new values are written in its
  // place.
  private final EntityInsertionAdapter<ChkCriterionGroupConfigEntity> __insertionAdapterOfChkCriterionGroupConfigEntity_replace;

  private final EntityDeletionOrUpdateAdapter<ChkCriterionGroupConfigEntity> __deletionAdapterOfChkCriterionGroupConfigEntity;

  public ChkCriterionGroupConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChkCriterionGroupConfigEntity_abort = new EntityInsertionAdapter<ChkCriterionGroupConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL; where id is the integer row key, SQLite then
        // assigns a new one, so unsaved entities can carry 0.
        return "INSERT OR ABORT INTO `chk_criterion_group_config` (`id`,`chkCriterionMetaId`,`index`,`limit`,`type`,`isRequired`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCriterionGroupConfigEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfChkCriterionGroupConfigEntity_replace = new EntityInsertionAdapter<ChkCriterionGroupConfigEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chk_criterion_group_config` (`id`,`chkCriterionMetaId`,`index`,`limit`,`type`,`isRequired`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCriterionGroupConfigEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfChkCriterionGroupConfigEntity = new EntityDeletionOrUpdateAdapter<ChkCriterionGroupConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only; the other bound fields of the entity play no part.
        return "DELETE FROM `chk_criterion_group_config` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkCriterionGroupConfigEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // The argument is compared with chkCriterionMetaId, not with the row's own id, so the call
  // returns every config under one meta row, or an empty list when there are none.
  @Override
  public Object loadGroupConfig(final long id, final Continuation<? super List<ChkCriterionGroupConfigEntity>> continuation) {
    final String _sql = "SELECT * FROM chk_criterion_group_config WHERE chkCriterionMetaId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ChkCriterionGroupConfigEntity>>() {
      @Override
      public List<ChkCriterionGroupConfigEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __toList(_cursor);
        } finally {
          _cursor.close();
          // Closing the cursor and releasing the pooled statement in finally keeps both from
          // leaking if row mapping throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  // One transaction covers the whole list: if any insert aborts, the exception skips
  // setTransactionSuccessful and all earlier inserts in the call roll back. On success the row ids
  // come back in input order.
  @Override
  public Object insertGroupConfigs(final List<ChkCriterionGroupConfigEntity> config, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfChkCriterionGroupConfigEntity_abort.insertAndReturnIdsList(config);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // With INSERT OR REPLACE and nullif, an id of 0 adds a new row and returns its assigned id,
  // while an id that already exists, say 7, replaces row 7 and returns 7.
  @Override
  public Object insertGroupConfig(final ChkCriterionGroupConfigEntity config, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfChkCriterionGroupConfigEntity_replace.insertAndReturnId(config);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the total rows deleted; entities whose ids are not stored add 0 to the count.
  @Override
  public Object deleteGroupConfig(final ChkCriterionGroupConfigEntity[] config, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfChkCriterionGroupConfigEntity.handleMultiple(config);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Every column is bound as non-null here; the order follows the column list in both INSERT
  // strings.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ChkCriterionGroupConfigEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getChkCriterionMetaId());
    stmt.bindLong(3, value.getIndex());
    stmt.bindLong(4, value.getLimit());
    // The type is stored as the converter's string form, and the read path must use the matching
    // reverse conversion.
    stmt.bindString(5, ChkCriterionGroupConfigTypeConverter.fromChkCriterionGroupConfigyType(value.getType()));
    stmt.bindLong(6, value.isRequired() ? 1 : 0);
  }

  // Columns are looked up by name, so the positional order of SELECT * does not matter; no column
  // is checked for NULL before reading.
  private ChkCriterionGroupConfigEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfChkCriterionMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "chkCriterionMetaId");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
    return new ChkCriterionGroupConfigEntity(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfChkCriterionMetaId),
        _cursor.getInt(_cursorIndexOfIndex),
        _cursor.getInt(_cursorIndexOfLimit),
        ChkCriterionGroupConfigTypeConverter.toChkCriterionGroupConfigType(_cursor.getString(_cursorIndexOfType)),
        _cursor.getInt(_cursorIndexOfIsRequired) != 0);
  }

  // Presized from the row count; an empty result gives an empty list, never null.
  private List<ChkCriterionGroupConfigEntity> __toList(final Cursor _cursor) {
    final List<ChkCriterionGroupConfigEntity> _result = new ArrayList<ChkCriterionGroupConfigEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }
}
