/*
 * Stores and loads AttendanceGroupInfo rows in the attendance_group table of a Room database,
 * implementing the abstract AttendanceGroupDao. Writes go through one prepared INSERT OR REPLACE,
 * whose bind callback maps the entity's 33 fields to numbered placeholders, or through a shared
 * DELETE statement. Each write is wrapped in a transaction that commits only if no exception
 * escapes. The blocking reads acquire a pooled RoomSQLiteQuery, bind any arguments, find column
 * positions by name, and rebuild each row with a 29-argument constructor plus four setters. They
 * then close the cursor and release the query in a finally block. Date columns pass through the
 * single dateConverter field in both directions.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of AttendanceGroupDao. Every abstract query, insert and delete method is
 * overridden here with hand-bound SQL, while insertCache keeps the superclass body and only adds a
 * transaction. All instance state is final and is set in a field initialiser or the constructor.
 * The cursors and pooled queries are locals of each call, and every blocking method releases them
 * before it returns or throws.
 */
public final class AttendanceGroupDaoImpl extends AttendanceGroupDao {
  /**
   * Database that every statement here runs against. It supplies the transactions, the
   * invalidation tracker used by the LiveData query, and the connection on which the insertion
   * adapter and the delete statement are compiled.
   */
  private final RoomDatabase database;

  /**
   * Prepared INSERT OR REPLACE for one AttendanceGroupInfo row. Both insert methods reuse it, and
   * its bind callback is the only place that maps entity getters to placeholder numbers.
   */
  private final EntityInsertionAdapter<AttendanceGroupInfo> insertionAdapter;

  /**
   * Shared by the write path, where serializeDate feeds bindLong, and by every read path, where
   * getLong feeds parseDate. Because one instance serves both directions, the five date columns
   * are encoded and decoded by the same object.
   */
  private final ModelJsonConverter dateConverter = new ModelJsonConverter();

