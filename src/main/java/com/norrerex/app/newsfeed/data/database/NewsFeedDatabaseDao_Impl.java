/*
 * Implements NewsFeedDatabaseDao on a RoomDatabase, turning NewsFeedEntity objects into rows of
 * the NewsFeedEntity table and back again. One insertion adapter and two shared delete statements
 * are built once in the constructor. Every write opens a transaction, marks it successful and ends
 * it in finally, so an exception rolls the write back. Blocking methods assert they are not inside
 * a suspending transaction, while the Co variants and loadAllNewsfeeds hand the same work to
 * CoroutinesRoom.execute with a Continuation. Both readers map columns by name into new entities,
 * so the bind order, the column list and the two mapping loops must change together.
 */
package com.norrerex.app.newsfeed.data.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerex.app.newsfeed.repository.NewsFeedEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsFeedDatabaseDao_Impl implements NewsFeedDatabaseDao {
  // Database whose transactions wrap every write and whose queries feed both readers; it is also
  // handed to each statement helper built in the constructor.
  private final RoomDatabase db;

  // Holds the INSERT OR REPLACE statement and its binder; insert accepts one entity or a list, so
  // both addNewsFeed overloads and addNewsFeedCo share it.
  private final EntityInsertionAdapter<NewsFeedEntity> __insertionAdapterOfNewsFeedEntity;

  // Compiled once and reused; each caller acquires it and releases it in finally so the next
  // acquire can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared like the delete-all statement, but with one placeholder that is rebound with a new id
  // on each call.
  private final SharedSQLiteStatement __preparedStmtOfRemoveInspection;

  public NewsFeedDatabaseDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfNewsFeedEntity = new EntityInsertionAdapter<NewsFeedEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose primary key (timestamp, inspectionId, agentName, as
        // declared in NewsFeedDatabase_Impl) matches an existing row replaces it instead of
        // failing. Example: two inserts with timestamp "t", id 5 and agent "A" leave one row
        // holding the second insert's values.
        return "INSERT OR REPLACE INTO `NewsFeedEntity` (`inspectionId`,`agentName`,`timestamp`,`agentIcon`,`propertyId`,`propertyName`,`propertyAddress`,`checklistId`,`checklistName`,`checklistIcon`,`activityStatus`,`passed`,`hideAllScore`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsFeedEntity value) {
        // Nullable fields bind SQL NULL instead of a value; inspectionId, agentName and timestamp
        // form the primary key and are declared NOT NULL in the table.
        if (value.getInspectionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getInspectionId());
        }
        if (value.getAgentName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAgentName());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        if (value.getAgentIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAgentIcon());
        }
        // propertyId and checklistId come back as primitive longs, so no null branch is needed.
        stmt.bindLong(5, value.getPropertyId());
        if (value.getPropertyName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPropertyName());
        }
        if (value.getPropertyAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPropertyAddress());
        }
        stmt.bindLong(8, value.getChecklistId());
        if (value.getChecklistName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChecklistName());
        }
        if (value.getChecklistIcon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChecklistIcon());
        }
        if (value.getActivityStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActivityStatus());
        }
        // SQLite has no boolean type, so passed and hideAllScore are stored as 1 or 0, and the
        // readers turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.getPassed() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHideAllScore() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        stmt.bindDouble(14, value.getDuration());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewsFeedEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveInspection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewsFeedEntity WHERE inspectionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void addNewsFeed(final NewsFeedEntity newsFeedEntity) {
    // Guards this blocking method against being called from inside a coroutine-based transaction.
    db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the insert back.
    db.beginTransaction();
    try {
      __insertionAdapterOfNewsFeedEntity.insert(newsFeedEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void addNewsFeed(final List<? extends NewsFeedEntity> newsFeedEntity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfNewsFeedEntity.insert(newsFeedEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object addNewsFeedCo(final List<? extends NewsFeedEntity> newsFeedEntity,
      final Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the callable on its transaction executor; the caller's
    // coroutine suspends instead of blocking and resumes with Unit.INSTANCE.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfNewsFeedEntity.insert(newsFeedEntity);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it is not handed to another caller while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // Removes every row; the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Object deleteAllCo(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, delete, commit and release order as deleteAll, run inside the callable so
        // the caller suspends instead of blocking.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public int removeInspection(final long inspectionId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveInspection.acquire();
    int _argIndex = 1;
    // Because the statement is shared, the id is bound again on every call before executing.
    _stmt.bindLong(_argIndex, inspectionId);
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      __preparedStmtOfRemoveInspection.release(_stmt);
    }
  }

  @Override
  public List<NewsFeedEntity> getAllNewsFeeds() {
    // timestamp is a TEXT column, so DESC orders by string comparison: "9" sorts before "10"
    // because "9" > "1". Values keep chronological order only if they share one fixed-width
    // format.
    final String _sql = "SELECT * FROM NewsFeedEntity ORDER BY timestamp DESC";
    // No placeholders, hence 0 arguments; the pooled query object goes back to the pool in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the column order of SELECT
      // * does not matter, and a missing column throws instead of reading the wrong field.
      final int _cursorIndexOfInspectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionId");
      final int _cursorIndexOfAgentName = CursorUtil.getColumnIndexOrThrow(_cursor, "agentName");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAgentIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "agentIcon");
      final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyId");
      final int _cursorIndexOfPropertyName = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyName");
      final int _cursorIndexOfPropertyAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyAddress");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfChecklistName = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistName");
      final int _cursorIndexOfChecklistIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistIcon");
      final int _cursorIndexOfActivityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStatus");
      final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
      final int _cursorIndexOfHideAllScore = CursorUtil.getColumnIndexOrThrow(_cursor, "hideAllScore");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<NewsFeedEntity> _result = new ArrayList<NewsFeedEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsFeedEntity _item;
        _item = new NewsFeedEntity();
        final Long _tmpInspectionId;
        // Checked with isNull first so that a NULL id maps to a null Long.
        if (_cursor.isNull(_cursorIndexOfInspectionId)) {
          _tmpInspectionId = null;
        } else {
          _tmpInspectionId = _cursor.getLong(_cursorIndexOfInspectionId);
        }
        _item.setInspectionId(_tmpInspectionId);
        final String _tmpAgentName;
        _tmpAgentName = _cursor.getString(_cursorIndexOfAgentName);
        _item.setAgentName(_tmpAgentName);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpAgentIcon;
        _tmpAgentIcon = _cursor.getString(_cursorIndexOfAgentIcon);
        _item.setAgentIcon(_tmpAgentIcon);
        final long _tmpPropertyId;
        _tmpPropertyId = _cursor.getLong(_cursorIndexOfPropertyId);
        _item.setPropertyId(_tmpPropertyId);
        final String _tmpPropertyName;
        _tmpPropertyName = _cursor.getString(_cursorIndexOfPropertyName);
        _item.setPropertyName(_tmpPropertyName);
        final String _tmpPropertyAddress;
        _tmpPropertyAddress = _cursor.getString(_cursorIndexOfPropertyAddress);
        _item.setPropertyAddress(_tmpPropertyAddress);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        _item.setChecklistId(_tmpChecklistId);
        final String _tmpChecklistName;
        _tmpChecklistName = _cursor.getString(_cursorIndexOfChecklistName);
        _item.setChecklistName(_tmpChecklistName);
        final String _tmpChecklistIcon;
        _tmpChecklistIcon = _cursor.getString(_cursorIndexOfChecklistIcon);
        _item.setChecklistIcon(_tmpChecklistIcon);
        final String _tmpActivityStatus;
        _tmpActivityStatus = _cursor.getString(_cursorIndexOfActivityStatus);
        _item.setActivityStatus(_tmpActivityStatus);
        final boolean _tmpPassed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPassed);
        // Any nonzero stored value reads back as true, matching the 1 or 0 written by bind.
        _tmpPassed = _tmp != 0;
        _item.setPassed(_tmpPassed);
        final boolean _tmpHideAllScore;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHideAllScore);
        _tmpHideAllScore = _tmp_1 != 0;
        _item.setHideAllScore(_tmpHideAllScore);
        final double _tmpDuration;
        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object loadAllNewsfeeds(final int offset, final int limit,
      final Continuation<? super List<? extends NewsFeedEntity>> continuation) {
    // Paging over the same text ordering as getAllNewsFeeds. Example: offset 20, limit 10 returns
    // the 21st through 30th rows in that order.
    final String _sql = "SELECT * FROM NewsFeedEntity ORDER BY timestamp DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 is LIMIT and placeholder 2 is OFFSET, the reverse of the parameter order, so
    // limit is bound first.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // Arguments are bound before the callable runs. The false flag means this read does not use
    // the transaction executor, and the query is released in the callable's finally once the rows
    // are mapped.
    return CoroutinesRoom.execute(db, false, new Callable<List<? extends NewsFeedEntity>>() {
      @Override
      public List<? extends NewsFeedEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfInspectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionId");
          final int _cursorIndexOfAgentName = CursorUtil.getColumnIndexOrThrow(_cursor, "agentName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfAgentIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "agentIcon");
          final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyId");
          final int _cursorIndexOfPropertyName = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyName");
          final int _cursorIndexOfPropertyAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyAddress");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
          final int _cursorIndexOfChecklistName = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistName");
          final int _cursorIndexOfChecklistIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistIcon");
          final int _cursorIndexOfActivityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStatus");
          final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
          final int _cursorIndexOfHideAllScore = CursorUtil.getColumnIndexOrThrow(_cursor, "hideAllScore");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          // This mapping mirrors getAllNewsFeeds field for field; a change in one must be made in
          // the other.
          final List<NewsFeedEntity> _result = new ArrayList<NewsFeedEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsFeedEntity _item;
            _item = new NewsFeedEntity();
            final Long _tmpInspectionId;
            if (_cursor.isNull(_cursorIndexOfInspectionId)) {
              _tmpInspectionId = null;
            } else {
              _tmpInspectionId = _cursor.getLong(_cursorIndexOfInspectionId);
            }
            _item.setInspectionId(_tmpInspectionId);
            final String _tmpAgentName;
            _tmpAgentName = _cursor.getString(_cursorIndexOfAgentName);
            _item.setAgentName(_tmpAgentName);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpAgentIcon;
            _tmpAgentIcon = _cursor.getString(_cursorIndexOfAgentIcon);
            _item.setAgentIcon(_tmpAgentIcon);
            final long _tmpPropertyId;
            _tmpPropertyId = _cursor.getLong(_cursorIndexOfPropertyId);
            _item.setPropertyId(_tmpPropertyId);
            final String _tmpPropertyName;
            _tmpPropertyName = _cursor.getString(_cursorIndexOfPropertyName);
            _item.setPropertyName(_tmpPropertyName);
            final String _tmpPropertyAddress;
            _tmpPropertyAddress = _cursor.getString(_cursorIndexOfPropertyAddress);
            _item.setPropertyAddress(_tmpPropertyAddress);
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            _item.setChecklistId(_tmpChecklistId);
            final String _tmpChecklistName;
            _tmpChecklistName = _cursor.getString(_cursorIndexOfChecklistName);
            _item.setChecklistName(_tmpChecklistName);
            final String _tmpChecklistIcon;
            _tmpChecklistIcon = _cursor.getString(_cursorIndexOfChecklistIcon);
            _item.setChecklistIcon(_tmpChecklistIcon);
            final String _tmpActivityStatus;
            _tmpActivityStatus = _cursor.getString(_cursorIndexOfActivityStatus);
            _item.setActivityStatus(_tmpActivityStatus);
            final boolean _tmpPassed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPassed);
            _tmpPassed = _tmp != 0;
            _item.setPassed(_tmpPassed);
            final boolean _tmpHideAllScore;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHideAllScore);
            _tmpHideAllScore = _tmp_1 != 0;
            _item.setHideAllScore(_tmpHideAllScore);
            final double _tmpDuration;
            _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
