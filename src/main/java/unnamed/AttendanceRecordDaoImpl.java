/*
 * Stores and reads attendance records in the SQLite table attendance_record through Room. Writes
 * use one insertion adapter, which binds all 25 fields of an AttendanceRecord to an INSERT OR
 * REPLACE statement, or one of two shared delete statements, and each write runs inside a
 * transaction on the database given to the constructor. Reads take a pooled RoomSQLiteQuery, run
 * it through DBUtil, look up every column index once and then rebuild each row: 19 values go to
 * the AttendanceRecord constructor and six are set afterwards through setters. Dates and the
 * report log pass through a single ModelJsonConverter instance in both directions. The uploaded
 * flag is kept as 1 or 0, and the pending-upload queries and the delete-uploaded statement filter
 * on those two values.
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

import cn.solbedor.laborxmajor.entity.AttendanceRecord;
import cn.solbedor.laborxmajor.entity.ReportLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract AttendanceRecordDao. Every override here builds its own SQL and binding,
 * except insertCacheRecord, which wraps the superclass's own logic in a transaction.
 */
public final class AttendanceRecordDaoImpl extends AttendanceRecordDao {
  /**
   * The database that every statement and query here runs against. Its transaction calls bracket
   * each write, and its invalidation tracker drives the live list returned by
   * getAttendanceRecordLiveList.
   */
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused by both the single insert and the list insert. The
   * column order in its SQL and the index order in its bind method must stay in step, or values
   * land in the wrong columns.
   */
  private final EntityInsertionAdapter<AttendanceRecord> insertionAdapter;

  /**
   * Shared by the insert binding and every reader. On the way in, serializeDate and parseReportLog
   * turn entity values into column values; on the way out, parseDate and serializeReportLog turn
   * them back. A change to one direction must be matched in the other, or stored rows no longer
   * read back as they were written.
   */
  private final ModelJsonConverter converters = new ModelJsonConverter();

  /**
   * Handed out through acquire and release so that one compiled statement can be reused; only
   * deleteUploadedList uses it.
   */
  private final SharedSQLiteStatement deleteUploadedStatement;

