/*
 * Writes and deletes ChkMeasurementEntity rows in chk_measurements with plain blocking calls
 * rather than suspending ones. Each method checks that it is not inside a suspending transaction,
 * then wraps its single adapter call in a begin, mark-successful and end sequence so a failure
 * rolls the work back. A single insert replaces on conflict while a batch insert aborts, and both
 * share __bindColumns for parameter order.
 */
package com.norrerex.app.core.dao.checklist;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.core.entities.checklist.ChkMeasurementEntity;

import java.util.List;

/**
 * Room DAO over the `chk_measurements` table. Its methods block: call them off the main thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChkMeasurementDao_Impl implements ChkMeasurementDao {
  private final RoomDatabase __db;

  // Backs insertChkMeasurements: a conflict fails the call rather than overwriting a stored
  // measurement.
  private final EntityInsertionAdapter<ChkMeasurementEntity> __insertionAdapterOfChkMeasurementEntity_abort;

  // Backs insertChkMeasurement: a conflicting row is replaced by the new values.
  private final EntityInsertionAdapter<ChkMeasurementEntity> __insertionAdapterOfChkMeasurementEntity_replace;

  private final EntityDeletionOrUpdateAdapter<ChkMeasurementEntity> __deletionAdapterOfChkMeasurementEntity;

  public ChkMeasurementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChkMeasurementEntity_abort = new EntityInsertionAdapter<ChkMeasurementEntity>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif on id here, so an id of 0 is inserted as the literal 0.
        return "INSERT OR ABORT INTO `chk_measurements` (`criteriaId`,`index`,`measure`,`passing`,`passingColor`,`failingColor`,`id`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkMeasurementEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__insertionAdapterOfChkMeasurementEntity_replace = new EntityInsertionAdapter<ChkMeasurementEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chk_measurements` (`criteriaId`,`index`,`measure`,`passing`,`passingColor`,`failingColor`,`id`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkMeasurementEntity value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfChkMeasurementEntity = new EntityDeletionOrUpdateAdapter<ChkMeasurementEntity>(__db) {
      @Override
      public String createQuery() {
        // Removes by id only; other fields of the passed entity are ignored.
        return "DELETE FROM `chk_measurements` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChkMeasurementEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertChkMeasurement(final ChkMeasurementEntity measurement) {
    // Fails fast if the caller is already inside a coroutine-based Room transaction, where this
    // blocking transaction is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id written; saving an existing id replaces that row.
      final long _result = __insertionAdapterOfChkMeasurementEntity_replace.insertAndReturnId(measurement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertChkMeasurements(final List<ChkMeasurementEntity> measurements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any measurement in the list conflicts, the exception skips setTransactionSuccessful, so
      // endTransaction rolls back the whole batch. Otherwise one row id per entity comes back, in
      // input order.
      final List<Long> _result = __insertionAdapterOfChkMeasurementEntity_abort.insertAndReturnIdsList(measurements);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteChkMeasurement(final ChkMeasurementEntity[] measurement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Sums the deleted rows over the array; ids not in the table add 0, and an empty array
      // returns 0.
      final int _total = __deletionAdapterOfChkMeasurementEntity.handleMultiple(measurement);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Order must match the nine columns of both INSERT strings; nullable index and colour fields are
  // bound as NULL or as longs, and nullable text as NULL or strings.
  private static void __bindColumns(final SupportSQLiteStatement stmt, final ChkMeasurementEntity value) {
    stmt.bindLong(1, value.getCriteriaId());
    if (value.getIndex() == null) stmt.bindNull(2); else stmt.bindLong(2, value.getIndex());
    if (value.getMeasure() == null) stmt.bindNull(3); else stmt.bindString(3, value.getMeasure());
    if (value.getPassing() == null) stmt.bindNull(4); else stmt.bindString(4, value.getPassing());
    if (value.getPassingColor() == null) stmt.bindNull(5); else stmt.bindLong(5, value.getPassingColor());
    if (value.getFailingColor() == null) stmt.bindNull(6); else stmt.bindLong(6, value.getFailingColor());
    stmt.bindLong(7, value.getId());
    if (value.getCreatedAt() == null) stmt.bindNull(8); else stmt.bindString(8, value.getCreatedAt());
    if (value.getUpdatedAt() == null) stmt.bindNull(9); else stmt.bindString(9, value.getUpdatedAt());
  }
}
