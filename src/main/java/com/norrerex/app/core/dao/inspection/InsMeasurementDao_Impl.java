/*
 * Stores and loads inspection measurements in the `ins_measurements` table through Room,
 * converting each InsMeasurementEntity to and from one row keyed by `entity_id`. The constructor
 * compiles statement adapters once, and the methods share them: entity adapters handle insert,
 * delete and full update, and pooled shared statements change single columns. Every write runs as
 * a suspending call through CoroutinesRoom.execute, inside its own begin, mark-successful and end
 * transaction, so an exception part-way rolls back the whole call. Reads bind their argument
 * before the coroutine starts, then turn each cursor row into an entity, mapping SQL NULL to Java
 * null for the nullable columns.
 */
package com.norrerex.app.core.dao.inspection;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.inspection.InsMeasurementEntity;
import com.norrerex.app.core.entityconverters.DateTimeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

public final class InsMeasurementDao_Impl implements InsMeasurementDao {
  /**
   * Every query and transaction runs on this database, and each adapter below is built against it.
   */
  private final RoomDatabase db;

  /**
   * INSERT OR REPLACE makes inserts an upsert: a row that clashes on a unique key is replaced
   * instead of raising a conflict error.
   */
  private final EntityInsertionAdapter<InsMeasurementEntity> insertionAdapter;

  /**
   * Deletes match on `entity_id` alone, so the other fields of the passed entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter<InsMeasurementEntity> deletionAdapter;

  /**
   * Full-row update matched on `entity_id`; OR ABORT makes a constraint violation throw, and that
   * rolls back the enclosing transaction.
   */
  private final EntityDeletionOrUpdateAdapter<InsMeasurementEntity> updateAdapter;

  /**
   * Shared statements are compiled once and pooled, so each use must acquire one, bind it, and
   * release it afterwards.
   */
  private final SharedSQLiteStatement updateMeasurementIdStatement;

  private final SharedSQLiteStatement updateProgressDateStatement;

  private final SharedSQLiteStatement updateMeasurementValueStatement;