  /**
   * Compiled DELETE for the whole table. clear() acquires it and releases it around each
   * execution, so the statement is prepared once and reused.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * Builds the two reusable statements against the given database. Room asks for their SQL through
   * createQuery only when a statement is first acquired, so constructing the DAO runs no SQL.
   */
  public AttendanceGroupDaoImpl(RoomDatabase database) {
    this.database = database;
    // Anonymous adapter whose createQuery supplies the SQL text and whose bind fills the statement
    // for one entity. EntityInsertionAdapter's insert methods call bind and then execute the
    // insert for each entity they receive.
    this.insertionAdapter = new EntityInsertionAdapter<AttendanceGroupInfo>(database) {
      @Override
      public String createQuery() {
        // Lists 33 columns and 33 placeholders in the same order, and bind below numbers its
        // arguments 1 to 33 in that order. Adding or moving a column therefore means changing the
        // column list, the placeholder count and every bind index together. OR REPLACE makes
        // SQLite delete any existing row that conflicts on a unique or primary key and then insert
        // this one. Inserting a group whose key is already stored therefore overwrites that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `attendance_group` (`id`,`attendanceTimesType`,`attendanceType`,`continuation`,`flexibleMinutes`,`freeTimeHours`,`latestClockTime`,`middleEndTime`,`middleRest`,`middleStartTime`,`name`,`nextClockTime`,`nextClockType`,`nextDay`,`otAlertStatus`,`currentDate`,`recordDate`,`workEndTime`,`workEndTime2`,`workStartTime`,`workStartTime2`,`isCurrent`,`isJoined`,`endDate`,`otEndTime`,`otStartTime`,`shortestOtTime`,`startDate`,`joinedTime`,`groupId`,`groupName`,`projectId`,`projectName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity just before the insert executes. Each nullable field is tested
      // first because bindString, bindLong and bindDouble take non-null values, so a null field is
      // written as SQL NULL through bindNull instead. Every index from 1 to 33 is bound on each
      // call, either with a value or with NULL.
      @Override
      public void bind(SupportSQLiteStatement statement, AttendanceGroupInfo entity) {
        // Index 1 is the `id` column, which getAttendanceGroup and both id-set queries match
        // against. A row written with a NULL id can never be found by those queries, because `id`
        // = ? and `id` IN (...) are never true for NULL in SQL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getAttendanceTimesType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAttendanceTimesType());
        }
        if (entity.getAttendanceType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAttendanceType());
        }
        if (entity.getContinuation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContinuation());
        }
        // flexibleMinutes is an Integer written through bindLong, so a value of 45 is unboxed and
        // widened to 45L. Every read path gets it back with getInt and boxes it again as Integer
        // 45.
        if (entity.getFlexibleMinutes() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getFlexibleMinutes());
        }
        // freeTimeHours is a Float that is widened to double for bindDouble and narrowed back with
        // getFloat on read. A value such as 7.5f is stored exactly. 0.1f is stored as
        // 0.10000000149011612 and reads back as 0.1f, so the round trip returns the same float
        // even though the stored REAL is not the decimal 0.1.
        if (entity.getFreeTimeHours() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getFreeTimeHours());
        }
        if (entity.getLatestClockTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLatestClockTime());
        }
        if (entity.getMiddleEndTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMiddleEndTime());
        }
        if (entity.getMiddleRest() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMiddleRest());
        }
        if (entity.getMiddleStartTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getMiddleStartTime());
        }
        if (entity.getName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getName());
        }
        if (entity.getNextClockTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getNextClockTime());
        }
        if (entity.getNextClockType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getNextClockType());
        }
        if (entity.getNextDay() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNextDay());
        }
        if (entity.getOtAlertStatus() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOtAlertStatus());
        }
        // The five date columns, 16, 17, 24, 28 and 29, have no null branch. The getter's value
        // goes straight into serializeDate, and the long it returns is always bound with bindLong,
        // so this method never writes SQL NULL into a date column.
        statement.bindLong(16, dateConverter.serializeDate(entity.getCurrentDate()));
        statement.bindLong(17, dateConverter.serializeDate(entity.getRecordDate()));
        if (entity.getWorkEndTime() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getWorkEndTime());
        }
        if (entity.getWorkEndTime2() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getWorkEndTime2());
        }
        if (entity.getWorkStartTime() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getWorkStartTime());
        }
        if (entity.getWorkStartTime2() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getWorkStartTime2());
        }
        // isCurrent is held as a String and bound as text. getCurrentAttendanceGroup filters this
        // column against the SQL literal 01, so whether a stored value matches depends on how
        // SQLite compares it with that number under the column's affinity.
        if (entity.isCurrent() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.isCurrent());
        }
        if (entity.isJoined() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.isJoined());
        }
        // endDate goes through the shared converter like the other date fields, with no null test
        // here.
        statement.bindLong(24, dateConverter.serializeDate(entity.getEndDate()));
        if (entity.getOtEndTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getOtEndTime());
        }
        if (entity.getOtStartTime() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getOtStartTime());
        }
        // shortestOtTime follows the same Integer pattern as flexibleMinutes: bindLong on write,
        // getInt and boxing on read, with NULL kept as NULL in both directions.
        if (entity.getShortestOtTime() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getShortestOtTime());
        }
        // startDate and joinedTime fill slots 28 and 29. getAttendanceGroupList() and
        // getLastJoinedAttendanceGroup() sort on the stored joinedTime long, so any change to how
        // serializeDate encodes a date also changes their ordering.
        statement.bindLong(28, dateConverter.serializeDate(entity.getStartDate()));
        statement.bindLong(29, dateConverter.serializeDate(entity.getJoinedTime()));
        // Slots 30 to 33 hold groupId, groupName, projectId and projectName. They are written like
        // the other text fields, but the read paths cannot pass them to the constructor and
        // restore them through setters after the object is built.
        if (entity.getGroupId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getGroupId());
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getGroupName());
        }
        if (entity.getProjectId() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getProjectId());
        }
        // projectName is the 33rd and last placeholder. The highest index bound here must equal
        // the number of `?` marks in createQuery, since binding an index past the last placeholder
        // is out of range for the statement.
        if (entity.getProjectName() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getProjectName());
        }
      }
    };
    // Second reusable statement. It is compiled on first acquire and shared across clear() calls,
    // so the DELETE is not prepared again on every call.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so running it removes every row in attendance_group, including the
        // row getCurrentAttendanceGroup would otherwise return.
        final String _query = "DELETE FROM attendance_group";
        return _query;
      }
    };
  }

  /**
   * Writes one group, replacing any conflicting row, inside its own transaction. A failure during
   * bind or execution therefore leaves the table as it was.
   */
  @Override
  public void insertAttendanceGroup(final AttendanceGroupInfo info) {
    // Room check that throws IllegalStateException when this blocking call comes from a coroutine
    // context inherited from a suspending transaction but is not itself inside a database
    // transaction. The insert then never starts.
    database.assertNotSuspendingTransaction();
    // If the caller already holds a transaction on this thread, this one nests inside it, and the
    // outermost transaction decides whether anything is finally committed.
    database.beginTransaction();
    try {
      // The adapter acquires its shared statement, calls bind above, executes the insert and
      // releases the statement.
      insertionAdapter.insert(info);
      // Reached only if insert did not throw. Without this mark, endTransaction rolls the write
      // back even though no exception occurred.
      database.setTransactionSuccessful();
    } finally {
      // Always runs. It commits when setTransactionSuccessful was called and rolls back otherwise,
      // so an exception from insert propagates with nothing written.
      database.endTransaction();
    }
  }

  /**
   * Writes a whole list in one transaction, so either every element is stored or, if any bind or
   * insert throws, none is. An empty list commits a transaction that changed nothing.
   */
  @Override
  public void insertAttendanceGroupList(final List<AttendanceGroupInfo> allGroup) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter binds and executes the same compiled statement once per element, in list
      // order. If two elements conflict on a unique key, the later element replaces the earlier
      // one.
      insertionAdapter.insert(allGroup);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Runs the superclass's insertCache inside one transaction, so whatever writes that body
   * performs are committed together or not at all.
   */
  @Override
  public void insertCache(List<AttendanceGroupInfo> allGroup) {
    // If the superclass body calls insertAttendanceGroup, insertAttendanceGroupList or clear on
    // this object, their own begin and end calls nest inside this transaction. A failure in any of
    // them then prevents the whole batch from committing.
    database.beginTransaction();
    try {
      // super refers to the method body in AttendanceGroupDao; this override only places the
      // transaction around it.
      super.insertCache(allGroup);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Empties the table with the shared DELETE, inside a transaction so the delete either completes
   * fully or leaves every row in place.
   */
  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // The compiled statement is taken before the transaction starts and returned in the finally
    // block after it ends, so it goes back even when the delete throws.
    SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is ignored. On an empty
      // table it deletes nothing and the transaction still commits.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement is returned only after endTransaction, on both the success and the failure
      // path, so the next clear() can reuse the same compiled DELETE.
      deleteStatement.release(_stmt);
    }
  }

  /**
   * Returns the row whose `id` equals attendanceGroupId, or null when no row matches. If several
   * rows matched, only the first one the cursor returns would be used.
   */
  @Override
  public AttendanceGroupInfo getAttendanceGroup(final String attendanceGroupId) {
    // The single `?` is filled by binding, never by string concatenation, so every character in
    // the id is compared literally.
    final String _sql = "SELECT * FROM attendance_group WHERE `id` =?";
    // Pooled query object sized for one bind argument. It goes back to Room's pool in the finally
    // block and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Since `id` = NULL is never true in SQL, a null argument
    // always gives a null result and never finds rows whose id is NULL.
    if (attendanceGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, attendanceGroupId);
    }
    // Same suspending-transaction check as the write methods, made before any cursor is opened.
    database.assertNotSuspendingTransaction();
    // The false argument tells Room not to copy the cursor into memory first, and the null means
    // no cancellation signal. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the mapping does not depend on the table's
      // column order. Each lookup throws if the name is missing from the result set, before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAttendanceTimesType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceTimesType");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
      final int _cursorIndexOfContinuation = CursorUtil.getColumnIndexOrThrow(_cursor, "continuation");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "flexibleMinutes");
      final int _cursorIndexOfFreeTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTimeHours");
      final int _cursorIndexOfLatestClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestClockTime");
      final int _cursorIndexOfMiddleEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleEndTime");
      final int _cursorIndexOfMiddleRest = CursorUtil.getColumnIndexOrThrow(_cursor, "middleRest");
      final int _cursorIndexOfMiddleStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleStartTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockType");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDay");
      final int _cursorIndexOfOtAlertStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "otAlertStatus");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDate");
      final int _cursorIndexOfWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime");
      final int _cursorIndexOfWorkEndTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime2");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime");
      final int _cursorIndexOfWorkStartTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime2");
      final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfOtEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otEndTime");
      final int _cursorIndexOfOtStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otStartTime");
      final int _cursorIndexOfShortestOtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestOtTime");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfJoinedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      // Declared final and assigned in both branches of the if, so the compiler guarantees the
      // method returns either a built object or an explicit null.
      final AttendanceGroupInfo _result;
      // moveToFirst is false for an empty result, which leads to the null branch. When it is true,
      // only this first row is read and any further matches stay unread.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        // Under the Cursor contract, what getString does on a NULL cell is implementation-defined.
        // The explicit isNull check is what guarantees a Java null for a NULL column, and every
        // nullable column below repeats this pattern.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceTimesType;
        if (_cursor.isNull(_cursorIndexOfAttendanceTimesType)) {
          _tmpAttendanceTimesType = null;
        } else {
          _tmpAttendanceTimesType = _cursor.getString(_cursorIndexOfAttendanceTimesType);
        }
        final String _tmpAttendanceType;
        if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpContinuation;
        if (_cursor.isNull(_cursorIndexOfContinuation)) {
          _tmpContinuation = null;
        } else {
          _tmpContinuation = _cursor.getString(_cursorIndexOfContinuation);
        }
        // getInt returns a primitive int, which cannot hold null. Only the isNull branch can keep
        // a missing flexibleMinutes as null, while a stored 45 becomes Integer 45 by autoboxing.
        final Integer _tmpFlexibleMinutes;
        if (_cursor.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _cursor.getInt(_cursorIndexOfFlexibleMinutes);
        }
        // getFloat narrows the stored REAL back to float. Combined with bindDouble on the write
        // side, a finite float comes back exactly as it was before insertion.
        final Float _tmpFreeTimeHours;
        if (_cursor.isNull(_cursorIndexOfFreeTimeHours)) {
          _tmpFreeTimeHours = null;
        } else {
          _tmpFreeTimeHours = _cursor.getFloat(_cursorIndexOfFreeTimeHours);
        }
        final String _tmpLatestClockTime;
        if (_cursor.isNull(_cursorIndexOfLatestClockTime)) {
          _tmpLatestClockTime = null;
        } else {
          _tmpLatestClockTime = _cursor.getString(_cursorIndexOfLatestClockTime);
        }
        final String _tmpMiddleEndTime;
        if (_cursor.isNull(_cursorIndexOfMiddleEndTime)) {
          _tmpMiddleEndTime = null;
        } else {
          _tmpMiddleEndTime = _cursor.getString(_cursorIndexOfMiddleEndTime);
        }
        final String _tmpMiddleRest;
        if (_cursor.isNull(_cursorIndexOfMiddleRest)) {
          _tmpMiddleRest = null;
        } else {
          _tmpMiddleRest = _cursor.getString(_cursorIndexOfMiddleRest);
        }
        final String _tmpMiddleStartTime;
        if (_cursor.isNull(_cursorIndexOfMiddleStartTime)) {
          _tmpMiddleStartTime = null;
        } else {
          _tmpMiddleStartTime = _cursor.getString(_cursorIndexOfMiddleStartTime);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNextClockTime;
        if (_cursor.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _cursor.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_cursor.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _cursor.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpNextDay;
        if (_cursor.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _cursor.getString(_cursorIndexOfNextDay);
        }
        final String _tmpOtAlertStatus;
        if (_cursor.isNull(_cursorIndexOfOtAlertStatus)) {
          _tmpOtAlertStatus = null;
        } else {
          _tmpOtAlertStatus = _cursor.getString(_cursorIndexOfOtAlertStatus);
        }
        // Date columns are read with getLong and no isNull check, matching the write side, which
        // always binds a long. The long is handed to parseDate on the same converter that produced
        // it.
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCurrentDate);
        final Date _tmpCurrentDate;
        _tmpCurrentDate = dateConverter.parseDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfRecordDate);
        final Date _tmpRecordDate;
        _tmpRecordDate = dateConverter.parseDate(_tmp_1);
        final String _tmpWorkEndTime;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime)) {
          _tmpWorkEndTime = null;
        } else {
          _tmpWorkEndTime = _cursor.getString(_cursorIndexOfWorkEndTime);
        }
        final String _tmpWorkEndTime2;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime2)) {
          _tmpWorkEndTime2 = null;
        } else {
          _tmpWorkEndTime2 = _cursor.getString(_cursorIndexOfWorkEndTime2);
        }
        final String _tmpWorkStartTime;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWorkStartTime = null;
        } else {
          _tmpWorkStartTime = _cursor.getString(_cursorIndexOfWorkStartTime);
        }
        final String _tmpWorkStartTime2;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime2)) {
          _tmpWorkStartTime2 = null;
        } else {
          _tmpWorkStartTime2 = _cursor.getString(_cursorIndexOfWorkStartTime2);
        }
        // isCurrent and isJoined stay Strings on the way out, just as on the way in. This DAO
        // never turns them into booleans.
        final String _tmpIsCurrent;
        if (_cursor.isNull(_cursorIndexOfIsCurrent)) {
          _tmpIsCurrent = null;
        } else {
          _tmpIsCurrent = _cursor.getString(_cursorIndexOfIsCurrent);
        }
        final String _tmpIsJoined;
        if (_cursor.isNull(_cursorIndexOfIsJoined)) {
          _tmpIsJoined = null;
        } else {
          _tmpIsJoined = _cursor.getString(_cursorIndexOfIsJoined);
        }
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate;
        _tmpEndDate = dateConverter.parseDate(_tmp_2);
        final String _tmpOtEndTime;
        if (_cursor.isNull(_cursorIndexOfOtEndTime)) {
          _tmpOtEndTime = null;
        } else {
          _tmpOtEndTime = _cursor.getString(_cursorIndexOfOtEndTime);
        }
        final String _tmpOtStartTime;
        if (_cursor.isNull(_cursorIndexOfOtStartTime)) {
          _tmpOtStartTime = null;
        } else {
          _tmpOtStartTime = _cursor.getString(_cursorIndexOfOtStartTime);
        }
        final Integer _tmpShortestOtTime;
        if (_cursor.isNull(_cursorIndexOfShortestOtTime)) {
          _tmpShortestOtTime = null;
        } else {
          _tmpShortestOtTime = _cursor.getInt(_cursorIndexOfShortestOtTime);
        }
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate;
        _tmpStartDate = dateConverter.parseDate(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfJoinedTime);
        final Date _tmpJoinedTime;
        _tmpJoinedTime = dateConverter.parseDate(_tmp_4);
        // The argument order must match AttendanceGroupInfo's 29-parameter constructor exactly.
        // Most arguments are Strings, so swapping two of them, such as the work start and end
        // times, would still compile but fill the wrong fields.
        _result = new AttendanceGroupInfo(_tmpId,_tmpAttendanceTimesType,_tmpAttendanceType,_tmpContinuation,_tmpFlexibleMinutes,_tmpFreeTimeHours,_tmpLatestClockTime,_tmpMiddleEndTime,_tmpMiddleRest,_tmpMiddleStartTime,_tmpName,_tmpNextClockTime,_tmpNextClockType,_tmpNextDay,_tmpOtAlertStatus,_tmpCurrentDate,_tmpRecordDate,_tmpWorkEndTime,_tmpWorkEndTime2,_tmpWorkStartTime,_tmpWorkStartTime2,_tmpIsCurrent,_tmpIsJoined,_tmpEndDate,_tmpOtEndTime,_tmpOtStartTime,_tmpShortestOtTime,_tmpStartDate,_tmpJoinedTime);
        // The remaining four columns are not constructor parameters. They are read after
        // construction and applied through setters, so the object is complete only once
        // setProjectName has run.
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _result.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _result.setProjectId(_tmpProjectId);
        final String _tmpProjectName;
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        _result.setProjectName(_tmpProjectName);
      } else {
        // No matching row, so the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including the normal return and any exception from a column lookup. It
      // closes the cursor before the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all groups ordered by joinedTime, largest stored value first. An empty table yields an
   * empty list, never null.
   */
  @Override
  public List<AttendanceGroupInfo> getAttendanceGroupList() {
    // Sorting compares the longs written by serializeDate. For example, rows with joinedTime 300,
    // 100 and 200 come back as 300, 200, 100. Rows with equal joinedTime have no guaranteed
    // relative order.
    final String _sql = "SELECT * FROM attendance_group ORDER BY `joinedTime` DESC";
    // The SQL has no placeholders, so the pooled query is acquired with zero argument slots and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same suspending-transaction check as the other blocking calls, made before the query
    // runs.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAttendanceTimesType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceTimesType");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
      final int _cursorIndexOfContinuation = CursorUtil.getColumnIndexOrThrow(_cursor, "continuation");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "flexibleMinutes");
      final int _cursorIndexOfFreeTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTimeHours");
      final int _cursorIndexOfLatestClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestClockTime");
      final int _cursorIndexOfMiddleEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleEndTime");
      final int _cursorIndexOfMiddleRest = CursorUtil.getColumnIndexOrThrow(_cursor, "middleRest");
      final int _cursorIndexOfMiddleStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleStartTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockType");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDay");
      final int _cursorIndexOfOtAlertStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "otAlertStatus");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDate");
      final int _cursorIndexOfWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime");
      final int _cursorIndexOfWorkEndTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime2");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime");
      final int _cursorIndexOfWorkStartTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime2");
      final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfOtEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otEndTime");
      final int _cursorIndexOfOtStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otStartTime");
      final int _cursorIndexOfShortestOtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestOtTime");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfJoinedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      // Capacity is set to the row count so the list does not grow while it fills. The list is
      // returned even when it stays empty.
      final List<AttendanceGroupInfo> _result = new ArrayList<AttendanceGroupInfo>(_cursor.getCount());
      // A new cursor sits before the first row, so the first moveToNext lands on row 0. The loop
      // ends when moveToNext returns false after the last row.
      while(_cursor.moveToNext()) {
        // A fresh AttendanceGroupInfo is built for each row, so entries in the returned list never
        // share an object.
        final AttendanceGroupInfo _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceTimesType;
        if (_cursor.isNull(_cursorIndexOfAttendanceTimesType)) {
          _tmpAttendanceTimesType = null;
        } else {
          _tmpAttendanceTimesType = _cursor.getString(_cursorIndexOfAttendanceTimesType);
        }
        final String _tmpAttendanceType;
        if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpContinuation;
        if (_cursor.isNull(_cursorIndexOfContinuation)) {
          _tmpContinuation = null;
        } else {
          _tmpContinuation = _cursor.getString(_cursorIndexOfContinuation);
        }
        final Integer _tmpFlexibleMinutes;
        if (_cursor.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _cursor.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final Float _tmpFreeTimeHours;
        if (_cursor.isNull(_cursorIndexOfFreeTimeHours)) {
          _tmpFreeTimeHours = null;
        } else {
          _tmpFreeTimeHours = _cursor.getFloat(_cursorIndexOfFreeTimeHours);
        }
        final String _tmpLatestClockTime;
        if (_cursor.isNull(_cursorIndexOfLatestClockTime)) {
          _tmpLatestClockTime = null;
        } else {
          _tmpLatestClockTime = _cursor.getString(_cursorIndexOfLatestClockTime);
        }
        final String _tmpMiddleEndTime;
        if (_cursor.isNull(_cursorIndexOfMiddleEndTime)) {
          _tmpMiddleEndTime = null;
        } else {
          _tmpMiddleEndTime = _cursor.getString(_cursorIndexOfMiddleEndTime);
        }
        final String _tmpMiddleRest;
        if (_cursor.isNull(_cursorIndexOfMiddleRest)) {
          _tmpMiddleRest = null;
        } else {
          _tmpMiddleRest = _cursor.getString(_cursorIndexOfMiddleRest);
        }
        final String _tmpMiddleStartTime;
        if (_cursor.isNull(_cursorIndexOfMiddleStartTime)) {
          _tmpMiddleStartTime = null;
        } else {
          _tmpMiddleStartTime = _cursor.getString(_cursorIndexOfMiddleStartTime);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNextClockTime;
        if (_cursor.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _cursor.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_cursor.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _cursor.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpNextDay;
        if (_cursor.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _cursor.getString(_cursorIndexOfNextDay);
        }
        final String _tmpOtAlertStatus;
        if (_cursor.isNull(_cursorIndexOfOtAlertStatus)) {
          _tmpOtAlertStatus = null;
        } else {
          _tmpOtAlertStatus = _cursor.getString(_cursorIndexOfOtAlertStatus);
        }
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCurrentDate);
        final Date _tmpCurrentDate;
        _tmpCurrentDate = dateConverter.parseDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfRecordDate);
        final Date _tmpRecordDate;
        _tmpRecordDate = dateConverter.parseDate(_tmp_1);
        final String _tmpWorkEndTime;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime)) {
          _tmpWorkEndTime = null;
        } else {
          _tmpWorkEndTime = _cursor.getString(_cursorIndexOfWorkEndTime);
        }
        final String _tmpWorkEndTime2;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime2)) {
          _tmpWorkEndTime2 = null;
        } else {
          _tmpWorkEndTime2 = _cursor.getString(_cursorIndexOfWorkEndTime2);
        }
        final String _tmpWorkStartTime;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWorkStartTime = null;
        } else {
          _tmpWorkStartTime = _cursor.getString(_cursorIndexOfWorkStartTime);
        }
        final String _tmpWorkStartTime2;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime2)) {
          _tmpWorkStartTime2 = null;
        } else {
          _tmpWorkStartTime2 = _cursor.getString(_cursorIndexOfWorkStartTime2);
        }
        final String _tmpIsCurrent;
        if (_cursor.isNull(_cursorIndexOfIsCurrent)) {
          _tmpIsCurrent = null;
        } else {
          _tmpIsCurrent = _cursor.getString(_cursorIndexOfIsCurrent);
        }
        final String _tmpIsJoined;
        if (_cursor.isNull(_cursorIndexOfIsJoined)) {
          _tmpIsJoined = null;
        } else {
          _tmpIsJoined = _cursor.getString(_cursorIndexOfIsJoined);
        }
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate;
        _tmpEndDate = dateConverter.parseDate(_tmp_2);
        final String _tmpOtEndTime;
        if (_cursor.isNull(_cursorIndexOfOtEndTime)) {
          _tmpOtEndTime = null;
        } else {
          _tmpOtEndTime = _cursor.getString(_cursorIndexOfOtEndTime);
        }
        final String _tmpOtStartTime;
        if (_cursor.isNull(_cursorIndexOfOtStartTime)) {
          _tmpOtStartTime = null;
        } else {
          _tmpOtStartTime = _cursor.getString(_cursorIndexOfOtStartTime);
        }
        final Integer _tmpShortestOtTime;
        if (_cursor.isNull(_cursorIndexOfShortestOtTime)) {
          _tmpShortestOtTime = null;
        } else {
          _tmpShortestOtTime = _cursor.getInt(_cursorIndexOfShortestOtTime);
        }
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate;
        _tmpStartDate = dateConverter.parseDate(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfJoinedTime);
        final Date _tmpJoinedTime;
        _tmpJoinedTime = dateConverter.parseDate(_tmp_4);
        // Same 29-argument constructor call as in getAttendanceGroup. Both must change together if
        // the constructor's parameters change.
        _item = new AttendanceGroupInfo(_tmpId,_tmpAttendanceTimesType,_tmpAttendanceType,_tmpContinuation,_tmpFlexibleMinutes,_tmpFreeTimeHours,_tmpLatestClockTime,_tmpMiddleEndTime,_tmpMiddleRest,_tmpMiddleStartTime,_tmpName,_tmpNextClockTime,_tmpNextClockType,_tmpNextDay,_tmpOtAlertStatus,_tmpCurrentDate,_tmpRecordDate,_tmpWorkEndTime,_tmpWorkEndTime2,_tmpWorkStartTime,_tmpWorkStartTime2,_tmpIsCurrent,_tmpIsJoined,_tmpEndDate,_tmpOtEndTime,_tmpOtStartTime,_tmpShortestOtTime,_tmpStartDate,_tmpJoinedTime);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _item.setProjectId(_tmpProjectId);
        final String _tmpProjectName;
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        _item.setProjectName(_tmpProjectName);
        // Rows are appended in cursor order, which keeps the ORDER BY joinedTime DESC sequence.
        _result.add(_item);
      }
      // Returned before the finally block closes the cursor. The list holds plain objects, so it
      // stays usable after the cursor is gone.
      return _result;
    } finally {
      _cursor.close();
      // The statement is released only after the cursor is closed, so the pooled query is not
      // reused while its cursor is still open.
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that re-runs the query whenever attendance_group is changed through this
   * database. Each run delivers the complete row list to active observers.
   */
  @Override
  public LiveData<List<AttendanceGroupInfo>> getAttendanceGroupListLiveData() {
    // No ORDER BY here, unlike getAttendanceGroupList(), so the list order is whatever SQLite
    // produces for a full scan and is not guaranteed.
    final String _sql = "SELECT * FROM attendance_group";
    // Acquired once and reused by every run of call(). It is not released in a finally block
    // because later invalidations need it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which writes should trigger a re-query.
    // The false argument means each query runs without being wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"attendance_group"}, false, new Callable<List<AttendanceGroupInfo>>() {
      // Gives the pooled query back only when the garbage collector finalizes this Callable. That
      // happens at no fixed time after the LiveData becomes unreachable, so the query stays held
      // for as long as the LiveData lives.
      @Override
      public void finalize() {
        _statement.release();
      }

      // Each run opens a new cursor on the shared statement and builds a fresh list. Observers
      // therefore receive a new list object per change, not a modified earlier one.
      @Override
      public List<AttendanceGroupInfo> call() throws Exception {
        // There is no assertNotSuspendingTransaction here, because Room runs this callable on its
        // own query executor and not on the thread that called getAttendanceGroupListLiveData.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAttendanceTimesType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceTimesType");
          final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
          final int _cursorIndexOfContinuation = CursorUtil.getColumnIndexOrThrow(_cursor, "continuation");
          final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "flexibleMinutes");
          final int _cursorIndexOfFreeTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTimeHours");
          final int _cursorIndexOfLatestClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestClockTime");
          final int _cursorIndexOfMiddleEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleEndTime");
          final int _cursorIndexOfMiddleRest = CursorUtil.getColumnIndexOrThrow(_cursor, "middleRest");
          final int _cursorIndexOfMiddleStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleStartTime");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockTime");
          final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockType");
          final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDay");
          final int _cursorIndexOfOtAlertStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "otAlertStatus");
          final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
          final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDate");
          final int _cursorIndexOfWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime");
          final int _cursorIndexOfWorkEndTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime2");
          final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime");
          final int _cursorIndexOfWorkStartTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime2");
          final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
          final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfOtEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otEndTime");
          final int _cursorIndexOfOtStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otStartTime");
          final int _cursorIndexOfShortestOtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestOtTime");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfJoinedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedTime");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          // Sized from the cursor count, like the blocking list queries.
          final List<AttendanceGroupInfo> _result = new ArrayList<AttendanceGroupInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttendanceGroupInfo _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAttendanceTimesType;
            if (_cursor.isNull(_cursorIndexOfAttendanceTimesType)) {
              _tmpAttendanceTimesType = null;
            } else {
              _tmpAttendanceTimesType = _cursor.getString(_cursorIndexOfAttendanceTimesType);
            }
            final String _tmpAttendanceType;
            if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
              _tmpAttendanceType = null;
            } else {
              _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
            }
            final String _tmpContinuation;
            if (_cursor.isNull(_cursorIndexOfContinuation)) {
              _tmpContinuation = null;
            } else {
              _tmpContinuation = _cursor.getString(_cursorIndexOfContinuation);
            }
            final Integer _tmpFlexibleMinutes;
            if (_cursor.isNull(_cursorIndexOfFlexibleMinutes)) {
              _tmpFlexibleMinutes = null;
            } else {
              _tmpFlexibleMinutes = _cursor.getInt(_cursorIndexOfFlexibleMinutes);
            }
            final Float _tmpFreeTimeHours;
            if (_cursor.isNull(_cursorIndexOfFreeTimeHours)) {
              _tmpFreeTimeHours = null;
            } else {
              _tmpFreeTimeHours = _cursor.getFloat(_cursorIndexOfFreeTimeHours);
            }
            final String _tmpLatestClockTime;
            if (_cursor.isNull(_cursorIndexOfLatestClockTime)) {
              _tmpLatestClockTime = null;
            } else {
              _tmpLatestClockTime = _cursor.getString(_cursorIndexOfLatestClockTime);
            }
            final String _tmpMiddleEndTime;
            if (_cursor.isNull(_cursorIndexOfMiddleEndTime)) {
              _tmpMiddleEndTime = null;
            } else {
              _tmpMiddleEndTime = _cursor.getString(_cursorIndexOfMiddleEndTime);
            }
            final String _tmpMiddleRest;
            if (_cursor.isNull(_cursorIndexOfMiddleRest)) {
              _tmpMiddleRest = null;
            } else {
              _tmpMiddleRest = _cursor.getString(_cursorIndexOfMiddleRest);
            }
            final String _tmpMiddleStartTime;
            if (_cursor.isNull(_cursorIndexOfMiddleStartTime)) {
              _tmpMiddleStartTime = null;
            } else {
              _tmpMiddleStartTime = _cursor.getString(_cursorIndexOfMiddleStartTime);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpNextClockTime;
            if (_cursor.isNull(_cursorIndexOfNextClockTime)) {
              _tmpNextClockTime = null;
            } else {
              _tmpNextClockTime = _cursor.getString(_cursorIndexOfNextClockTime);
            }
            final String _tmpNextClockType;
            if (_cursor.isNull(_cursorIndexOfNextClockType)) {
              _tmpNextClockType = null;
            } else {
              _tmpNextClockType = _cursor.getString(_cursorIndexOfNextClockType);
            }
            final String _tmpNextDay;
            if (_cursor.isNull(_cursorIndexOfNextDay)) {
              _tmpNextDay = null;
            } else {
              _tmpNextDay = _cursor.getString(_cursorIndexOfNextDay);
            }
            final String _tmpOtAlertStatus;
            if (_cursor.isNull(_cursorIndexOfOtAlertStatus)) {
              _tmpOtAlertStatus = null;
            } else {
              _tmpOtAlertStatus = _cursor.getString(_cursorIndexOfOtAlertStatus);
            }
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCurrentDate);
            final Date _tmpCurrentDate;
            _tmpCurrentDate = dateConverter.parseDate(_tmp);
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfRecordDate);
            final Date _tmpRecordDate;
            _tmpRecordDate = dateConverter.parseDate(_tmp_1);
            final String _tmpWorkEndTime;
            if (_cursor.isNull(_cursorIndexOfWorkEndTime)) {
              _tmpWorkEndTime = null;
            } else {
              _tmpWorkEndTime = _cursor.getString(_cursorIndexOfWorkEndTime);
            }
            final String _tmpWorkEndTime2;
            if (_cursor.isNull(_cursorIndexOfWorkEndTime2)) {
              _tmpWorkEndTime2 = null;
            } else {
              _tmpWorkEndTime2 = _cursor.getString(_cursorIndexOfWorkEndTime2);
            }
            final String _tmpWorkStartTime;
            if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
              _tmpWorkStartTime = null;
            } else {
              _tmpWorkStartTime = _cursor.getString(_cursorIndexOfWorkStartTime);
            }
            final String _tmpWorkStartTime2;
            if (_cursor.isNull(_cursorIndexOfWorkStartTime2)) {
              _tmpWorkStartTime2 = null;
            } else {
              _tmpWorkStartTime2 = _cursor.getString(_cursorIndexOfWorkStartTime2);
            }
            final String _tmpIsCurrent;
            if (_cursor.isNull(_cursorIndexOfIsCurrent)) {
              _tmpIsCurrent = null;
            } else {
              _tmpIsCurrent = _cursor.getString(_cursorIndexOfIsCurrent);
            }
            final String _tmpIsJoined;
            if (_cursor.isNull(_cursorIndexOfIsJoined)) {
              _tmpIsJoined = null;
            } else {
              _tmpIsJoined = _cursor.getString(_cursorIndexOfIsJoined);
            }
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
            final Date _tmpEndDate;
            _tmpEndDate = dateConverter.parseDate(_tmp_2);
            final String _tmpOtEndTime;
            if (_cursor.isNull(_cursorIndexOfOtEndTime)) {
              _tmpOtEndTime = null;
            } else {
              _tmpOtEndTime = _cursor.getString(_cursorIndexOfOtEndTime);
            }
            final String _tmpOtStartTime;
            if (_cursor.isNull(_cursorIndexOfOtStartTime)) {
              _tmpOtStartTime = null;
            } else {
              _tmpOtStartTime = _cursor.getString(_cursorIndexOfOtStartTime);
            }
            final Integer _tmpShortestOtTime;
            if (_cursor.isNull(_cursorIndexOfShortestOtTime)) {
              _tmpShortestOtTime = null;
            } else {
              _tmpShortestOtTime = _cursor.getInt(_cursorIndexOfShortestOtTime);
            }
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
            final Date _tmpStartDate;
            _tmpStartDate = dateConverter.parseDate(_tmp_3);
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfJoinedTime);
            final Date _tmpJoinedTime;
            _tmpJoinedTime = dateConverter.parseDate(_tmp_4);
            _item = new AttendanceGroupInfo(_tmpId,_tmpAttendanceTimesType,_tmpAttendanceType,_tmpContinuation,_tmpFlexibleMinutes,_tmpFreeTimeHours,_tmpLatestClockTime,_tmpMiddleEndTime,_tmpMiddleRest,_tmpMiddleStartTime,_tmpName,_tmpNextClockTime,_tmpNextClockType,_tmpNextDay,_tmpOtAlertStatus,_tmpCurrentDate,_tmpRecordDate,_tmpWorkEndTime,_tmpWorkEndTime2,_tmpWorkStartTime,_tmpWorkStartTime2,_tmpIsCurrent,_tmpIsJoined,_tmpEndDate,_tmpOtEndTime,_tmpOtStartTime,_tmpShortestOtTime,_tmpStartDate,_tmpJoinedTime);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            _item.setGroupId(_tmpGroupId);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _item.setGroupName(_tmpGroupName);
            final String _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            _item.setProjectId(_tmpProjectId);
            final String _tmpProjectName;
            if (_cursor.isNull(_cursorIndexOfProjectName)) {
              _tmpProjectName = null;
            } else {
              _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
            }
            _item.setProjectName(_tmpProjectName);
            _result.add(_item);
          }
          // Becomes the LiveData's next value; an empty table delivers an empty list.
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement outlives this call until finalize
          // runs.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns the first row whose isCurrent matches 01, or null when no row does.
   */
  @Override
  public AttendanceGroupInfo getCurrentAttendanceGroup() {
    // The value is a SQL literal, not a bound argument, so this query needs zero argument slots.
    // SQLite reads 01 as the integer 1, and a row matches when its stored isCurrent compares equal
    // to 1 under the column's affinity. The query has no ORDER BY, so if several rows match, which
    // one comes first is not fixed.
    final String _sql = "SELECT * FROM attendance_group WHERE `isCurrent` =01";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // Opened with the same no-copy, no-cancellation arguments as the other blocking reads.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAttendanceTimesType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceTimesType");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
      final int _cursorIndexOfContinuation = CursorUtil.getColumnIndexOrThrow(_cursor, "continuation");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "flexibleMinutes");
      final int _cursorIndexOfFreeTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTimeHours");
      final int _cursorIndexOfLatestClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestClockTime");
      final int _cursorIndexOfMiddleEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleEndTime");
      final int _cursorIndexOfMiddleRest = CursorUtil.getColumnIndexOrThrow(_cursor, "middleRest");
      final int _cursorIndexOfMiddleStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleStartTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockType");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDay");
      final int _cursorIndexOfOtAlertStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "otAlertStatus");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDate");
      final int _cursorIndexOfWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime");
      final int _cursorIndexOfWorkEndTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime2");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime");
      final int _cursorIndexOfWorkStartTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime2");
      final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfOtEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otEndTime");
      final int _cursorIndexOfOtStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otStartTime");
      final int _cursorIndexOfShortestOtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestOtTime");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfJoinedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      final AttendanceGroupInfo _result;
      // Only the first matching row becomes an object; any other rows flagged current are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceTimesType;
        if (_cursor.isNull(_cursorIndexOfAttendanceTimesType)) {
          _tmpAttendanceTimesType = null;
        } else {
          _tmpAttendanceTimesType = _cursor.getString(_cursorIndexOfAttendanceTimesType);
        }
        final String _tmpAttendanceType;
        if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpContinuation;
        if (_cursor.isNull(_cursorIndexOfContinuation)) {
          _tmpContinuation = null;
        } else {
          _tmpContinuation = _cursor.getString(_cursorIndexOfContinuation);
        }
        final Integer _tmpFlexibleMinutes;
        if (_cursor.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _cursor.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final Float _tmpFreeTimeHours;
        if (_cursor.isNull(_cursorIndexOfFreeTimeHours)) {
          _tmpFreeTimeHours = null;
        } else {
          _tmpFreeTimeHours = _cursor.getFloat(_cursorIndexOfFreeTimeHours);
        }
        final String _tmpLatestClockTime;
        if (_cursor.isNull(_cursorIndexOfLatestClockTime)) {
          _tmpLatestClockTime = null;
        } else {
          _tmpLatestClockTime = _cursor.getString(_cursorIndexOfLatestClockTime);
        }
        final String _tmpMiddleEndTime;
        if (_cursor.isNull(_cursorIndexOfMiddleEndTime)) {
          _tmpMiddleEndTime = null;
        } else {
          _tmpMiddleEndTime = _cursor.getString(_cursorIndexOfMiddleEndTime);
        }
        final String _tmpMiddleRest;
        if (_cursor.isNull(_cursorIndexOfMiddleRest)) {
          _tmpMiddleRest = null;
        } else {
          _tmpMiddleRest = _cursor.getString(_cursorIndexOfMiddleRest);
        }
        final String _tmpMiddleStartTime;
        if (_cursor.isNull(_cursorIndexOfMiddleStartTime)) {
          _tmpMiddleStartTime = null;
        } else {
          _tmpMiddleStartTime = _cursor.getString(_cursorIndexOfMiddleStartTime);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNextClockTime;
        if (_cursor.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _cursor.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_cursor.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _cursor.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpNextDay;
        if (_cursor.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _cursor.getString(_cursorIndexOfNextDay);
        }
        final String _tmpOtAlertStatus;
        if (_cursor.isNull(_cursorIndexOfOtAlertStatus)) {
          _tmpOtAlertStatus = null;
        } else {
          _tmpOtAlertStatus = _cursor.getString(_cursorIndexOfOtAlertStatus);
        }
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCurrentDate);
        final Date _tmpCurrentDate;
        _tmpCurrentDate = dateConverter.parseDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfRecordDate);
        final Date _tmpRecordDate;
        _tmpRecordDate = dateConverter.parseDate(_tmp_1);
        final String _tmpWorkEndTime;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime)) {
          _tmpWorkEndTime = null;
        } else {
          _tmpWorkEndTime = _cursor.getString(_cursorIndexOfWorkEndTime);
        }
        final String _tmpWorkEndTime2;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime2)) {
          _tmpWorkEndTime2 = null;
        } else {
          _tmpWorkEndTime2 = _cursor.getString(_cursorIndexOfWorkEndTime2);
        }
        final String _tmpWorkStartTime;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWorkStartTime = null;
        } else {
          _tmpWorkStartTime = _cursor.getString(_cursorIndexOfWorkStartTime);
        }
        final String _tmpWorkStartTime2;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime2)) {
          _tmpWorkStartTime2 = null;
        } else {
          _tmpWorkStartTime2 = _cursor.getString(_cursorIndexOfWorkStartTime2);
        }
        final String _tmpIsCurrent;
        if (_cursor.isNull(_cursorIndexOfIsCurrent)) {
          _tmpIsCurrent = null;
        } else {
          _tmpIsCurrent = _cursor.getString(_cursorIndexOfIsCurrent);
        }
        final String _tmpIsJoined;
        if (_cursor.isNull(_cursorIndexOfIsJoined)) {
          _tmpIsJoined = null;
        } else {
          _tmpIsJoined = _cursor.getString(_cursorIndexOfIsJoined);
        }
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate;
        _tmpEndDate = dateConverter.parseDate(_tmp_2);
        final String _tmpOtEndTime;
        if (_cursor.isNull(_cursorIndexOfOtEndTime)) {
          _tmpOtEndTime = null;
        } else {
          _tmpOtEndTime = _cursor.getString(_cursorIndexOfOtEndTime);
        }
        final String _tmpOtStartTime;
        if (_cursor.isNull(_cursorIndexOfOtStartTime)) {
          _tmpOtStartTime = null;
        } else {
          _tmpOtStartTime = _cursor.getString(_cursorIndexOfOtStartTime);
        }
        final Integer _tmpShortestOtTime;
        if (_cursor.isNull(_cursorIndexOfShortestOtTime)) {
          _tmpShortestOtTime = null;
        } else {
          _tmpShortestOtTime = _cursor.getInt(_cursorIndexOfShortestOtTime);
        }
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate;
        _tmpStartDate = dateConverter.parseDate(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfJoinedTime);
        final Date _tmpJoinedTime;
        _tmpJoinedTime = dateConverter.parseDate(_tmp_4);
        // Same constructor call and setter sequence as the other readers. A field added to the
        // entity must be added here, in the other seven read methods and in bind.
        _result = new AttendanceGroupInfo(_tmpId,_tmpAttendanceTimesType,_tmpAttendanceType,_tmpContinuation,_tmpFlexibleMinutes,_tmpFreeTimeHours,_tmpLatestClockTime,_tmpMiddleEndTime,_tmpMiddleRest,_tmpMiddleStartTime,_tmpName,_tmpNextClockTime,_tmpNextClockType,_tmpNextDay,_tmpOtAlertStatus,_tmpCurrentDate,_tmpRecordDate,_tmpWorkEndTime,_tmpWorkEndTime2,_tmpWorkStartTime,_tmpWorkStartTime2,_tmpIsCurrent,_tmpIsJoined,_tmpEndDate,_tmpOtEndTime,_tmpOtStartTime,_tmpShortestOtTime,_tmpStartDate,_tmpJoinedTime);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _result.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _result.setProjectId(_tmpProjectId);
        final String _tmpProjectName;
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        _result.setProjectName(_tmpProjectName);
      } else {
        // Null when no row matches the filter, which includes an empty table.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building the object threw, so the
      // pooled query always returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the largest stored joinedTime, or null when the table is empty.
   */
  @Override
  public AttendanceGroupInfo getLastJoinedAttendanceGroup() {
    // With ORDER BY DESC and LIMIT 1, SQLite returns only the row with the largest joinedTime, so
    // at most one row is ever mapped. When several rows share that value, which of them comes back
    // is not fixed.
    final String _sql = "SELECT * FROM attendance_group ORDER BY `joinedTime` DESC LIMIT 1";
    // Needs no bound arguments, so the query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAttendanceTimesType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceTimesType");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
      final int _cursorIndexOfContinuation = CursorUtil.getColumnIndexOrThrow(_cursor, "continuation");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "flexibleMinutes");
      final int _cursorIndexOfFreeTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTimeHours");
      final int _cursorIndexOfLatestClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestClockTime");
      final int _cursorIndexOfMiddleEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleEndTime");
      final int _cursorIndexOfMiddleRest = CursorUtil.getColumnIndexOrThrow(_cursor, "middleRest");
      final int _cursorIndexOfMiddleStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleStartTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockType");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDay");
      final int _cursorIndexOfOtAlertStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "otAlertStatus");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDate");
      final int _cursorIndexOfWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime");
      final int _cursorIndexOfWorkEndTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime2");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime");
      final int _cursorIndexOfWorkStartTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime2");
      final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfOtEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otEndTime");
      final int _cursorIndexOfOtStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otStartTime");
      final int _cursorIndexOfShortestOtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestOtTime");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfJoinedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      final AttendanceGroupInfo _result;
      // With LIMIT 1 the cursor holds at most one row, so moveToFirst alone decides between a
      // result and null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceTimesType;
        if (_cursor.isNull(_cursorIndexOfAttendanceTimesType)) {
          _tmpAttendanceTimesType = null;
        } else {
          _tmpAttendanceTimesType = _cursor.getString(_cursorIndexOfAttendanceTimesType);
        }
        final String _tmpAttendanceType;
        if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpContinuation;
        if (_cursor.isNull(_cursorIndexOfContinuation)) {
          _tmpContinuation = null;
        } else {
          _tmpContinuation = _cursor.getString(_cursorIndexOfContinuation);
        }
        final Integer _tmpFlexibleMinutes;
        if (_cursor.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _cursor.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final Float _tmpFreeTimeHours;
        if (_cursor.isNull(_cursorIndexOfFreeTimeHours)) {
          _tmpFreeTimeHours = null;
        } else {
          _tmpFreeTimeHours = _cursor.getFloat(_cursorIndexOfFreeTimeHours);
        }
        final String _tmpLatestClockTime;
        if (_cursor.isNull(_cursorIndexOfLatestClockTime)) {
          _tmpLatestClockTime = null;
        } else {
          _tmpLatestClockTime = _cursor.getString(_cursorIndexOfLatestClockTime);
        }
        final String _tmpMiddleEndTime;
        if (_cursor.isNull(_cursorIndexOfMiddleEndTime)) {
          _tmpMiddleEndTime = null;
        } else {
          _tmpMiddleEndTime = _cursor.getString(_cursorIndexOfMiddleEndTime);
        }
        final String _tmpMiddleRest;
        if (_cursor.isNull(_cursorIndexOfMiddleRest)) {
          _tmpMiddleRest = null;
        } else {
          _tmpMiddleRest = _cursor.getString(_cursorIndexOfMiddleRest);
        }
        final String _tmpMiddleStartTime;
        if (_cursor.isNull(_cursorIndexOfMiddleStartTime)) {
          _tmpMiddleStartTime = null;
        } else {
          _tmpMiddleStartTime = _cursor.getString(_cursorIndexOfMiddleStartTime);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNextClockTime;
        if (_cursor.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _cursor.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_cursor.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _cursor.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpNextDay;
        if (_cursor.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _cursor.getString(_cursorIndexOfNextDay);
        }
        final String _tmpOtAlertStatus;
        if (_cursor.isNull(_cursorIndexOfOtAlertStatus)) {
          _tmpOtAlertStatus = null;
        } else {
          _tmpOtAlertStatus = _cursor.getString(_cursorIndexOfOtAlertStatus);
        }
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCurrentDate);
        final Date _tmpCurrentDate;
        _tmpCurrentDate = dateConverter.parseDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfRecordDate);
        final Date _tmpRecordDate;
        _tmpRecordDate = dateConverter.parseDate(_tmp_1);
        final String _tmpWorkEndTime;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime)) {
          _tmpWorkEndTime = null;
        } else {
          _tmpWorkEndTime = _cursor.getString(_cursorIndexOfWorkEndTime);
        }
        final String _tmpWorkEndTime2;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime2)) {
          _tmpWorkEndTime2 = null;
        } else {
          _tmpWorkEndTime2 = _cursor.getString(_cursorIndexOfWorkEndTime2);
        }
        final String _tmpWorkStartTime;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWorkStartTime = null;
        } else {
          _tmpWorkStartTime = _cursor.getString(_cursorIndexOfWorkStartTime);
        }
        final String _tmpWorkStartTime2;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime2)) {
          _tmpWorkStartTime2 = null;
        } else {
          _tmpWorkStartTime2 = _cursor.getString(_cursorIndexOfWorkStartTime2);
        }
        final String _tmpIsCurrent;
        if (_cursor.isNull(_cursorIndexOfIsCurrent)) {
          _tmpIsCurrent = null;
        } else {
          _tmpIsCurrent = _cursor.getString(_cursorIndexOfIsCurrent);
        }
        final String _tmpIsJoined;
        if (_cursor.isNull(_cursorIndexOfIsJoined)) {
          _tmpIsJoined = null;
        } else {
          _tmpIsJoined = _cursor.getString(_cursorIndexOfIsJoined);
        }
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate;
        _tmpEndDate = dateConverter.parseDate(_tmp_2);
        final String _tmpOtEndTime;
        if (_cursor.isNull(_cursorIndexOfOtEndTime)) {
          _tmpOtEndTime = null;
        } else {
          _tmpOtEndTime = _cursor.getString(_cursorIndexOfOtEndTime);
        }
        final String _tmpOtStartTime;
        if (_cursor.isNull(_cursorIndexOfOtStartTime)) {
          _tmpOtStartTime = null;
        } else {
          _tmpOtStartTime = _cursor.getString(_cursorIndexOfOtStartTime);
        }
        final Integer _tmpShortestOtTime;
        if (_cursor.isNull(_cursorIndexOfShortestOtTime)) {
          _tmpShortestOtTime = null;
        } else {
          _tmpShortestOtTime = _cursor.getInt(_cursorIndexOfShortestOtTime);
        }
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate;
        _tmpStartDate = dateConverter.parseDate(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfJoinedTime);
        final Date _tmpJoinedTime;
        _tmpJoinedTime = dateConverter.parseDate(_tmp_4);
        _result = new AttendanceGroupInfo(_tmpId,_tmpAttendanceTimesType,_tmpAttendanceType,_tmpContinuation,_tmpFlexibleMinutes,_tmpFreeTimeHours,_tmpLatestClockTime,_tmpMiddleEndTime,_tmpMiddleRest,_tmpMiddleStartTime,_tmpName,_tmpNextClockTime,_tmpNextClockType,_tmpNextDay,_tmpOtAlertStatus,_tmpCurrentDate,_tmpRecordDate,_tmpWorkEndTime,_tmpWorkEndTime2,_tmpWorkStartTime,_tmpWorkStartTime2,_tmpIsCurrent,_tmpIsJoined,_tmpEndDate,_tmpOtEndTime,_tmpOtStartTime,_tmpShortestOtTime,_tmpStartDate,_tmpJoinedTime);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _result.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _result.setProjectId(_tmpProjectId);
        final String _tmpProjectName;
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        _result.setProjectName(_tmpProjectName);
      } else {
        _result = null;
      }
      // Either the single newest row or null.
      return _result;
    } finally {
      // Closing the cursor here also covers the early return above, so no path leaves the cursor
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the parameter name, this matches the `groupId` column, not `id`. It returns every row
   * that shares the given group, in no guaranteed order, as a list that may be empty.
   */
  @Override
  public List<AttendanceGroupInfo> getAttendanceGroupList(final String id) {
    // Filters on groupId with one bound argument, while the other single-value lookup,
    // getAttendanceGroup, filters on `id`.
    final String _sql = "SELECT * FROM attendance_group WHERE `groupId` =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `groupId` = NULL never matches. The result is then an empty list,
    // not the rows whose groupId is NULL.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    database.assertNotSuspendingTransaction();
    // Opened after binding, because the arguments must be in place before DBUtil.query executes
    // the statement.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAttendanceTimesType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceTimesType");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
      final int _cursorIndexOfContinuation = CursorUtil.getColumnIndexOrThrow(_cursor, "continuation");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "flexibleMinutes");
      final int _cursorIndexOfFreeTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTimeHours");
      final int _cursorIndexOfLatestClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestClockTime");
      final int _cursorIndexOfMiddleEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleEndTime");
      final int _cursorIndexOfMiddleRest = CursorUtil.getColumnIndexOrThrow(_cursor, "middleRest");
      final int _cursorIndexOfMiddleStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleStartTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockType");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDay");
      final int _cursorIndexOfOtAlertStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "otAlertStatus");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDate");
      final int _cursorIndexOfWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime");
      final int _cursorIndexOfWorkEndTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime2");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime");
      final int _cursorIndexOfWorkStartTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime2");
      final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfOtEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otEndTime");
      final int _cursorIndexOfOtStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otStartTime");
      final int _cursorIndexOfShortestOtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestOtTime");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfJoinedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      final List<AttendanceGroupInfo> _result = new ArrayList<AttendanceGroupInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttendanceGroupInfo _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceTimesType;
        if (_cursor.isNull(_cursorIndexOfAttendanceTimesType)) {
          _tmpAttendanceTimesType = null;
        } else {
          _tmpAttendanceTimesType = _cursor.getString(_cursorIndexOfAttendanceTimesType);
        }
        final String _tmpAttendanceType;
        if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpContinuation;
        if (_cursor.isNull(_cursorIndexOfContinuation)) {
          _tmpContinuation = null;
        } else {
          _tmpContinuation = _cursor.getString(_cursorIndexOfContinuation);
        }
        final Integer _tmpFlexibleMinutes;
        if (_cursor.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _cursor.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final Float _tmpFreeTimeHours;
        if (_cursor.isNull(_cursorIndexOfFreeTimeHours)) {
          _tmpFreeTimeHours = null;
        } else {
          _tmpFreeTimeHours = _cursor.getFloat(_cursorIndexOfFreeTimeHours);
        }
        final String _tmpLatestClockTime;
        if (_cursor.isNull(_cursorIndexOfLatestClockTime)) {
          _tmpLatestClockTime = null;
        } else {
          _tmpLatestClockTime = _cursor.getString(_cursorIndexOfLatestClockTime);
        }
        final String _tmpMiddleEndTime;
        if (_cursor.isNull(_cursorIndexOfMiddleEndTime)) {
          _tmpMiddleEndTime = null;
        } else {
          _tmpMiddleEndTime = _cursor.getString(_cursorIndexOfMiddleEndTime);
        }
        final String _tmpMiddleRest;
        if (_cursor.isNull(_cursorIndexOfMiddleRest)) {
          _tmpMiddleRest = null;
        } else {
          _tmpMiddleRest = _cursor.getString(_cursorIndexOfMiddleRest);
        }
        final String _tmpMiddleStartTime;
        if (_cursor.isNull(_cursorIndexOfMiddleStartTime)) {
          _tmpMiddleStartTime = null;
        } else {
          _tmpMiddleStartTime = _cursor.getString(_cursorIndexOfMiddleStartTime);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNextClockTime;
        if (_cursor.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _cursor.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_cursor.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _cursor.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpNextDay;
        if (_cursor.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _cursor.getString(_cursorIndexOfNextDay);
        }
        final String _tmpOtAlertStatus;
        if (_cursor.isNull(_cursorIndexOfOtAlertStatus)) {
          _tmpOtAlertStatus = null;
        } else {
          _tmpOtAlertStatus = _cursor.getString(_cursorIndexOfOtAlertStatus);
        }
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCurrentDate);
        final Date _tmpCurrentDate;
        _tmpCurrentDate = dateConverter.parseDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfRecordDate);
        final Date _tmpRecordDate;
        _tmpRecordDate = dateConverter.parseDate(_tmp_1);
        final String _tmpWorkEndTime;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime)) {
          _tmpWorkEndTime = null;
        } else {
          _tmpWorkEndTime = _cursor.getString(_cursorIndexOfWorkEndTime);
        }
        final String _tmpWorkEndTime2;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime2)) {
          _tmpWorkEndTime2 = null;
        } else {
          _tmpWorkEndTime2 = _cursor.getString(_cursorIndexOfWorkEndTime2);
        }
        final String _tmpWorkStartTime;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWorkStartTime = null;
        } else {
          _tmpWorkStartTime = _cursor.getString(_cursorIndexOfWorkStartTime);
        }
        final String _tmpWorkStartTime2;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime2)) {
          _tmpWorkStartTime2 = null;
        } else {
          _tmpWorkStartTime2 = _cursor.getString(_cursorIndexOfWorkStartTime2);
        }
        final String _tmpIsCurrent;
        if (_cursor.isNull(_cursorIndexOfIsCurrent)) {
          _tmpIsCurrent = null;
        } else {
          _tmpIsCurrent = _cursor.getString(_cursorIndexOfIsCurrent);
        }
        final String _tmpIsJoined;
        if (_cursor.isNull(_cursorIndexOfIsJoined)) {
          _tmpIsJoined = null;
        } else {
          _tmpIsJoined = _cursor.getString(_cursorIndexOfIsJoined);
        }
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate;
        _tmpEndDate = dateConverter.parseDate(_tmp_2);
        final String _tmpOtEndTime;
        if (_cursor.isNull(_cursorIndexOfOtEndTime)) {
          _tmpOtEndTime = null;
        } else {
          _tmpOtEndTime = _cursor.getString(_cursorIndexOfOtEndTime);
        }
        final String _tmpOtStartTime;
        if (_cursor.isNull(_cursorIndexOfOtStartTime)) {
          _tmpOtStartTime = null;
        } else {
          _tmpOtStartTime = _cursor.getString(_cursorIndexOfOtStartTime);
        }
        final Integer _tmpShortestOtTime;
        if (_cursor.isNull(_cursorIndexOfShortestOtTime)) {
          _tmpShortestOtTime = null;
        } else {
          _tmpShortestOtTime = _cursor.getInt(_cursorIndexOfShortestOtTime);
        }
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate;
        _tmpStartDate = dateConverter.parseDate(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfJoinedTime);
        final Date _tmpJoinedTime;
        _tmpJoinedTime = dateConverter.parseDate(_tmp_4);
        _item = new AttendanceGroupInfo(_tmpId,_tmpAttendanceTimesType,_tmpAttendanceType,_tmpContinuation,_tmpFlexibleMinutes,_tmpFreeTimeHours,_tmpLatestClockTime,_tmpMiddleEndTime,_tmpMiddleRest,_tmpMiddleStartTime,_tmpName,_tmpNextClockTime,_tmpNextClockType,_tmpNextDay,_tmpOtAlertStatus,_tmpCurrentDate,_tmpRecordDate,_tmpWorkEndTime,_tmpWorkEndTime2,_tmpWorkStartTime,_tmpWorkStartTime2,_tmpIsCurrent,_tmpIsJoined,_tmpEndDate,_tmpOtEndTime,_tmpOtStartTime,_tmpShortestOtTime,_tmpStartDate,_tmpJoinedTime);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _item.setProjectId(_tmpProjectId);
        final String _tmpProjectName;
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        _item.setProjectName(_tmpProjectName);
        // Rows are added in cursor order, which this query does not fix with an ORDER BY.
        _result.add(_item);
      }
      // An unknown groupId yields an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose `id` is in the given set, using an IN list with one placeholder per
   * element. The result order does not follow the set's order.
   */
  @Override
  public List<AttendanceGroupInfo> getAttendanceGroupList(LinkedHashSet<String> attendanceGroupIds) {
    // The SQL is assembled at call time because the number of placeholders depends on the set
    // size. Only `?` marks are appended to it, and the id values themselves go through bindString.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM attendance_group WHERE `id` IN (");
    // size() is called on the argument directly, so a null set throws NullPointerException before
    // any SQL is built.
    final int _inputSize = attendanceGroupIds.size();
    // Appends _inputSize comma-separated `?` marks. For example, a set holding "g7" and then "g3"
    // gives SELECT * FROM attendance_group WHERE `id` IN (?,?). An empty set gives IN (), which
    // SQLite accepts and which matches no rows, so the method returns an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count n, since no other parameter appears in this
    // query.
    final int _argCount = 0 + _inputSize;
    // Acquired with exactly _argCount slots, so every placeholder has a slot to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A LinkedHashSet iterates in insertion order, so the i-th id inserted is bound to placeholder
    // i. A set cannot hold duplicates, so no id is bound twice.
    for (String _item : attendanceGroupIds) {
      // A null element is bound as NULL and can never match a row, although the other elements
      // still match normally.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Moves to the next placeholder; after the loop _argIndex is n + 1.
      _argIndex ++;
    }
    database.assertNotSuspendingTransaction();
    // Runs only after every placeholder has been bound; with the example set, "g7" sits at 1 and
    // "g3" at 2.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAttendanceTimesType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceTimesType");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
      final int _cursorIndexOfContinuation = CursorUtil.getColumnIndexOrThrow(_cursor, "continuation");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "flexibleMinutes");
      final int _cursorIndexOfFreeTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTimeHours");
      final int _cursorIndexOfLatestClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestClockTime");
      final int _cursorIndexOfMiddleEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleEndTime");
      final int _cursorIndexOfMiddleRest = CursorUtil.getColumnIndexOrThrow(_cursor, "middleRest");
      final int _cursorIndexOfMiddleStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleStartTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockType");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDay");
      final int _cursorIndexOfOtAlertStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "otAlertStatus");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDate");
      final int _cursorIndexOfWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime");
      final int _cursorIndexOfWorkEndTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime2");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime");
      final int _cursorIndexOfWorkStartTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime2");
      final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfOtEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otEndTime");
      final int _cursorIndexOfOtStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otStartTime");
      final int _cursorIndexOfShortestOtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestOtTime");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfJoinedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      final List<AttendanceGroupInfo> _result = new ArrayList<AttendanceGroupInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttendanceGroupInfo _item_1;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceTimesType;
        if (_cursor.isNull(_cursorIndexOfAttendanceTimesType)) {
          _tmpAttendanceTimesType = null;
        } else {
          _tmpAttendanceTimesType = _cursor.getString(_cursorIndexOfAttendanceTimesType);
        }
        final String _tmpAttendanceType;
        if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpContinuation;
        if (_cursor.isNull(_cursorIndexOfContinuation)) {
          _tmpContinuation = null;
        } else {
          _tmpContinuation = _cursor.getString(_cursorIndexOfContinuation);
        }
        final Integer _tmpFlexibleMinutes;
        if (_cursor.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _cursor.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final Float _tmpFreeTimeHours;
        if (_cursor.isNull(_cursorIndexOfFreeTimeHours)) {
          _tmpFreeTimeHours = null;
        } else {
          _tmpFreeTimeHours = _cursor.getFloat(_cursorIndexOfFreeTimeHours);
        }
        final String _tmpLatestClockTime;
        if (_cursor.isNull(_cursorIndexOfLatestClockTime)) {
          _tmpLatestClockTime = null;
        } else {
          _tmpLatestClockTime = _cursor.getString(_cursorIndexOfLatestClockTime);
        }
        final String _tmpMiddleEndTime;
        if (_cursor.isNull(_cursorIndexOfMiddleEndTime)) {
          _tmpMiddleEndTime = null;
        } else {
          _tmpMiddleEndTime = _cursor.getString(_cursorIndexOfMiddleEndTime);
        }
        final String _tmpMiddleRest;
        if (_cursor.isNull(_cursorIndexOfMiddleRest)) {
          _tmpMiddleRest = null;
        } else {
          _tmpMiddleRest = _cursor.getString(_cursorIndexOfMiddleRest);
        }
        final String _tmpMiddleStartTime;
        if (_cursor.isNull(_cursorIndexOfMiddleStartTime)) {
          _tmpMiddleStartTime = null;
        } else {
          _tmpMiddleStartTime = _cursor.getString(_cursorIndexOfMiddleStartTime);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNextClockTime;
        if (_cursor.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _cursor.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_cursor.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _cursor.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpNextDay;
        if (_cursor.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _cursor.getString(_cursorIndexOfNextDay);
        }
        final String _tmpOtAlertStatus;
        if (_cursor.isNull(_cursorIndexOfOtAlertStatus)) {
          _tmpOtAlertStatus = null;
        } else {
          _tmpOtAlertStatus = _cursor.getString(_cursorIndexOfOtAlertStatus);
        }
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCurrentDate);
        final Date _tmpCurrentDate;
        _tmpCurrentDate = dateConverter.parseDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfRecordDate);
        final Date _tmpRecordDate;
        _tmpRecordDate = dateConverter.parseDate(_tmp_1);
        final String _tmpWorkEndTime;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime)) {
          _tmpWorkEndTime = null;
        } else {
          _tmpWorkEndTime = _cursor.getString(_cursorIndexOfWorkEndTime);
        }
        final String _tmpWorkEndTime2;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime2)) {
          _tmpWorkEndTime2 = null;
        } else {
          _tmpWorkEndTime2 = _cursor.getString(_cursorIndexOfWorkEndTime2);
        }
        final String _tmpWorkStartTime;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWorkStartTime = null;
        } else {
          _tmpWorkStartTime = _cursor.getString(_cursorIndexOfWorkStartTime);
        }
        final String _tmpWorkStartTime2;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime2)) {
          _tmpWorkStartTime2 = null;
        } else {
          _tmpWorkStartTime2 = _cursor.getString(_cursorIndexOfWorkStartTime2);
        }
        final String _tmpIsCurrent;
        if (_cursor.isNull(_cursorIndexOfIsCurrent)) {
          _tmpIsCurrent = null;
        } else {
          _tmpIsCurrent = _cursor.getString(_cursorIndexOfIsCurrent);
        }
        final String _tmpIsJoined;
        if (_cursor.isNull(_cursorIndexOfIsJoined)) {
          _tmpIsJoined = null;
        } else {
          _tmpIsJoined = _cursor.getString(_cursorIndexOfIsJoined);
        }
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate;
        _tmpEndDate = dateConverter.parseDate(_tmp_2);
        final String _tmpOtEndTime;
        if (_cursor.isNull(_cursorIndexOfOtEndTime)) {
          _tmpOtEndTime = null;
        } else {
          _tmpOtEndTime = _cursor.getString(_cursorIndexOfOtEndTime);
        }
        final String _tmpOtStartTime;
        if (_cursor.isNull(_cursorIndexOfOtStartTime)) {
          _tmpOtStartTime = null;
        } else {
          _tmpOtStartTime = _cursor.getString(_cursorIndexOfOtStartTime);
        }
        final Integer _tmpShortestOtTime;
        if (_cursor.isNull(_cursorIndexOfShortestOtTime)) {
          _tmpShortestOtTime = null;
        } else {
          _tmpShortestOtTime = _cursor.getInt(_cursorIndexOfShortestOtTime);
        }
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate;
        _tmpStartDate = dateConverter.parseDate(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfJoinedTime);
        final Date _tmpJoinedTime;
        _tmpJoinedTime = dateConverter.parseDate(_tmp_4);
        _item_1 = new AttendanceGroupInfo(_tmpId,_tmpAttendanceTimesType,_tmpAttendanceType,_tmpContinuation,_tmpFlexibleMinutes,_tmpFreeTimeHours,_tmpLatestClockTime,_tmpMiddleEndTime,_tmpMiddleRest,_tmpMiddleStartTime,_tmpName,_tmpNextClockTime,_tmpNextClockType,_tmpNextDay,_tmpOtAlertStatus,_tmpCurrentDate,_tmpRecordDate,_tmpWorkEndTime,_tmpWorkEndTime2,_tmpWorkStartTime,_tmpWorkStartTime2,_tmpIsCurrent,_tmpIsJoined,_tmpEndDate,_tmpOtEndTime,_tmpOtStartTime,_tmpShortestOtTime,_tmpStartDate,_tmpJoinedTime);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item_1.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item_1.setGroupName(_tmpGroupName);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _item_1.setProjectId(_tmpProjectId);
        final String _tmpProjectName;
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        _item_1.setProjectName(_tmpProjectName);
        // Rows come back in the order SQLite scans them, not the order of the set. An id with no
        // matching row simply has no entry, so the list can be shorter than the set.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released on both the normal and the exceptional path, as in
      // the other set query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same IN filter on `id`, further restricted to rows whose groupId equals the given
   * value. A row is returned only when both conditions hold.
   */
  @Override
  public List<AttendanceGroupInfo> getAttendanceGroupList(String groupId,
      LinkedHashSet<String> attendanceGroupIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM attendance_group WHERE `id` IN (");
    final int _inputSize = attendanceGroupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The groupId placeholder comes after the IN list, so its index depends on the set size and is
    // computed below.
    _stringBuilder.append(") AND `groupId` =");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot for groupId plus one per id. For example, ids "g7" and "g3" with groupId "p1" give
    // WHERE `id` IN (?,?) AND `groupId` =? with 3 slots.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids to placeholders 1 to n in the set's insertion order, as in the single-filter
    // version.
    for (String _item : attendanceGroupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Sets the index to n + 1, the last placeholder, which is also where the loop left it. In the
    // example, "p1" is bound at 3. With an empty set the SQL reads IN () AND `groupId` =?, and
    // groupId goes to slot 1.
    _argIndex = 1 + _inputSize;
    // A null groupId binds NULL, which makes the AND condition never true, so the result is empty
    // whatever ids are given.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    database.assertNotSuspendingTransaction();
    // The query runs with all n + 1 arguments bound; no slot is left empty.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAttendanceTimesType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceTimesType");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceType");
      final int _cursorIndexOfContinuation = CursorUtil.getColumnIndexOrThrow(_cursor, "continuation");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "flexibleMinutes");
      final int _cursorIndexOfFreeTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTimeHours");
      final int _cursorIndexOfLatestClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestClockTime");
      final int _cursorIndexOfMiddleEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleEndTime");
      final int _cursorIndexOfMiddleRest = CursorUtil.getColumnIndexOrThrow(_cursor, "middleRest");
      final int _cursorIndexOfMiddleStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "middleStartTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextClockType");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDay");
      final int _cursorIndexOfOtAlertStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "otAlertStatus");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDate");
      final int _cursorIndexOfWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime");
      final int _cursorIndexOfWorkEndTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workEndTime2");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime");
      final int _cursorIndexOfWorkStartTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "workStartTime2");
      final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfOtEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otEndTime");
      final int _cursorIndexOfOtStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "otStartTime");
      final int _cursorIndexOfShortestOtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestOtTime");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfJoinedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedTime");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      final List<AttendanceGroupInfo> _result = new ArrayList<AttendanceGroupInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttendanceGroupInfo _item_1;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceTimesType;
        if (_cursor.isNull(_cursorIndexOfAttendanceTimesType)) {
          _tmpAttendanceTimesType = null;
        } else {
          _tmpAttendanceTimesType = _cursor.getString(_cursorIndexOfAttendanceTimesType);
        }
        final String _tmpAttendanceType;
        if (_cursor.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _cursor.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpContinuation;
        if (_cursor.isNull(_cursorIndexOfContinuation)) {
          _tmpContinuation = null;
        } else {
          _tmpContinuation = _cursor.getString(_cursorIndexOfContinuation);
        }
        final Integer _tmpFlexibleMinutes;
        if (_cursor.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _cursor.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final Float _tmpFreeTimeHours;
        if (_cursor.isNull(_cursorIndexOfFreeTimeHours)) {
          _tmpFreeTimeHours = null;
        } else {
          _tmpFreeTimeHours = _cursor.getFloat(_cursorIndexOfFreeTimeHours);
        }
        final String _tmpLatestClockTime;
        if (_cursor.isNull(_cursorIndexOfLatestClockTime)) {
          _tmpLatestClockTime = null;
        } else {
          _tmpLatestClockTime = _cursor.getString(_cursorIndexOfLatestClockTime);
        }
        final String _tmpMiddleEndTime;
        if (_cursor.isNull(_cursorIndexOfMiddleEndTime)) {
          _tmpMiddleEndTime = null;
        } else {
          _tmpMiddleEndTime = _cursor.getString(_cursorIndexOfMiddleEndTime);
        }
        final String _tmpMiddleRest;
        if (_cursor.isNull(_cursorIndexOfMiddleRest)) {
          _tmpMiddleRest = null;
        } else {
          _tmpMiddleRest = _cursor.getString(_cursorIndexOfMiddleRest);
        }
        final String _tmpMiddleStartTime;
        if (_cursor.isNull(_cursorIndexOfMiddleStartTime)) {
          _tmpMiddleStartTime = null;
        } else {
          _tmpMiddleStartTime = _cursor.getString(_cursorIndexOfMiddleStartTime);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNextClockTime;
        if (_cursor.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _cursor.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_cursor.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _cursor.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpNextDay;
        if (_cursor.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _cursor.getString(_cursorIndexOfNextDay);
        }
        final String _tmpOtAlertStatus;
        if (_cursor.isNull(_cursorIndexOfOtAlertStatus)) {
          _tmpOtAlertStatus = null;
        } else {
          _tmpOtAlertStatus = _cursor.getString(_cursorIndexOfOtAlertStatus);
        }
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCurrentDate);
        final Date _tmpCurrentDate;
        _tmpCurrentDate = dateConverter.parseDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfRecordDate);
        final Date _tmpRecordDate;
        _tmpRecordDate = dateConverter.parseDate(_tmp_1);
        final String _tmpWorkEndTime;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime)) {
          _tmpWorkEndTime = null;
        } else {
          _tmpWorkEndTime = _cursor.getString(_cursorIndexOfWorkEndTime);
        }
        final String _tmpWorkEndTime2;
        if (_cursor.isNull(_cursorIndexOfWorkEndTime2)) {
          _tmpWorkEndTime2 = null;
        } else {
          _tmpWorkEndTime2 = _cursor.getString(_cursorIndexOfWorkEndTime2);
        }
        final String _tmpWorkStartTime;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWorkStartTime = null;
        } else {
          _tmpWorkStartTime = _cursor.getString(_cursorIndexOfWorkStartTime);
        }
        final String _tmpWorkStartTime2;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime2)) {
          _tmpWorkStartTime2 = null;
        } else {
          _tmpWorkStartTime2 = _cursor.getString(_cursorIndexOfWorkStartTime2);
        }
        final String _tmpIsCurrent;
        if (_cursor.isNull(_cursorIndexOfIsCurrent)) {
          _tmpIsCurrent = null;
        } else {
          _tmpIsCurrent = _cursor.getString(_cursorIndexOfIsCurrent);
        }
        final String _tmpIsJoined;
        if (_cursor.isNull(_cursorIndexOfIsJoined)) {
          _tmpIsJoined = null;
        } else {
          _tmpIsJoined = _cursor.getString(_cursorIndexOfIsJoined);
        }
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate;
        _tmpEndDate = dateConverter.parseDate(_tmp_2);
        final String _tmpOtEndTime;
        if (_cursor.isNull(_cursorIndexOfOtEndTime)) {
          _tmpOtEndTime = null;
        } else {
          _tmpOtEndTime = _cursor.getString(_cursorIndexOfOtEndTime);
        }
        final String _tmpOtStartTime;
        if (_cursor.isNull(_cursorIndexOfOtStartTime)) {
          _tmpOtStartTime = null;
        } else {
          _tmpOtStartTime = _cursor.getString(_cursorIndexOfOtStartTime);
        }
        final Integer _tmpShortestOtTime;
        if (_cursor.isNull(_cursorIndexOfShortestOtTime)) {
          _tmpShortestOtTime = null;
        } else {
          _tmpShortestOtTime = _cursor.getInt(_cursorIndexOfShortestOtTime);
        }
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate;
        _tmpStartDate = dateConverter.parseDate(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfJoinedTime);
        final Date _tmpJoinedTime;
        _tmpJoinedTime = dateConverter.parseDate(_tmp_4);
        // Eighth copy of the same row mapping. A column added to attendance_group also needs an
        // index lookup, a read and a constructor or setter call here.
        _item_1 = new AttendanceGroupInfo(_tmpId,_tmpAttendanceTimesType,_tmpAttendanceType,_tmpContinuation,_tmpFlexibleMinutes,_tmpFreeTimeHours,_tmpLatestClockTime,_tmpMiddleEndTime,_tmpMiddleRest,_tmpMiddleStartTime,_tmpName,_tmpNextClockTime,_tmpNextClockType,_tmpNextDay,_tmpOtAlertStatus,_tmpCurrentDate,_tmpRecordDate,_tmpWorkEndTime,_tmpWorkEndTime2,_tmpWorkStartTime,_tmpWorkStartTime2,_tmpIsCurrent,_tmpIsJoined,_tmpEndDate,_tmpOtEndTime,_tmpOtStartTime,_tmpShortestOtTime,_tmpStartDate,_tmpJoinedTime);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item_1.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item_1.setGroupName(_tmpGroupName);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _item_1.setProjectId(_tmpProjectId);
        final String _tmpProjectName;
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        _item_1.setProjectName(_tmpProjectName);
        _result.add(_item_1);
      }
      // May be empty when no id in the set has the given groupId, or when the set itself is empty.
      return _result;
    } finally {
      // Same cleanup order as the other readers: the cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports which converter classes must be provided to the database for this DAO. The list is
   * empty, and the only converter used here is created directly in the dateConverter field.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList() is an immutable shared instance, so a caller cannot add entries to
    // it.
    return Collections.emptyList();
  }
}