  /**
   * Same acquire and release pattern as deleteUploadedStatement; only clear uses it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only wires the adapter and the two delete statements to __db. Nothing runs against the
   * database here, because each createQuery is asked for its SQL only when its statement is first
   * acquired.
   */
  public AttendanceRecordDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // Anonymous adapter: createQuery supplies the SQL, and bind fills the 25 placeholders of one
    // row from one entity each time insert is called.
    this.insertionAdapter = new EntityInsertionAdapter<AttendanceRecord>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes with a stored row on a primary key or unique
        // constraint replaces that row instead of making the insert fail, so writing an edited
        // record acts as an update. The 25 column names, in this order, fix the placeholder
        // positions that bind uses.
        return "INSERT OR REPLACE INTO `attendance_record` (`id`,`attendanceType`,`clockTime`,`clockType`,`flexibleMinutes`,`groupAttendanceId`,`groupId`,`imageUrl`,`isOt`,`lateOrEarlyTimes`,`lateOrEarlyTimesByMinute`,`nextClockTime`,`nextClockType`,`projectId`,`recordDate`,`recordDetailTime`,`status`,`updateClockStatus`,`nextDay`,`groupName`,`reportLog`,`workerId`,`currentWorkerId`,`localPath`,`isUploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions are 1-based and follow the column list in createQuery: for example, id is 1,
      // projectId 14, groupName 20 and isUploaded 25. Every nullable field is given an explicit
      // bindNull, so a missing value is stored as SQL NULL rather than being skipped.
      @Override
      public void bind(SupportSQLiteStatement statement, AttendanceRecord entity) {
        // id is the value that getAttendanceRecord matches on later; a null id is stored as NULL,
        // and no later lookup by id can find that row.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getAttendanceType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAttendanceType());
        }
        if (entity.getClockTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getClockTime());
        }
        if (entity.getClockType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getClockType());
        }
        // Integer fields are unboxed into bindLong only after the null check. For example, 15
        // flexible minutes binds the long 15 in slot 5, while a null Integer binds NULL instead of
        // being unboxed.
        if (entity.getFlexibleMinutes() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getFlexibleMinutes());
        }
        if (entity.getGroupAttendanceId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGroupAttendanceId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getGroupId());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getImageUrl());
        }
        // isOt is a String, not a boolean, so it is stored as text exactly as given. That differs
        // from isUploaded in slot 25, which is turned into 1 or 0.
        if (entity.isOt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.isOt());
        }
        // lateOrEarlyTimes and lateOrEarlyTimesByMinute are two separate integer columns, slots 10
        // and 11. They are bound the same way, with NULL kept as NULL.
        if (entity.getLateOrEarlyTimes() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getLateOrEarlyTimes());
        }
        if (entity.getLateOrEarlyTimesByMinute() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getLateOrEarlyTimesByMinute());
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
        if (entity.getProjectId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getProjectId());
        }
        // recordDate and recordDetailTime have no null branch: whatever serializeDate returns is
        // bound as a long. Both date queries bind their Date argument through the same call, so a
        // filter on recordDate matches only when the caller's Date serializes to exactly the
        // stored long.
        statement.bindLong(15, converters.serializeDate(entity.getRecordDate()));
        statement.bindLong(16, converters.serializeDate(entity.getRecordDetailTime()));
        if (entity.getStatus() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getStatus());
        }
        if (entity.getUpdateClockStatus() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getUpdateClockStatus());
        }
        if (entity.getNextDay() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getNextDay());
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getGroupName());
        }
        // parseReportLog turns the entity's ReportLog into the text stored in slot 21, and a null
        // result is stored as NULL. Readers pass that text back through serializeReportLog, so
        // those two converter methods must stay inverses of each other.
        final String _tmp_2;
        _tmp_2 = converters.parseReportLog(entity.getReportLog());
        if (_tmp_2 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_2);
        }
        // workerId is one of the five values the filtered pending-upload query matches on.
        // currentWorkerId in slot 23 is stored alongside it, but no query here filters on it.
        if (entity.getWorkerId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getWorkerId());
        }
        if (entity.getCurrentWorkerId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getCurrentWorkerId());
        }
        // localPath in slot 24 is stored as plain text, exactly as given, and the readers restore
        // it unchanged through setLocalPath.
        if (entity.getLocalPath() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getLocalPath());
        }
        // The boolean is stored as 1 or 0, the exact values that deleteUploadedList and the
        // pending-upload queries compare against. A record marked uploaded binds 1 and one not yet
        // uploaded binds 0.
        final int _tmp_3;
        _tmp_3 = entity.isUploaded() ? 1 : 0;
        statement.bindLong(25, _tmp_3);
      }
    };
    // Removes only rows whose flag bind stored as 1; every row stored with 0 stays in the table.
    this.deleteUploadedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attendance_record WHERE `isUploaded` = 1";
        return _query;
      }
    };
    // No WHERE clause, so every row is deleted, whether uploaded or not.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attendance_record";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list: this DAO needs no converter instance supplied from outside, because the
   * converters field is created in place.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertRecord(AttendanceRecord record) {
    // Comes before beginTransaction, so if this check throws, no transaction has been opened that
    // would need closing.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insert acquires the adapter's statement, calls bind for this record, runs it and then
      // releases the statement for reuse.
      insertionAdapter.insert(record);
      database.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is always closed, committed if marked successful and
      // rolled back otherwise, even when the insert throws.
      database.endTransaction();
    }
  }

  @Override
  public void insertRecordList(List<AttendanceRecord> recordList) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(recordList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertCacheRecord(List<AttendanceRecord> recordList) {
    // Runs the base implementation inside a single transaction
    database.beginTransaction();
    try {
      // Dispatches to the superclass body; the override adds only the transaction around it.
      super.insertCacheRecord(recordList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteUploadedList() {
    database.assertNotSuspendingTransaction();
    // The compiled statement is taken before the transaction starts and handed back in finally
    // after the transaction ends, so it returns for reuse on success and on failure alike.
    final SupportSQLiteStatement _stmt = deleteUploadedStatement.acquire();
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows deleted, which is ignored; if no row
      // matches, nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Returns the statement so that the next call can reuse it instead of compiling a new one.
      deleteUploadedStatement.release(_stmt);
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<AttendanceRecord> getAttendanceUnUploadRecordList() {
    final String _sql = "SELECT * FROM attendance_record WHERE `isUploaded` = 0";
    final RoomSQLiteQuery _statement;
    // The query has no placeholders, hence 0 arguments. The query object comes from Room's pool
    // and is returned in the finally block.
    _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory, and null means the query cannot be
    // cancelled.
    final Cursor _result = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up once per query rather than once per row. getColumnIndexOrThrow
      // throws if the result has no column by that name, so a renamed column fails here before any
      // row is decoded.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_result, "attendanceType");
      final int _cursorIndexOfClockTime = CursorUtil.getColumnIndexOrThrow(_result, "clockTime");
      final int _cursorIndexOfClockType = CursorUtil.getColumnIndexOrThrow(_result, "clockType");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_result, "flexibleMinutes");
      final int _cursorIndexOfGroupAttendanceId = CursorUtil.getColumnIndexOrThrow(_result, "groupAttendanceId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_result, "groupId");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_result, "imageUrl");
      final int _cursorIndexOfIsOt = CursorUtil.getColumnIndexOrThrow(_result, "isOt");
      final int _cursorIndexOfLateOrEarlyTimes = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimes");
      final int _cursorIndexOfLateOrEarlyTimesByMinute = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimesByMinute");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_result, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_result, "nextClockType");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_result, "projectId");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_result, "recordDate");
      final int _cursorIndexOfRecordDetailTime = CursorUtil.getColumnIndexOrThrow(_result, "recordDetailTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_result, "status");
      final int _cursorIndexOfUpdateClockStatus = CursorUtil.getColumnIndexOrThrow(_result, "updateClockStatus");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_result, "nextDay");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_result, "groupName");
      final int _cursorIndexOfReportLog = CursorUtil.getColumnIndexOrThrow(_result, "reportLog");
      final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "workerId");
      final int _cursorIndexOfCurrentWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "currentWorkerId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_result, "localPath");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_result, "isUploaded");
      // Sized to the row count so the list does not grow while it is filled. With no rows the loop
      // never runs and an empty list is returned, never null.
      final List<AttendanceRecord> _result_1 = new ArrayList<AttendanceRecord>(_result.getCount());
      while(_result.moveToNext()) {
        final AttendanceRecord _item;
        final String _tmpId;
        // Text columns are checked with isNull first, so a stored NULL comes back as a Java null.
        if (_result.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _result.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceType;
        if (_result.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _result.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpClockTime;
        if (_result.isNull(_cursorIndexOfClockTime)) {
          _tmpClockTime = null;
        } else {
          _tmpClockTime = _result.getString(_cursorIndexOfClockTime);
        }
        final String _tmpClockType;
        if (_result.isNull(_cursorIndexOfClockType)) {
          _tmpClockType = null;
        } else {
          _tmpClockType = _result.getString(_cursorIndexOfClockType);
        }
        // For Integer columns, the isNull check keeps a stored NULL as null rather than whatever
        // getInt yields for it. For example, a NULL flexibleMinutes stays null, while a stored 15
        // becomes Integer 15.
        final Integer _tmpFlexibleMinutes;
        if (_result.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _result.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final String _tmpGroupAttendanceId;
        if (_result.isNull(_cursorIndexOfGroupAttendanceId)) {
          _tmpGroupAttendanceId = null;
        } else {
          _tmpGroupAttendanceId = _result.getString(_cursorIndexOfGroupAttendanceId);
        }
        final String _tmpGroupId;
        if (_result.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _result.getString(_cursorIndexOfGroupId);
        }
        final String _tmpImageUrl;
        if (_result.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _result.getString(_cursorIndexOfImageUrl);
        }
        // Read back as text to match slot 9 of the insert, where isOt was stored as a String.
        final String _tmpIsOt;
        if (_result.isNull(_cursorIndexOfIsOt)) {
          _tmpIsOt = null;
        } else {
          _tmpIsOt = _result.getString(_cursorIndexOfIsOt);
        }
        final Integer _tmpLateOrEarlyTimes;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimes)) {
          _tmpLateOrEarlyTimes = null;
        } else {
          _tmpLateOrEarlyTimes = _result.getInt(_cursorIndexOfLateOrEarlyTimes);
        }
        final Integer _tmpLateOrEarlyTimesByMinute;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimesByMinute)) {
          _tmpLateOrEarlyTimesByMinute = null;
        } else {
          _tmpLateOrEarlyTimesByMinute = _result.getInt(_cursorIndexOfLateOrEarlyTimesByMinute);
        }
        final String _tmpNextClockTime;
        if (_result.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _result.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_result.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _result.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpProjectId;
        if (_result.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _result.getString(_cursorIndexOfProjectId);
        }
        // Both date columns are read as longs and turned back into Date objects by parseDate, the
        // reverse of the serializeDate calls in bind.
        final Date _tmpRecordDate;
        final long _tmp;
        _tmp = _result.getLong(_cursorIndexOfRecordDate);
        _tmpRecordDate = converters.parseDate(_tmp);
        final Date _tmpRecordDetailTime;
        final long _tmp_1;
        _tmp_1 = _result.getLong(_cursorIndexOfRecordDetailTime);
        _tmpRecordDetailTime = converters.parseDate(_tmp_1);
        final String _tmpStatus;
        if (_result.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _result.getString(_cursorIndexOfStatus);
        }
        final String _tmpUpdateClockStatus;
        if (_result.isNull(_cursorIndexOfUpdateClockStatus)) {
          _tmpUpdateClockStatus = null;
        } else {
          _tmpUpdateClockStatus = _result.getString(_cursorIndexOfUpdateClockStatus);
        }
        final String _tmpNextDay;
        if (_result.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _result.getString(_cursorIndexOfNextDay);
        }
        // The constructor takes the first 19 columns in table order, id through nextDay. The other
        // six are applied with setters below, so a change to the constructor's parameters has to
        // be carried into every reader in this class.
        _item = new AttendanceRecord(_tmpId,_tmpAttendanceType,_tmpClockTime,_tmpClockType,_tmpFlexibleMinutes,_tmpGroupAttendanceId,_tmpGroupId,_tmpImageUrl,_tmpIsOt,_tmpLateOrEarlyTimes,_tmpLateOrEarlyTimesByMinute,_tmpNextClockTime,_tmpNextClockType,_tmpProjectId,_tmpRecordDate,_tmpRecordDetailTime,_tmpStatus,_tmpUpdateClockStatus,_tmpNextDay);
        final String _tmpGroupName;
        if (_result.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _result.getString(_cursorIndexOfGroupName);
        }
        // groupName is not a constructor argument, so it is applied to the new record right after
        // construction.
        _item.setGroupName(_tmpGroupName);
        final String _tmp_2;
        if (_result.isNull(_cursorIndexOfReportLog)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _result.getString(_cursorIndexOfReportLog);
        }
        final ReportLog _tmpReportLog;
        // The raw text, possibly null, is handed to serializeReportLog. The ReportLog it returns is set
        // on the record as is.
        _tmpReportLog = converters.serializeReportLog(_tmp_2);
        // Sets whatever the converter produced, including null when the column held NULL and the
        // converter returns null for it.
        _item.setReportLog(_tmpReportLog);
        final String _tmpWorkerId;
        if (_result.isNull(_cursorIndexOfWorkerId)) {
          _tmpWorkerId = null;
        } else {
          _tmpWorkerId = _result.getString(_cursorIndexOfWorkerId);
        }
        // workerId, currentWorkerId and localPath follow the same pattern: a NULL column is read
        // as null and then set.
        _item.setWorkerId(_tmpWorkerId);
        final String _tmpCurrentWorkerId;
        if (_result.isNull(_cursorIndexOfCurrentWorkerId)) {
          _tmpCurrentWorkerId = null;
        } else {
          _tmpCurrentWorkerId = _result.getString(_cursorIndexOfCurrentWorkerId);
        }
        _item.setCurrentWorkerId(_tmpCurrentWorkerId);
        final String _tmpLocalPath;
        if (_result.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _result.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final boolean _tmpIsUploaded;
        final int _tmp_3;
        _tmp_3 = _result.getInt(_cursorIndexOfIsUploaded);
        // Any nonzero stored value reads as true and 0 reads as false. bind only ever writes 1 or
        // 0, so in practice 1 gives true and 0 gives false.
        _tmpIsUploaded = _tmp_3 != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result_1.add(_item);
      }
      // The returned list belongs to the caller and does not change when the table changes later.
      return _result_1;
    } finally {
      // The cursor is closed and the query returned to the pool even if a column lookup or a
      // conversion throws partway through.
      _result.close();
      _statement.release();
    }
  }

  @Override
  public List<AttendanceRecord> getAttendanceUnUploadRecordList(String workerId,
      String groupAttendanceId, Date recordDate, String clockType, String clockTime) {
    final String _sql = "SELECT * FROM attendance_record WHERE `isUploaded` = 0 AND `workerId` = ? AND `groupAttendanceId` = ? AND `recordDate` = ? AND `clockType` = ? AND `clockTime` = ?";
    final RoomSQLiteQuery _statement;
    // 5 is the number of ? placeholders in _sql, and the bindings below fill positions 1 to 5 in
    // the order the conditions appear.
    _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // A null argument is bound as NULL. Because SQL = never matches NULL, a null workerId, or a
    // null in any other text argument here, returns an empty list rather than the rows whose
    // column is NULL.
    if (workerId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, workerId);
    }
    if (groupAttendanceId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, groupAttendanceId);
    }
    // Bound as the same long that insertRecord stores for recordDate.
    _statement.bindLong(3, converters.serializeDate(recordDate));
    // clockType and clockTime are compared as exact text, so the stored string and the argument
    // must be identical; "08:00" does not match "8:00".
    if (clockType == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, clockType);
    }
    if (clockTime == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, clockTime);
    }
    database.assertNotSuspendingTransaction();
    // As in the unfiltered overload, the cursor is not copied and the query cannot be cancelled.
    final Cursor _result = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_result, "attendanceType");
      final int _cursorIndexOfClockTime = CursorUtil.getColumnIndexOrThrow(_result, "clockTime");
      final int _cursorIndexOfClockType = CursorUtil.getColumnIndexOrThrow(_result, "clockType");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_result, "flexibleMinutes");
      final int _cursorIndexOfGroupAttendanceId = CursorUtil.getColumnIndexOrThrow(_result, "groupAttendanceId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_result, "groupId");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_result, "imageUrl");
      final int _cursorIndexOfIsOt = CursorUtil.getColumnIndexOrThrow(_result, "isOt");
      final int _cursorIndexOfLateOrEarlyTimes = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimes");
      final int _cursorIndexOfLateOrEarlyTimesByMinute = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimesByMinute");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_result, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_result, "nextClockType");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_result, "projectId");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_result, "recordDate");
      final int _cursorIndexOfRecordDetailTime = CursorUtil.getColumnIndexOrThrow(_result, "recordDetailTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_result, "status");
      final int _cursorIndexOfUpdateClockStatus = CursorUtil.getColumnIndexOrThrow(_result, "updateClockStatus");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_result, "nextDay");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_result, "groupName");
      final int _cursorIndexOfReportLog = CursorUtil.getColumnIndexOrThrow(_result, "reportLog");
      final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "workerId");
      final int _cursorIndexOfCurrentWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "currentWorkerId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_result, "localPath");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_result, "isUploaded");
      // Rows are decoded exactly as in the overload without arguments; only the WHERE clause and
      // its bindings differ.
      final List<AttendanceRecord> _result_1 = new ArrayList<AttendanceRecord>(_result.getCount());
      while(_result.moveToNext()) {
        final AttendanceRecord _item;
        final String _tmpId;
        if (_result.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _result.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceType;
        if (_result.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _result.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpClockTime;
        if (_result.isNull(_cursorIndexOfClockTime)) {
          _tmpClockTime = null;
        } else {
          _tmpClockTime = _result.getString(_cursorIndexOfClockTime);
        }
        final String _tmpClockType;
        if (_result.isNull(_cursorIndexOfClockType)) {
          _tmpClockType = null;
        } else {
          _tmpClockType = _result.getString(_cursorIndexOfClockType);
        }
        final Integer _tmpFlexibleMinutes;
        if (_result.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _result.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final String _tmpGroupAttendanceId;
        if (_result.isNull(_cursorIndexOfGroupAttendanceId)) {
          _tmpGroupAttendanceId = null;
        } else {
          _tmpGroupAttendanceId = _result.getString(_cursorIndexOfGroupAttendanceId);
        }
        final String _tmpGroupId;
        if (_result.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _result.getString(_cursorIndexOfGroupId);
        }
        final String _tmpImageUrl;
        if (_result.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _result.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpIsOt;
        if (_result.isNull(_cursorIndexOfIsOt)) {
          _tmpIsOt = null;
        } else {
          _tmpIsOt = _result.getString(_cursorIndexOfIsOt);
        }
        final Integer _tmpLateOrEarlyTimes;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimes)) {
          _tmpLateOrEarlyTimes = null;
        } else {
          _tmpLateOrEarlyTimes = _result.getInt(_cursorIndexOfLateOrEarlyTimes);
        }
        final Integer _tmpLateOrEarlyTimesByMinute;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimesByMinute)) {
          _tmpLateOrEarlyTimesByMinute = null;
        } else {
          _tmpLateOrEarlyTimesByMinute = _result.getInt(_cursorIndexOfLateOrEarlyTimesByMinute);
        }
        final String _tmpNextClockTime;
        if (_result.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _result.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_result.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _result.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpProjectId;
        if (_result.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _result.getString(_cursorIndexOfProjectId);
        }
        final Date _tmpRecordDate;
        final long _tmp;
        _tmp = _result.getLong(_cursorIndexOfRecordDate);
        _tmpRecordDate = converters.parseDate(_tmp);
        final Date _tmpRecordDetailTime;
        final long _tmp_1;
        _tmp_1 = _result.getLong(_cursorIndexOfRecordDetailTime);
        _tmpRecordDetailTime = converters.parseDate(_tmp_1);
        final String _tmpStatus;
        if (_result.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _result.getString(_cursorIndexOfStatus);
        }
        final String _tmpUpdateClockStatus;
        if (_result.isNull(_cursorIndexOfUpdateClockStatus)) {
          _tmpUpdateClockStatus = null;
        } else {
          _tmpUpdateClockStatus = _result.getString(_cursorIndexOfUpdateClockStatus);
        }
        final String _tmpNextDay;
        if (_result.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _result.getString(_cursorIndexOfNextDay);
        }
        // Same 19-argument construction as in the other readers; the six setter-applied fields
        // follow below.
        _item = new AttendanceRecord(_tmpId,_tmpAttendanceType,_tmpClockTime,_tmpClockType,_tmpFlexibleMinutes,_tmpGroupAttendanceId,_tmpGroupId,_tmpImageUrl,_tmpIsOt,_tmpLateOrEarlyTimes,_tmpLateOrEarlyTimesByMinute,_tmpNextClockTime,_tmpNextClockType,_tmpProjectId,_tmpRecordDate,_tmpRecordDetailTime,_tmpStatus,_tmpUpdateClockStatus,_tmpNextDay);
        final String _tmpGroupName;
        if (_result.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _result.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmp_2;
        if (_result.isNull(_cursorIndexOfReportLog)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _result.getString(_cursorIndexOfReportLog);
        }
        final ReportLog _tmpReportLog;
        _tmpReportLog = converters.serializeReportLog(_tmp_2);
        _item.setReportLog(_tmpReportLog);
        final String _tmpWorkerId;
        if (_result.isNull(_cursorIndexOfWorkerId)) {
          _tmpWorkerId = null;
        } else {
          _tmpWorkerId = _result.getString(_cursorIndexOfWorkerId);
        }
        _item.setWorkerId(_tmpWorkerId);
        final String _tmpCurrentWorkerId;
        if (_result.isNull(_cursorIndexOfCurrentWorkerId)) {
          _tmpCurrentWorkerId = null;
        } else {
          _tmpCurrentWorkerId = _result.getString(_cursorIndexOfCurrentWorkerId);
        }
        _item.setCurrentWorkerId(_tmpCurrentWorkerId);
        final String _tmpLocalPath;
        if (_result.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _result.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final boolean _tmpIsUploaded;
        final int _tmp_3;
        _tmp_3 = _result.getInt(_cursorIndexOfIsUploaded);
        // The query requires isUploaded = 0, so every record this method returns has its uploaded
        // flag set to false.
        _tmpIsUploaded = _tmp_3 != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result_1.add(_item);
      }
      return _result_1;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  @Override
  public List<AttendanceRecord> getAttendanceGroupRecordList(String groupAttendanceId) {
    final String _sql = "SELECT * FROM attendance_record WHERE `groupAttendanceId` = ?";
    final RoomSQLiteQuery _statement;
    _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null groupAttendanceId binds NULL, which no row can equal, so the result is an empty list.
    if (groupAttendanceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupAttendanceId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _result = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_result, "attendanceType");
      final int _cursorIndexOfClockTime = CursorUtil.getColumnIndexOrThrow(_result, "clockTime");
      final int _cursorIndexOfClockType = CursorUtil.getColumnIndexOrThrow(_result, "clockType");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_result, "flexibleMinutes");
      final int _cursorIndexOfGroupAttendanceId = CursorUtil.getColumnIndexOrThrow(_result, "groupAttendanceId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_result, "groupId");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_result, "imageUrl");
      final int _cursorIndexOfIsOt = CursorUtil.getColumnIndexOrThrow(_result, "isOt");
      final int _cursorIndexOfLateOrEarlyTimes = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimes");
      final int _cursorIndexOfLateOrEarlyTimesByMinute = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimesByMinute");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_result, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_result, "nextClockType");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_result, "projectId");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_result, "recordDate");
      final int _cursorIndexOfRecordDetailTime = CursorUtil.getColumnIndexOrThrow(_result, "recordDetailTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_result, "status");
      final int _cursorIndexOfUpdateClockStatus = CursorUtil.getColumnIndexOrThrow(_result, "updateClockStatus");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_result, "nextDay");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_result, "groupName");
      final int _cursorIndexOfReportLog = CursorUtil.getColumnIndexOrThrow(_result, "reportLog");
      final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "workerId");
      final int _cursorIndexOfCurrentWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "currentWorkerId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_result, "localPath");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_result, "isUploaded");
      // Starts empty and stays empty when no row in the group matches.
      final List<AttendanceRecord> _result_1 = new ArrayList<AttendanceRecord>(_result.getCount());
      while(_result.moveToNext()) {
        final AttendanceRecord _item;
        final String _tmpId;
        if (_result.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _result.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceType;
        if (_result.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _result.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpClockTime;
        if (_result.isNull(_cursorIndexOfClockTime)) {
          _tmpClockTime = null;
        } else {
          _tmpClockTime = _result.getString(_cursorIndexOfClockTime);
        }
        final String _tmpClockType;
        if (_result.isNull(_cursorIndexOfClockType)) {
          _tmpClockType = null;
        } else {
          _tmpClockType = _result.getString(_cursorIndexOfClockType);
        }
        final Integer _tmpFlexibleMinutes;
        if (_result.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _result.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final String _tmpGroupAttendanceId;
        if (_result.isNull(_cursorIndexOfGroupAttendanceId)) {
          _tmpGroupAttendanceId = null;
        } else {
          _tmpGroupAttendanceId = _result.getString(_cursorIndexOfGroupAttendanceId);
        }
        final String _tmpGroupId;
        if (_result.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _result.getString(_cursorIndexOfGroupId);
        }
        final String _tmpImageUrl;
        if (_result.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _result.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpIsOt;
        if (_result.isNull(_cursorIndexOfIsOt)) {
          _tmpIsOt = null;
        } else {
          _tmpIsOt = _result.getString(_cursorIndexOfIsOt);
        }
        final Integer _tmpLateOrEarlyTimes;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimes)) {
          _tmpLateOrEarlyTimes = null;
        } else {
          _tmpLateOrEarlyTimes = _result.getInt(_cursorIndexOfLateOrEarlyTimes);
        }
        final Integer _tmpLateOrEarlyTimesByMinute;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimesByMinute)) {
          _tmpLateOrEarlyTimesByMinute = null;
        } else {
          _tmpLateOrEarlyTimesByMinute = _result.getInt(_cursorIndexOfLateOrEarlyTimesByMinute);
        }
        final String _tmpNextClockTime;
        if (_result.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _result.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_result.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _result.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpProjectId;
        if (_result.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _result.getString(_cursorIndexOfProjectId);
        }
        final Date _tmpRecordDate;
        final long _tmp;
        _tmp = _result.getLong(_cursorIndexOfRecordDate);
        _tmpRecordDate = converters.parseDate(_tmp);
        final Date _tmpRecordDetailTime;
        final long _tmp_1;
        _tmp_1 = _result.getLong(_cursorIndexOfRecordDetailTime);
        _tmpRecordDetailTime = converters.parseDate(_tmp_1);
        final String _tmpStatus;
        if (_result.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _result.getString(_cursorIndexOfStatus);
        }
        final String _tmpUpdateClockStatus;
        if (_result.isNull(_cursorIndexOfUpdateClockStatus)) {
          _tmpUpdateClockStatus = null;
        } else {
          _tmpUpdateClockStatus = _result.getString(_cursorIndexOfUpdateClockStatus);
        }
        final String _tmpNextDay;
        if (_result.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _result.getString(_cursorIndexOfNextDay);
        }
        _item = new AttendanceRecord(_tmpId,_tmpAttendanceType,_tmpClockTime,_tmpClockType,_tmpFlexibleMinutes,_tmpGroupAttendanceId,_tmpGroupId,_tmpImageUrl,_tmpIsOt,_tmpLateOrEarlyTimes,_tmpLateOrEarlyTimesByMinute,_tmpNextClockTime,_tmpNextClockType,_tmpProjectId,_tmpRecordDate,_tmpRecordDetailTime,_tmpStatus,_tmpUpdateClockStatus,_tmpNextDay);
        final String _tmpGroupName;
        if (_result.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _result.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmp_2;
        if (_result.isNull(_cursorIndexOfReportLog)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _result.getString(_cursorIndexOfReportLog);
        }
        final ReportLog _tmpReportLog;
        _tmpReportLog = converters.serializeReportLog(_tmp_2);
        _item.setReportLog(_tmpReportLog);
        final String _tmpWorkerId;
        if (_result.isNull(_cursorIndexOfWorkerId)) {
          _tmpWorkerId = null;
        } else {
          _tmpWorkerId = _result.getString(_cursorIndexOfWorkerId);
        }
        _item.setWorkerId(_tmpWorkerId);
        final String _tmpCurrentWorkerId;
        if (_result.isNull(_cursorIndexOfCurrentWorkerId)) {
          _tmpCurrentWorkerId = null;
        } else {
          _tmpCurrentWorkerId = _result.getString(_cursorIndexOfCurrentWorkerId);
        }
        _item.setCurrentWorkerId(_tmpCurrentWorkerId);
        final String _tmpLocalPath;
        if (_result.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _result.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final boolean _tmpIsUploaded;
        final int _tmp_3;
        _tmp_3 = _result.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_3 != 0;
        _item.setUploaded(_tmpIsUploaded);
        // Records are added in cursor order, the same order in which SQLite returned the rows.
        _result_1.add(_item);
      }
      return _result_1;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  @Override
  public List<AttendanceRecord> getAttendanceGroupRecordList(String groupId, Date date) {
    final String _sql = "SELECT * FROM attendance_record WHERE `groupAttendanceId` = ? AND `recordDate` = ?";
    final RoomSQLiteQuery _statement;
    _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    // The date is bound with no null branch, as whatever long serializeDate returns. A row matches
    // only when its stored recordDate is that exact long; two Dates on the same day but with
    // different stored longs do not match each other.
    _statement.bindLong(2, converters.serializeDate(date));
    database.assertNotSuspendingTransaction();
    final Cursor _result = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_result, "attendanceType");
      final int _cursorIndexOfClockTime = CursorUtil.getColumnIndexOrThrow(_result, "clockTime");
      final int _cursorIndexOfClockType = CursorUtil.getColumnIndexOrThrow(_result, "clockType");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_result, "flexibleMinutes");
      final int _cursorIndexOfGroupAttendanceId = CursorUtil.getColumnIndexOrThrow(_result, "groupAttendanceId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_result, "groupId");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_result, "imageUrl");
      final int _cursorIndexOfIsOt = CursorUtil.getColumnIndexOrThrow(_result, "isOt");
      final int _cursorIndexOfLateOrEarlyTimes = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimes");
      final int _cursorIndexOfLateOrEarlyTimesByMinute = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimesByMinute");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_result, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_result, "nextClockType");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_result, "projectId");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_result, "recordDate");
      final int _cursorIndexOfRecordDetailTime = CursorUtil.getColumnIndexOrThrow(_result, "recordDetailTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_result, "status");
      final int _cursorIndexOfUpdateClockStatus = CursorUtil.getColumnIndexOrThrow(_result, "updateClockStatus");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_result, "nextDay");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_result, "groupName");
      final int _cursorIndexOfReportLog = CursorUtil.getColumnIndexOrThrow(_result, "reportLog");
      final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "workerId");
      final int _cursorIndexOfCurrentWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "currentWorkerId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_result, "localPath");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_result, "isUploaded");
      final List<AttendanceRecord> _result_1 = new ArrayList<AttendanceRecord>(_result.getCount());
      while(_result.moveToNext()) {
        final AttendanceRecord _item;
        final String _tmpId;
        if (_result.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _result.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceType;
        if (_result.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _result.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpClockTime;
        if (_result.isNull(_cursorIndexOfClockTime)) {
          _tmpClockTime = null;
        } else {
          _tmpClockTime = _result.getString(_cursorIndexOfClockTime);
        }
        final String _tmpClockType;
        if (_result.isNull(_cursorIndexOfClockType)) {
          _tmpClockType = null;
        } else {
          _tmpClockType = _result.getString(_cursorIndexOfClockType);
        }
        final Integer _tmpFlexibleMinutes;
        if (_result.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _result.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final String _tmpGroupAttendanceId;
        if (_result.isNull(_cursorIndexOfGroupAttendanceId)) {
          _tmpGroupAttendanceId = null;
        } else {
          _tmpGroupAttendanceId = _result.getString(_cursorIndexOfGroupAttendanceId);
        }
        final String _tmpGroupId;
        if (_result.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _result.getString(_cursorIndexOfGroupId);
        }
        final String _tmpImageUrl;
        if (_result.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _result.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpIsOt;
        if (_result.isNull(_cursorIndexOfIsOt)) {
          _tmpIsOt = null;
        } else {
          _tmpIsOt = _result.getString(_cursorIndexOfIsOt);
        }
        final Integer _tmpLateOrEarlyTimes;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimes)) {
          _tmpLateOrEarlyTimes = null;
        } else {
          _tmpLateOrEarlyTimes = _result.getInt(_cursorIndexOfLateOrEarlyTimes);
        }
        final Integer _tmpLateOrEarlyTimesByMinute;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimesByMinute)) {
          _tmpLateOrEarlyTimesByMinute = null;
        } else {
          _tmpLateOrEarlyTimesByMinute = _result.getInt(_cursorIndexOfLateOrEarlyTimesByMinute);
        }
        final String _tmpNextClockTime;
        if (_result.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _result.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_result.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _result.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpProjectId;
        if (_result.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _result.getString(_cursorIndexOfProjectId);
        }
        final Date _tmpRecordDate;
        final long _tmp_1;
        // For every returned row, this read-back recordDate comes from the same long that was
        // bound as the filter.
        _tmp_1 = _result.getLong(_cursorIndexOfRecordDate);
        _tmpRecordDate = converters.parseDate(_tmp_1);
        final Date _tmpRecordDetailTime;
        final long _tmp_2;
        _tmp_2 = _result.getLong(_cursorIndexOfRecordDetailTime);
        _tmpRecordDetailTime = converters.parseDate(_tmp_2);
        final String _tmpStatus;
        if (_result.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _result.getString(_cursorIndexOfStatus);
        }
        final String _tmpUpdateClockStatus;
        if (_result.isNull(_cursorIndexOfUpdateClockStatus)) {
          _tmpUpdateClockStatus = null;
        } else {
          _tmpUpdateClockStatus = _result.getString(_cursorIndexOfUpdateClockStatus);
        }
        final String _tmpNextDay;
        if (_result.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _result.getString(_cursorIndexOfNextDay);
        }
        _item = new AttendanceRecord(_tmpId,_tmpAttendanceType,_tmpClockTime,_tmpClockType,_tmpFlexibleMinutes,_tmpGroupAttendanceId,_tmpGroupId,_tmpImageUrl,_tmpIsOt,_tmpLateOrEarlyTimes,_tmpLateOrEarlyTimesByMinute,_tmpNextClockTime,_tmpNextClockType,_tmpProjectId,_tmpRecordDate,_tmpRecordDetailTime,_tmpStatus,_tmpUpdateClockStatus,_tmpNextDay);
        final String _tmpGroupName;
        if (_result.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _result.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmp_3;
        if (_result.isNull(_cursorIndexOfReportLog)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _result.getString(_cursorIndexOfReportLog);
        }
        final ReportLog _tmpReportLog;
        // The raw text, null for a NULL column, goes through the same serializeReportLog call as
        // in every other reader.
        _tmpReportLog = converters.serializeReportLog(_tmp_3);
        _item.setReportLog(_tmpReportLog);
        final String _tmpWorkerId;
        if (_result.isNull(_cursorIndexOfWorkerId)) {
          _tmpWorkerId = null;
        } else {
          _tmpWorkerId = _result.getString(_cursorIndexOfWorkerId);
        }
        _item.setWorkerId(_tmpWorkerId);
        final String _tmpCurrentWorkerId;
        if (_result.isNull(_cursorIndexOfCurrentWorkerId)) {
          _tmpCurrentWorkerId = null;
        } else {
          _tmpCurrentWorkerId = _result.getString(_cursorIndexOfCurrentWorkerId);
        }
        _item.setCurrentWorkerId(_tmpCurrentWorkerId);
        final String _tmpLocalPath;
        if (_result.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _result.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final boolean _tmpIsUploaded;
        final int _tmp_4;
        _tmp_4 = _result.getInt(_cursorIndexOfIsUploaded);
        // Unlike the pending-upload queries, this query does not filter on the flag, so uploaded
        // and pending records can both appear, each flag decoded from its own row.
        _tmpIsUploaded = _tmp_4 != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result_1.add(_item);
      }
      return _result_1;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  @Override
  public AttendanceRecord getAttendanceRecord(String id) {
    final String _sql = "SELECT * FROM attendance_record WHERE `id` = ?";
    final RoomSQLiteQuery _statement;
    _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _result = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_result, "attendanceType");
      final int _cursorIndexOfClockTime = CursorUtil.getColumnIndexOrThrow(_result, "clockTime");
      final int _cursorIndexOfClockType = CursorUtil.getColumnIndexOrThrow(_result, "clockType");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_result, "flexibleMinutes");
      final int _cursorIndexOfGroupAttendanceId = CursorUtil.getColumnIndexOrThrow(_result, "groupAttendanceId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_result, "groupId");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_result, "imageUrl");
      final int _cursorIndexOfIsOt = CursorUtil.getColumnIndexOrThrow(_result, "isOt");
      final int _cursorIndexOfLateOrEarlyTimes = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimes");
      final int _cursorIndexOfLateOrEarlyTimesByMinute = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimesByMinute");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_result, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_result, "nextClockType");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_result, "projectId");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_result, "recordDate");
      final int _cursorIndexOfRecordDetailTime = CursorUtil.getColumnIndexOrThrow(_result, "recordDetailTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_result, "status");
      final int _cursorIndexOfUpdateClockStatus = CursorUtil.getColumnIndexOrThrow(_result, "updateClockStatus");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_result, "nextDay");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_result, "groupName");
      final int _cursorIndexOfReportLog = CursorUtil.getColumnIndexOrThrow(_result, "reportLog");
      final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "workerId");
      final int _cursorIndexOfCurrentWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "currentWorkerId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_result, "localPath");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_result, "isUploaded");
      // Assigned on both branches below, so it is always set before the return.
      final AttendanceRecord _result_1;
      // moveToFirst returns false on an empty result, which leads to the null branch.
      if (_result.moveToFirst()) {
        final String _tmpId;
        if (_result.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _result.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceType;
        if (_result.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _result.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpClockTime;
        if (_result.isNull(_cursorIndexOfClockTime)) {
          _tmpClockTime = null;
        } else {
          _tmpClockTime = _result.getString(_cursorIndexOfClockTime);
        }
        final String _tmpClockType;
        if (_result.isNull(_cursorIndexOfClockType)) {
          _tmpClockType = null;
        } else {
          _tmpClockType = _result.getString(_cursorIndexOfClockType);
        }
        final Integer _tmpFlexibleMinutes;
        if (_result.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _result.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final String _tmpGroupAttendanceId;
        if (_result.isNull(_cursorIndexOfGroupAttendanceId)) {
          _tmpGroupAttendanceId = null;
        } else {
          _tmpGroupAttendanceId = _result.getString(_cursorIndexOfGroupAttendanceId);
        }
        final String _tmpGroupId;
        if (_result.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _result.getString(_cursorIndexOfGroupId);
        }
        final String _tmpImageUrl;
        if (_result.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _result.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpIsOt;
        if (_result.isNull(_cursorIndexOfIsOt)) {
          _tmpIsOt = null;
        } else {
          _tmpIsOt = _result.getString(_cursorIndexOfIsOt);
        }
        final Integer _tmpLateOrEarlyTimes;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimes)) {
          _tmpLateOrEarlyTimes = null;
        } else {
          _tmpLateOrEarlyTimes = _result.getInt(_cursorIndexOfLateOrEarlyTimes);
        }
        final Integer _tmpLateOrEarlyTimesByMinute;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimesByMinute)) {
          _tmpLateOrEarlyTimesByMinute = null;
        } else {
          _tmpLateOrEarlyTimesByMinute = _result.getInt(_cursorIndexOfLateOrEarlyTimesByMinute);
        }
        final String _tmpNextClockTime;
        if (_result.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _result.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_result.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _result.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpProjectId;
        if (_result.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _result.getString(_cursorIndexOfProjectId);
        }
        final Date _tmpRecordDate;
        final long _tmp;
        _tmp = _result.getLong(_cursorIndexOfRecordDate);
        _tmpRecordDate = converters.parseDate(_tmp);
        final Date _tmpRecordDetailTime;
        final long _tmp_1;
        _tmp_1 = _result.getLong(_cursorIndexOfRecordDetailTime);
        _tmpRecordDetailTime = converters.parseDate(_tmp_1);
        final String _tmpStatus;
        if (_result.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _result.getString(_cursorIndexOfStatus);
        }
        final String _tmpUpdateClockStatus;
        if (_result.isNull(_cursorIndexOfUpdateClockStatus)) {
          _tmpUpdateClockStatus = null;
        } else {
          _tmpUpdateClockStatus = _result.getString(_cursorIndexOfUpdateClockStatus);
        }
        final String _tmpNextDay;
        if (_result.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _result.getString(_cursorIndexOfNextDay);
        }
        // The single row is built straight into the return value instead of being added to a list.
        _result_1 = new AttendanceRecord(_tmpId,_tmpAttendanceType,_tmpClockTime,_tmpClockType,_tmpFlexibleMinutes,_tmpGroupAttendanceId,_tmpGroupId,_tmpImageUrl,_tmpIsOt,_tmpLateOrEarlyTimes,_tmpLateOrEarlyTimesByMinute,_tmpNextClockTime,_tmpNextClockType,_tmpProjectId,_tmpRecordDate,_tmpRecordDetailTime,_tmpStatus,_tmpUpdateClockStatus,_tmpNextDay);
        final String _tmpGroupName;
        if (_result.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _result.getString(_cursorIndexOfGroupName);
        }
        _result_1.setGroupName(_tmpGroupName);
        final String _tmp_2;
        if (_result.isNull(_cursorIndexOfReportLog)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _result.getString(_cursorIndexOfReportLog);
        }
        final ReportLog _tmpReportLog;
        _tmpReportLog = converters.serializeReportLog(_tmp_2);
        _result_1.setReportLog(_tmpReportLog);
        final String _tmpWorkerId;
        if (_result.isNull(_cursorIndexOfWorkerId)) {
          _tmpWorkerId = null;
        } else {
          _tmpWorkerId = _result.getString(_cursorIndexOfWorkerId);
        }
        _result_1.setWorkerId(_tmpWorkerId);
        final String _tmpCurrentWorkerId;
        if (_result.isNull(_cursorIndexOfCurrentWorkerId)) {
          _tmpCurrentWorkerId = null;
        } else {
          _tmpCurrentWorkerId = _result.getString(_cursorIndexOfCurrentWorkerId);
        }
        _result_1.setCurrentWorkerId(_tmpCurrentWorkerId);
        final String _tmpLocalPath;
        if (_result.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _result.getString(_cursorIndexOfLocalPath);
        }
        _result_1.setLocalPath(_tmpLocalPath);
        final boolean _tmpIsUploaded;
        final int _tmp_3;
        _tmp_3 = _result.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_3 != 0;
        _result_1.setUploaded(_tmpIsUploaded);
      } else {
        // No matching row: callers must be ready to receive null here rather than an exception.
        _result_1 = null;
      }
      return _result_1;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  @Override
  public List<AttendanceRecord> getAttendanceRecordList() {
    final String _sql = "SELECT * FROM attendance_record";
    final RoomSQLiteQuery _statement;
    _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _result = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_result, "attendanceType");
      final int _cursorIndexOfClockTime = CursorUtil.getColumnIndexOrThrow(_result, "clockTime");
      final int _cursorIndexOfClockType = CursorUtil.getColumnIndexOrThrow(_result, "clockType");
      final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_result, "flexibleMinutes");
      final int _cursorIndexOfGroupAttendanceId = CursorUtil.getColumnIndexOrThrow(_result, "groupAttendanceId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_result, "groupId");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_result, "imageUrl");
      final int _cursorIndexOfIsOt = CursorUtil.getColumnIndexOrThrow(_result, "isOt");
      final int _cursorIndexOfLateOrEarlyTimes = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimes");
      final int _cursorIndexOfLateOrEarlyTimesByMinute = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimesByMinute");
      final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_result, "nextClockTime");
      final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_result, "nextClockType");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_result, "projectId");
      final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_result, "recordDate");
      final int _cursorIndexOfRecordDetailTime = CursorUtil.getColumnIndexOrThrow(_result, "recordDetailTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_result, "status");
      final int _cursorIndexOfUpdateClockStatus = CursorUtil.getColumnIndexOrThrow(_result, "updateClockStatus");
      final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_result, "nextDay");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_result, "groupName");
      final int _cursorIndexOfReportLog = CursorUtil.getColumnIndexOrThrow(_result, "reportLog");
      final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "workerId");
      final int _cursorIndexOfCurrentWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "currentWorkerId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_result, "localPath");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_result, "isUploaded");
      // A new list on every call; with an empty table it is empty, never null.
      final List<AttendanceRecord> _result_1 = new ArrayList<AttendanceRecord>(_result.getCount());
      while(_result.moveToNext()) {
        final AttendanceRecord _item;
        final String _tmpId;
        if (_result.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _result.getString(_cursorIndexOfId);
        }
        final String _tmpAttendanceType;
        if (_result.isNull(_cursorIndexOfAttendanceType)) {
          _tmpAttendanceType = null;
        } else {
          _tmpAttendanceType = _result.getString(_cursorIndexOfAttendanceType);
        }
        final String _tmpClockTime;
        if (_result.isNull(_cursorIndexOfClockTime)) {
          _tmpClockTime = null;
        } else {
          _tmpClockTime = _result.getString(_cursorIndexOfClockTime);
        }
        final String _tmpClockType;
        if (_result.isNull(_cursorIndexOfClockType)) {
          _tmpClockType = null;
        } else {
          _tmpClockType = _result.getString(_cursorIndexOfClockType);
        }
        final Integer _tmpFlexibleMinutes;
        if (_result.isNull(_cursorIndexOfFlexibleMinutes)) {
          _tmpFlexibleMinutes = null;
        } else {
          _tmpFlexibleMinutes = _result.getInt(_cursorIndexOfFlexibleMinutes);
        }
        final String _tmpGroupAttendanceId;
        if (_result.isNull(_cursorIndexOfGroupAttendanceId)) {
          _tmpGroupAttendanceId = null;
        } else {
          _tmpGroupAttendanceId = _result.getString(_cursorIndexOfGroupAttendanceId);
        }
        final String _tmpGroupId;
        if (_result.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _result.getString(_cursorIndexOfGroupId);
        }
        final String _tmpImageUrl;
        if (_result.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _result.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpIsOt;
        if (_result.isNull(_cursorIndexOfIsOt)) {
          _tmpIsOt = null;
        } else {
          _tmpIsOt = _result.getString(_cursorIndexOfIsOt);
        }
        final Integer _tmpLateOrEarlyTimes;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimes)) {
          _tmpLateOrEarlyTimes = null;
        } else {
          _tmpLateOrEarlyTimes = _result.getInt(_cursorIndexOfLateOrEarlyTimes);
        }
        final Integer _tmpLateOrEarlyTimesByMinute;
        if (_result.isNull(_cursorIndexOfLateOrEarlyTimesByMinute)) {
          _tmpLateOrEarlyTimesByMinute = null;
        } else {
          _tmpLateOrEarlyTimesByMinute = _result.getInt(_cursorIndexOfLateOrEarlyTimesByMinute);
        }
        final String _tmpNextClockTime;
        if (_result.isNull(_cursorIndexOfNextClockTime)) {
          _tmpNextClockTime = null;
        } else {
          _tmpNextClockTime = _result.getString(_cursorIndexOfNextClockTime);
        }
        final String _tmpNextClockType;
        if (_result.isNull(_cursorIndexOfNextClockType)) {
          _tmpNextClockType = null;
        } else {
          _tmpNextClockType = _result.getString(_cursorIndexOfNextClockType);
        }
        final String _tmpProjectId;
        if (_result.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _result.getString(_cursorIndexOfProjectId);
        }
        final Date _tmpRecordDate;
        final long _tmp;
        _tmp = _result.getLong(_cursorIndexOfRecordDate);
        _tmpRecordDate = converters.parseDate(_tmp);
        final Date _tmpRecordDetailTime;
        final long _tmp_1;
        _tmp_1 = _result.getLong(_cursorIndexOfRecordDetailTime);
        _tmpRecordDetailTime = converters.parseDate(_tmp_1);
        final String _tmpStatus;
        if (_result.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _result.getString(_cursorIndexOfStatus);
        }
        final String _tmpUpdateClockStatus;
        if (_result.isNull(_cursorIndexOfUpdateClockStatus)) {
          _tmpUpdateClockStatus = null;
        } else {
          _tmpUpdateClockStatus = _result.getString(_cursorIndexOfUpdateClockStatus);
        }
        final String _tmpNextDay;
        if (_result.isNull(_cursorIndexOfNextDay)) {
          _tmpNextDay = null;
        } else {
          _tmpNextDay = _result.getString(_cursorIndexOfNextDay);
        }
        _item = new AttendanceRecord(_tmpId,_tmpAttendanceType,_tmpClockTime,_tmpClockType,_tmpFlexibleMinutes,_tmpGroupAttendanceId,_tmpGroupId,_tmpImageUrl,_tmpIsOt,_tmpLateOrEarlyTimes,_tmpLateOrEarlyTimesByMinute,_tmpNextClockTime,_tmpNextClockType,_tmpProjectId,_tmpRecordDate,_tmpRecordDetailTime,_tmpStatus,_tmpUpdateClockStatus,_tmpNextDay);
        final String _tmpGroupName;
        if (_result.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _result.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmp_2;
        if (_result.isNull(_cursorIndexOfReportLog)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _result.getString(_cursorIndexOfReportLog);
        }
        final ReportLog _tmpReportLog;
        _tmpReportLog = converters.serializeReportLog(_tmp_2);
        _item.setReportLog(_tmpReportLog);
        final String _tmpWorkerId;
        if (_result.isNull(_cursorIndexOfWorkerId)) {
          _tmpWorkerId = null;
        } else {
          _tmpWorkerId = _result.getString(_cursorIndexOfWorkerId);
        }
        _item.setWorkerId(_tmpWorkerId);
        final String _tmpCurrentWorkerId;
        if (_result.isNull(_cursorIndexOfCurrentWorkerId)) {
          _tmpCurrentWorkerId = null;
        } else {
          _tmpCurrentWorkerId = _result.getString(_cursorIndexOfCurrentWorkerId);
        }
        _item.setCurrentWorkerId(_tmpCurrentWorkerId);
        final String _tmpLocalPath;
        if (_result.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _result.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final boolean _tmpIsUploaded;
        final int _tmp_3;
        _tmp_3 = _result.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_3 != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result_1.add(_item);
      }
      return _result_1;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AttendanceRecord>> getAttendanceRecordLiveList() {
    final String _sql = "SELECT * FROM attendance_record";
    final RoomSQLiteQuery _statement;
    // This query object is kept for the whole life of the LiveData and reused on every rerun, so
    // it is not released after each run.
    _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which table to watch. false means the
    // callable does not run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"attendance_record"}, false, new Callable<List<AttendanceRecord>>() {
      @Override
      public List<AttendanceRecord> call() throws Exception {
        final Cursor _result = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
          final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_result, "attendanceType");
          final int _cursorIndexOfClockTime = CursorUtil.getColumnIndexOrThrow(_result, "clockTime");
          final int _cursorIndexOfClockType = CursorUtil.getColumnIndexOrThrow(_result, "clockType");
          final int _cursorIndexOfFlexibleMinutes = CursorUtil.getColumnIndexOrThrow(_result, "flexibleMinutes");
          final int _cursorIndexOfGroupAttendanceId = CursorUtil.getColumnIndexOrThrow(_result, "groupAttendanceId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_result, "groupId");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_result, "imageUrl");
          final int _cursorIndexOfIsOt = CursorUtil.getColumnIndexOrThrow(_result, "isOt");
          final int _cursorIndexOfLateOrEarlyTimes = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimes");
          final int _cursorIndexOfLateOrEarlyTimesByMinute = CursorUtil.getColumnIndexOrThrow(_result, "lateOrEarlyTimesByMinute");
          final int _cursorIndexOfNextClockTime = CursorUtil.getColumnIndexOrThrow(_result, "nextClockTime");
          final int _cursorIndexOfNextClockType = CursorUtil.getColumnIndexOrThrow(_result, "nextClockType");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_result, "projectId");
          final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_result, "recordDate");
          final int _cursorIndexOfRecordDetailTime = CursorUtil.getColumnIndexOrThrow(_result, "recordDetailTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_result, "status");
          final int _cursorIndexOfUpdateClockStatus = CursorUtil.getColumnIndexOrThrow(_result, "updateClockStatus");
          final int _cursorIndexOfNextDay = CursorUtil.getColumnIndexOrThrow(_result, "nextDay");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_result, "groupName");
          final int _cursorIndexOfReportLog = CursorUtil.getColumnIndexOrThrow(_result, "reportLog");
          final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "workerId");
          final int _cursorIndexOfCurrentWorkerId = CursorUtil.getColumnIndexOrThrow(_result, "currentWorkerId");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_result, "localPath");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_result, "isUploaded");
          // A new list on each refresh, so an observer never sees a list that is changed after it
          // was delivered.
          final List<AttendanceRecord> _result_1 = new ArrayList<AttendanceRecord>(_result.getCount());
          while(_result.moveToNext()) {
            final AttendanceRecord _item;
            final String _tmpId;
            if (_result.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _result.getString(_cursorIndexOfId);
            }
            final String _tmpAttendanceType;
            if (_result.isNull(_cursorIndexOfAttendanceType)) {
              _tmpAttendanceType = null;
            } else {
              _tmpAttendanceType = _result.getString(_cursorIndexOfAttendanceType);
            }
            final String _tmpClockTime;
            if (_result.isNull(_cursorIndexOfClockTime)) {
              _tmpClockTime = null;
            } else {
              _tmpClockTime = _result.getString(_cursorIndexOfClockTime);
            }
            final String _tmpClockType;
            if (_result.isNull(_cursorIndexOfClockType)) {
              _tmpClockType = null;
            } else {
              _tmpClockType = _result.getString(_cursorIndexOfClockType);
            }
            final Integer _tmpFlexibleMinutes;
            if (_result.isNull(_cursorIndexOfFlexibleMinutes)) {
              _tmpFlexibleMinutes = null;
            } else {
              _tmpFlexibleMinutes = _result.getInt(_cursorIndexOfFlexibleMinutes);
            }
            final String _tmpGroupAttendanceId;
            if (_result.isNull(_cursorIndexOfGroupAttendanceId)) {
              _tmpGroupAttendanceId = null;
            } else {
              _tmpGroupAttendanceId = _result.getString(_cursorIndexOfGroupAttendanceId);
            }
            final String _tmpGroupId;
            if (_result.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _result.getString(_cursorIndexOfGroupId);
            }
            final String _tmpImageUrl;
            if (_result.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _result.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpIsOt;
            if (_result.isNull(_cursorIndexOfIsOt)) {
              _tmpIsOt = null;
            } else {
              _tmpIsOt = _result.getString(_cursorIndexOfIsOt);
            }
            final Integer _tmpLateOrEarlyTimes;
            if (_result.isNull(_cursorIndexOfLateOrEarlyTimes)) {
              _tmpLateOrEarlyTimes = null;
            } else {
              _tmpLateOrEarlyTimes = _result.getInt(_cursorIndexOfLateOrEarlyTimes);
            }
            final Integer _tmpLateOrEarlyTimesByMinute;
            if (_result.isNull(_cursorIndexOfLateOrEarlyTimesByMinute)) {
              _tmpLateOrEarlyTimesByMinute = null;
            } else {
              _tmpLateOrEarlyTimesByMinute = _result.getInt(_cursorIndexOfLateOrEarlyTimesByMinute);
            }
            final String _tmpNextClockTime;
            if (_result.isNull(_cursorIndexOfNextClockTime)) {
              _tmpNextClockTime = null;
            } else {
              _tmpNextClockTime = _result.getString(_cursorIndexOfNextClockTime);
            }
            final String _tmpNextClockType;
            if (_result.isNull(_cursorIndexOfNextClockType)) {
              _tmpNextClockType = null;
            } else {
              _tmpNextClockType = _result.getString(_cursorIndexOfNextClockType);
            }
            final String _tmpProjectId;
            if (_result.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _result.getString(_cursorIndexOfProjectId);
            }
            final Date _tmpRecordDate;
            final long _tmp;
            _tmp = _result.getLong(_cursorIndexOfRecordDate);
            _tmpRecordDate = converters.parseDate(_tmp);
            final Date _tmpRecordDetailTime;
            final long _tmp_1;
            _tmp_1 = _result.getLong(_cursorIndexOfRecordDetailTime);
            _tmpRecordDetailTime = converters.parseDate(_tmp_1);
            final String _tmpStatus;
            if (_result.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _result.getString(_cursorIndexOfStatus);
            }
            final String _tmpUpdateClockStatus;
            if (_result.isNull(_cursorIndexOfUpdateClockStatus)) {
              _tmpUpdateClockStatus = null;
            } else {
              _tmpUpdateClockStatus = _result.getString(_cursorIndexOfUpdateClockStatus);
            }
            final String _tmpNextDay;
            if (_result.isNull(_cursorIndexOfNextDay)) {
              _tmpNextDay = null;
            } else {
              _tmpNextDay = _result.getString(_cursorIndexOfNextDay);
            }
            _item = new AttendanceRecord(_tmpId,_tmpAttendanceType,_tmpClockTime,_tmpClockType,_tmpFlexibleMinutes,_tmpGroupAttendanceId,_tmpGroupId,_tmpImageUrl,_tmpIsOt,_tmpLateOrEarlyTimes,_tmpLateOrEarlyTimesByMinute,_tmpNextClockTime,_tmpNextClockType,_tmpProjectId,_tmpRecordDate,_tmpRecordDetailTime,_tmpStatus,_tmpUpdateClockStatus,_tmpNextDay);
            final String _tmpGroupName;
            if (_result.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _result.getString(_cursorIndexOfGroupName);
            }
            _item.setGroupName(_tmpGroupName);
            final String _tmp_2;
            if (_result.isNull(_cursorIndexOfReportLog)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _result.getString(_cursorIndexOfReportLog);
            }
            final ReportLog _tmpReportLog;
            _tmpReportLog = converters.serializeReportLog(_tmp_2);
            _item.setReportLog(_tmpReportLog);
            final String _tmpWorkerId;
            if (_result.isNull(_cursorIndexOfWorkerId)) {
              _tmpWorkerId = null;
            } else {
              _tmpWorkerId = _result.getString(_cursorIndexOfWorkerId);
            }
            _item.setWorkerId(_tmpWorkerId);
            final String _tmpCurrentWorkerId;
            if (_result.isNull(_cursorIndexOfCurrentWorkerId)) {
              _tmpCurrentWorkerId = null;
            } else {
              _tmpCurrentWorkerId = _result.getString(_cursorIndexOfCurrentWorkerId);
            }
            _item.setCurrentWorkerId(_tmpCurrentWorkerId);
            final String _tmpLocalPath;
            if (_result.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _result.getString(_cursorIndexOfLocalPath);
            }
            _item.setLocalPath(_tmpLocalPath);
            final boolean _tmpIsUploaded;
            final int _tmp_3;
            _tmp_3 = _result.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp_3 != 0;
            _item.setUploaded(_tmpIsUploaded);
            _result_1.add(_item);
          }
          // This list becomes the LiveData's new value for its observers.
          return _result_1;
        } finally {
          // Only the cursor is closed after each run; the statement stays held for the next rerun.
          _result.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