  public InsMeasurementDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<InsMeasurementEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind positions 1 to 10 in bind() below; reordering one
        // without the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `ins_measurements` (`entity_id`,`criteria_id`,`index`,`value`,`passed`,`measure_id`,`id`,`created_at`,`updated_at`,`ins_criterion_entity_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsMeasurementEntity value) {
        // `entity_id`, `measure_id` and `ins_criterion_entity_id` are bound without a null check,
        // so the entity must always supply them.
        stmt.bindLong(1, value.getEntityId());
        if (value.getCriteriaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCriteriaId());
        }
        if (value.getIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIndex());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        // SQLite has no boolean type, so passed is stored as 1 or 0, and the loaders read any
        // nonzero value back as true.
        final int _tmp;
        _tmp = value.getPassed() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getMeasureId());
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreatedAt());
        }
        // The `updated_at` column is filled from getUpdateAt, and the loaders pass it back through
        // the same constructor position.
        if (value.getUpdateAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUpdateAt());
        }
        stmt.bindLong(10, value.getInsCriterionEntityId());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<InsMeasurementEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ins_measurements` WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsMeasurementEntity value) {
        // Only the key is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<InsMeasurementEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ins_measurements` SET `entity_id` = ?,`criteria_id` = ?,`index` = ?,`value` = ?,`passed` = ?,`measure_id` = ?,`id` = ?,`created_at` = ?,`updated_at` = ?,`ins_criterion_entity_id` = ? WHERE `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsMeasurementEntity value) {
        // Positions 1 to 10 follow the insert layout, and position 11 is the WHERE key bound at
        // the end.
        stmt.bindLong(1, value.getEntityId());
        if (value.getCriteriaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCriteriaId());
        }
        if (value.getIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIndex());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        final int _tmp;
        _tmp = value.getPassed() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getMeasureId());
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreatedAt());
        }
        if (value.getUpdateAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUpdateAt());
        }
        stmt.bindLong(10, value.getInsCriterionEntityId());
        // The WHERE key repeats the value written to `entity_id` at position 1, so this path never
        // moves a row to a new key; an entity with no matching row changes nothing and adds zero
        // to the count.
        stmt.bindLong(11, value.getEntityId());
      }
    };
    this.updateMeasurementIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `id` is a separate column from `entity_id`, and this sets `id` on the row found by
        // `entity_id`.
        final String _query = "UPDATE ins_measurements SET id = ? WHERE entity_id = ?";
        return _query;
      }
    };
    this.updateProgressDateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ins_measurements SET updated_at = ? WHERE entity_id = ?";
        return _query;
      }
    };
    this.updateMeasurementValueStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ins_measurements SET value = ? WHERE entity_id = ?";
        return _query;
      }
    };
  }

  /**
   * Resolves to the row id of the inserted row, taken from insertAndReturnId.
   */
  @Override
  public Object insertMeasurement(final InsMeasurementEntity measurement,
      Continuation<? super Long> $completion) {
    // The true flag asks CoroutinesRoom to run this write in a transaction context, unlike the
    // reads below, which pass false.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          long _result = insertionAdapter.insertAndReturnId(measurement);
          // Marking success before endTransaction commits the insert; if the insert throws,
          // endTransaction runs without that mark and rolls back.
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertMeasurements(final List<InsMeasurementEntity> measurements,
      Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        db.beginTransaction();
        try {
          // Yields one row id per input entity, in input order, and all of them are committed
          // together or none are.
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(measurements);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resolves to the number of rows deleted, summed over the array. Entities with no matching
   * `entity_id` add zero, so an empty array gives 0.
   */
  @Override
  public Object deleteMeasurement(final InsMeasurementEntity[] measurement,
      Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per element and adds up the affected-row counts.
          _total +=deletionAdapter.handleMultiple(measurement);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resolves to the total rows updated across the array, with each entity matched by its own
   * `entity_id`.
   */
  @Override
  public Object updateMeasurements(final InsMeasurementEntity[] measurement,
      Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          _total +=updateAdapter.handleMultiple(measurement);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateMeasurementId(final long id, final long entityId,
      Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired before binding, and the finally block releases it even when
        // execution throws, so the pooled statement is always returned.
        final SupportSQLiteStatement _stmt = updateMeasurementIdStatement.acquire();
        int _argIndex = 1;
        // The new `id` goes to the SET placeholder at position 1 and entityId to the WHERE
        // placeholder at position 2; swapping the arguments would update the wrong row.
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, entityId);
        db.beginTransaction();
        try {
          // executeUpdateDelete reports the changed rows, so the result is 0 when no row has this
          // `entity_id`.
          final Integer _result = _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          updateMeasurementIdStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stamps `updated_at` on the row with the given `entity_id` and reports no count.
   */
  @Override
  public Object updateProgressDate(final long entityId, final DateTime dateTime,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateProgressDateStatement.acquire();
        int _argIndex = 1;
        // The DateTime is converted by DateTimeConverter into the long timestamp form used in the
        // `updated_at` column.
        _stmt.bindLong(_argIndex, DateTimeConverter.dateToTimestamp(dateTime));
        _argIndex = 2;
        _stmt.bindLong(_argIndex, entityId);
        db.beginTransaction();
        try {
          // The affected-row count is discarded and the call resolves to Unit, so a missing row
          // goes unnoticed by the caller.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          updateProgressDateStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateMeasurementValue(final String value, final long entityId,
      Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateMeasurementValueStatement.acquire();
        int _argIndex = 1;
        // A null value binds SQL NULL and clears the column, rather than writing some text.
        if (value == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, value);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, entityId);
        db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          updateMeasurementValueStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Resolves to every row for the criterion, in whatever order SQLite returns them, because the
   * query has no ORDER BY; no matches give an empty list.
   */
  @Override
  public Object loadMeasurements(final long insCriterionEntityId,
      Continuation<? super List<InsMeasurementEntity>> $completion) {
    final String _sql = "SELECT * FROM ins_measurements WHERE ins_criterion_entity_id = ?";
    // The query object comes from a pool sized for 1 argument and is bound here, before the
    // coroutine runs; the finally block inside call() returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, insCriterionEntityId);
    // The false flag runs this read outside a transaction.
    return CoroutinesRoom.execute(db, false, new Callable<List<InsMeasurementEntity>>() {
      @Override
      public List<InsMeasurementEntity> call() throws Exception {
        // The query runs without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, because SELECT * leaves
          // them to the table schema; a missing column throws here.
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfCriteriaId = CursorUtil.getColumnIndexOrThrow(_cursor, "criteria_id");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfInsCriterionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_criterion_entity_id");
          // The list is presized to the cursor's row count, so a 5-row result needs no regrowth.
          final List<InsMeasurementEntity> _result = new ArrayList<InsMeasurementEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InsMeasurementEntity _item;
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final Long _tmpCriteriaId;
            // Each nullable column is checked with isNull first, so SQL NULL becomes Java null
            // instead of a number.
            if (_cursor.isNull(_cursorIndexOfCriteriaId)) {
              _tmpCriteriaId = null;
            } else {
              _tmpCriteriaId = _cursor.getLong(_cursorIndexOfCriteriaId);
            }
            final Integer _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
              _tmpIndex = null;
            } else {
              _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            }
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpPassed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPassed);
            // Nonzero means passed, so a stored 1 gives true and 0 gives false.
            _tmpPassed = _tmp != 0;
            final long _tmpMeasureId;
            _tmpMeasureId = _cursor.getLong(_cursorIndexOfMeasureId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdateAt;
            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
              _tmpUpdateAt = null;
            } else {
              _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            }
            final long _tmpInsCriterionEntityId;
            _tmpInsCriterionEntityId = _cursor.getLong(_cursorIndexOfInsCriterionEntityId);
            // The arguments follow the entity constructor's parameter order, which matches the
            // table column order.
            _item = new InsMeasurementEntity(_tmpEntityId,_tmpCriteriaId,_tmpIndex,_tmpValue,_tmpPassed,_tmpMeasureId,_tmpId,_tmpCreatedAt,_tmpUpdateAt,_tmpInsCriterionEntityId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released in finally, even when mapping a row
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up by the `id` column, not by `entity_id`; it resolves to the first matching row, or
   * null when none matches.
   */
  @Override
  public Object loadMeasurement(final long id,
      Continuation<? super InsMeasurementEntity> $completion) {
    final String _sql = "SELECT * FROM ins_measurements WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(db, false, new Callable<InsMeasurementEntity>() {
      @Override
      public InsMeasurementEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfCriteriaId = CursorUtil.getColumnIndexOrThrow(_cursor, "criteria_id");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfInsCriterionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_criterion_entity_id");
          final InsMeasurementEntity _result;
          // moveToFirst is false on an empty result, so the null branch is taken; if several rows
          // share an `id`, only the first row read is mapped.
          if(_cursor.moveToFirst()) {
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            final Long _tmpCriteriaId;
            if (_cursor.isNull(_cursorIndexOfCriteriaId)) {
              _tmpCriteriaId = null;
            } else {
              _tmpCriteriaId = _cursor.getLong(_cursorIndexOfCriteriaId);
            }
            final Integer _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
              _tmpIndex = null;
            } else {
              _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            }
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpPassed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPassed);
            _tmpPassed = _tmp != 0;
            final long _tmpMeasureId;
            _tmpMeasureId = _cursor.getLong(_cursorIndexOfMeasureId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Long _tmpUpdateAt;
            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
              _tmpUpdateAt = null;
            } else {
              _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            }
            final long _tmpInsCriterionEntityId;
            _tmpInsCriterionEntityId = _cursor.getLong(_cursorIndexOfInsCriterionEntityId);
            _result = new InsMeasurementEntity(_tmpEntityId,_tmpCriteriaId,_tmpIndex,_tmpValue,_tmpPassed,_tmpMeasureId,_tmpId,_tmpCreatedAt,_tmpUpdateAt,_tmpInsCriterionEntityId);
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
