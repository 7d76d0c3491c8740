/*
 * Stores and reads rows of the configurations table, each tied to an answer through
 * chkAnyAnswerId, with an allowNegative flag, an optional unit and a group index. The constructor
 * builds the insert and delete adapters once. insertConfiguration is a blocking call that runs on
 * the caller's thread, while the delete and load calls go through CoroutinesRoom and take a
 * Continuation. The load gives the first row for a chkAnyAnswerId, or null when there is none.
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

import com.norrerex.app.core.entities.checklist.ConfigurationEntity;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChkAnyAnswerConfigurationDao_Impl implements ChkAnyAnswerConfigurationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConfigurationEntity> __insertionAdapterOfConfigurationEntity;

  private final EntityDeletionOrUpdateAdapter<ConfigurationEntity> __deletionAdapterOfConfigurationEntity;

  public ChkAnyAnswerConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigurationEntity = new EntityInsertionAdapter<ConfigurationEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL, so the table assigns keys to new configurations, while a
        // nonzero id replaces the row that already has it.
        return "INSERT OR REPLACE INTO `configurations` (`id`,`chkAnyAnswerId`,`allowNegative`,`unit`,`groupIndex`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getChkAnyAnswerId());
        final int _tmp;
        // Stores allowNegative as 1 for true and 0 for false, which matches the nonzero test used
        // when reading.
        _tmp = value.getAllowNegative() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // unit is optional and is stored as SQL NULL when it is absent.
        if (value.getUnit() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnit());
        }
        stmt.bindLong(5, value.getGroupIndex());
      }
    };
    this.__deletionAdapterOfConfigurationEntity = new EntityDeletionOrUpdateAdapter<ConfigurationEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on id only. The other fields of the passed entity do not affect which row
        // is removed.
        return "DELETE FROM `configurations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertConfiguration(final ConfigurationEntity config) {
    // Throws if called while a suspending transaction is active, because this method blocks the
    // current thread instead of joining that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row ID is the new key when the entity was inserted with id 0.
      long _result = __insertionAdapterOfConfigurationEntity.insertAndReturnId(config);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Without setTransactionSuccessful having run, for example after an exception, this ends the
      // transaction by rolling back the insert.
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteConfiguration(final ConfigurationEntity[] config,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Gives the number of rows actually removed, which can be fewer than the number of
          // entities passed.
          int _total = __deletionAdapterOfConfigurationEntity.handleMultiple(config);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadConfiguration(final long chkAnyAnswerId,
      Continuation<? super ConfigurationEntity> continuation) {
    // Looks up by chkAnyAnswerId, so each answer is expected to have at most one configuration
    // that matters. Only the first row is read.
    final String _sql = "SELECT * FROM configurations WHERE chkAnyAnswerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chkAnyAnswerId);
    return CoroutinesRoom.execute(__db, false, new Callable<ConfigurationEntity>() {
      @Override
      public ConfigurationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChkAnyAnswerId = CursorUtil.getColumnIndexOrThrow(_cursor, "chkAnyAnswerId");
          final int _cursorIndexOfAllowNegative = CursorUtil.getColumnIndexOrThrow(_cursor, "allowNegative");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfGroupIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIndex");
          final ConfigurationEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpChkAnyAnswerId;
            _tmpChkAnyAnswerId = _cursor.getLong(_cursorIndexOfChkAnyAnswerId);
            final boolean _tmpAllowNegative;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAllowNegative);
            // Reads back any nonzero stored value as true.
            _tmpAllowNegative = _tmp != 0;
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpGroupIndex;
            // Reads groupIndex as an int, although the insert binds it through bindLong.
            _tmpGroupIndex = _cursor.getInt(_cursorIndexOfGroupIndex);
            _result = new ConfigurationEntity(_tmpId,_tmpChkAnyAnswerId,_tmpAllowNegative,_tmpUnit,_tmpGroupIndex);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even on failure, so the cursor is never left open and the pooled statement is
          // always returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
