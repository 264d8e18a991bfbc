/*
 * Caches group member records in the Room table group_member and reads them back as GroupMember
 * objects. Writes go through one insert adapter that binds ten columns in a fixed order, and
 * through one shared delete statement; each write runs inside a database transaction. Reads bind
 * their arguments into a pooled query, find the columns by name, and map each row into a
 * GroupMember. The constructor takes seven string fields, and setters then fill two id sets and a
 * self flag. The two set columns are stored as text through the shared converters instance, so the
 * text that bind writes must be text the readers can turn back into a set. One full-table read is
 * exposed as LiveData that reruns whenever the table changes.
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

import cn.solbedor.laborxmajor.entity.GroupMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

/**
 * Extends GroupMemberDao and gives each of its operations a concrete Room body; insertCacheList is
 * the one method that still runs the superclass body, only adding a transaction around it.
 */
@SuppressWarnings("ALL")
public final class GroupMemberCacheDao extends GroupMemberDao {
    /**
     * One converter instance serves both directions: bind turns a set into text with
     * parseStringSet, and every reader turns the stored text back into a LinkedHashSet with
     * serializeStringSet. If its text format changes, rows already stored are decoded with the new
     * format.
     */
    public final ModelJsonConverter converters = new ModelJsonConverter();

    /**
     * Every operation here goes through this database: it owns the transactions, runs the queries,
     * and provides the invalidation tracker used by the LiveData read.
     */
    public final RoomDatabase database;

    /**
     * Insert holder reused by both the single-member and the list insert; its bind method fills
     * the ten placeholders from one GroupMember.
     */
    public final EntityInsertionAdapter<GroupMember> insertAdapter;

    /**
     * Compiled DELETE that is reused across calls; each acquire must be matched by a release so
     * later clear calls can take the statement again.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only stores the database and builds the two statement holders; no SQL runs against the
     * database here.
     */
    public GroupMemberCacheDao(RoomDatabase __db) {
        database = __db;
        insertAdapter = new EntityInsertionAdapter<GroupMember>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that clashes with a stored one on the table's
                // primary key or on a unique constraint overwrites that row instead of failing.
                // The order of the column list fixes the placeholder numbers used in bind, running
                // from workerId as 1 to isSelf as 10, so reordering columns here means renumbering
                // every bind call.
                return "INSERT OR REPLACE INTO `group_member` (`workerId`,`workerName`,`workerCode`,`imageUrl`,`mobileNumber`,`verbStatus`,`idCard`,`joinedAttendanceGroupIdList`,`joinedGroupIdList`,`isSelf`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Called by the adapter once for each entity it inserts. Each nullable string goes to
            // bindNull when absent, because SupportSQLiteStatement.bindString does not accept a
            // null value.
            @Override
            public void
            bind(SupportSQLiteStatement stmt,
                 GroupMember value) {
                if (value.getWorkerId() == null) {
                    stmt.bindNull(1);
                } else {
                    // Placeholder 1 is workerId, the first column named in the INSERT; lookups by
                    // worker compare against this value.
                    stmt.bindString(1, value.getWorkerId());
                }
                if (value.getWorkerName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getWorkerName());
                }
                if (value.getWorkerCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getWorkerCode());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImageUrl());
                }
                if (value.getMobileNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMobileNumber());
                }
                if (value.getVerbStatus() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVerbStatus());
                }
                if (value.getIdCard() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIdCard());
                }
                // The attendance-group id set becomes one text value through the converter. A null
                // result is stored as SQL NULL, and readers later pass that stored value back
                // through serializeStringSet.
                final String _tmp = converters.parseStringSet(value.getJoinedAttendanceGroupIdList());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                // Same conversion for the joined group ids. The group-filtered queries search this
                // stored text with LIKE, so its format decides which rows those lookups return.
                final String _tmp_1 = converters.parseStringSet(value.getJoinedGroupIdList());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
                // SQLite has no boolean type, so isSelf is stored as 1 or 0. getSelfMember filters
                // on exactly 1, and every reader treats any non-zero value as true.
                final int _tmp_2 = value.isSelf() ? 1 : 0;
                stmt.bindLong(10, _tmp_2);
            }
        };
        // A DELETE with no WHERE clause removes every cached member in one statement.
        deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM group_member";
                return _query;
            }
        };
    }

    /**
     * Empties the whole table inside a transaction. If the delete throws, setTransactionSuccessful
     * is skipped and endTransaction rolls the change back; the finally block still returns the
     * statement to the holder.
     */
    @Override
    public void clear() {
        // Room check that throws when this blocking call is made from a coroutine context that
        // belongs to a suspending transaction.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, but clear ignores it, so
            // clearing an empty table behaves the same as clearing a full one.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released only after the transaction has ended, so the statement is never handed out
            // again while it is still in use.
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Runs the superclass's insertCacheList inside one transaction, so every write it makes
     * commits together. If any of those writes throws, endTransaction rolls all of them back.
     */
    @Override
    public void insertCacheList(List<GroupMember> list) {
        database.beginTransaction();
        try {
            super.insertCacheList(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one member through the REPLACE insert, so a second insert with the same key
     * overwrites the first. The transaction commits only if the insert returns without throwing.
     */
    @Override
    public void insertGroupMember(GroupMember member) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(member);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so a failure on any element leaves none of the
     * list stored. Elements are written in list order, so when two entries clash on a key, the
     * later one replaces the earlier one. An empty list commits an empty transaction.
     */
    @Override
    public void insertGroupMemberList(List<GroupMember> memberList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(memberList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the row whose workerId equals the argument, or null when no row matches. Only the
     * first cursor row is mapped, so any further rows with the same workerId are ignored.
     */
    @Override
    public GroupMember getGroupMember(String workerId) {
        final String _sql = "SELECT * FROM group_member WHERE `workerId` =?";
        // Takes a pooled query object sized for one argument; the finally block returns it to the
        // pool with release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null workerId is bound as NULL. In SQL, `workerId = NULL` is never true, so a null
        // argument always makes this method return null.
        if (workerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, workerId);
        }
        database.assertNotSuspendingTransaction();
        // Runs the query directly, without copying the cursor and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each column position is looked up by name once before any row is read.
            // getColumnIndexOrThrow throws if the table lacks a column, so a schema mismatch fails
            // here instead of reading the wrong data.
            final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
            final int _cursorIndexOfWorkerName = CursorUtil.getColumnIndexOrThrow(_cursor, "workerName");
            final int _cursorIndexOfWorkerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "workerCode");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
            final int _cursorIndexOfVerbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verbStatus");
            final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
            final int _cursorIndexOfJoinedAttendanceGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAttendanceGroupIdList");
            final int _cursorIndexOfJoinedGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedGroupIdList");
            final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
            final GroupMember _result;
            // moveToFirst is false on an empty result, which leads to the null branch below.
            if (_cursor.moveToFirst()) {
                final String _tmpWorkerId;
                // Each string column is read only after an isNull check, so SQL NULL stays null in
                // Java rather than being read through getString.
                if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                    _tmpWorkerId = null;
                } else {
                    _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                }
                final String _tmpWorkerName;
                if (_cursor.isNull(_cursorIndexOfWorkerName)) {
                    _tmpWorkerName = null;
                } else {
                    _tmpWorkerName = _cursor.getString(_cursorIndexOfWorkerName);
                }
                final String _tmpWorkerCode;
                if (_cursor.isNull(_cursorIndexOfWorkerCode)) {
                    _tmpWorkerCode = null;
                } else {
                    _tmpWorkerCode = _cursor.getString(_cursorIndexOfWorkerCode);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpMobileNumber;
                if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                    _tmpMobileNumber = null;
                } else {
                    _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
                }
                final String _tmpVerbStatus;
                if (_cursor.isNull(_cursorIndexOfVerbStatus)) {
                    _tmpVerbStatus = null;
                } else {
                    _tmpVerbStatus = _cursor.getString(_cursorIndexOfVerbStatus);
                }
                final String _tmpIdCard;
                if (_cursor.isNull(_cursorIndexOfIdCard)) {
                    _tmpIdCard = null;
                } else {
                    _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
                }
                // The constructor takes only the seven plain string fields, in this order. The two
                // sets and the self flag are filled by setters afterwards, so they must be set
                // before the object is returned.
                _result = new GroupMember(_tmpWorkerId, _tmpWorkerName, _tmpWorkerCode, _tmpImageUrl, _tmpMobileNumber, _tmpVerbStatus, _tmpIdCard);
                final String _tmpJoinedAttendanceGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedAttendanceGroupIdList)) {
                    _tmpJoinedAttendanceGroupIdList = null;
                } else {
                    _tmpJoinedAttendanceGroupIdList = _cursor.getString(_cursorIndexOfJoinedAttendanceGroupIdList);
                }
                // The stored text goes through the converter to become a LinkedHashSet. A NULL
                // column passes null into serializeStringSet, and whatever that returns is what
                // the setter receives.
                final LinkedHashSet<String> _tmp = converters.serializeStringSet(_tmpJoinedAttendanceGroupIdList);
                _result.setJoinedAttendanceGroupIdList(_tmp);
                final String _tmpJoinedGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedGroupIdList)) {
                    _tmpJoinedGroupIdList = null;
                } else {
                    _tmpJoinedGroupIdList = _cursor.getString(_cursorIndexOfJoinedGroupIdList);
                }
                final LinkedHashSet<String> _tmp_1 = converters.serializeStringSet(_tmpJoinedGroupIdList);
                _result.setJoinedGroupIdList(_tmp_1);
                final boolean _tmpIsSelf;
                final int _tmp_2;
                // Any non-zero stored value reads as true; for example, a stored 1 gives true and
                // a stored 0 gives false.
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelf);
                _tmpIsSelf = _tmp_2 != 0;
                _result.setSelf(_tmpIsSelf);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a member stored with isSelf equal to 1, or null when no row carries the flag. Only
     * the value 1 matches, which the insert adapter writes for a true isSelf. The query has no
     * ORDER BY, so if several rows carry the flag, which one is returned is not fixed.
     */
    @Override
    public GroupMember getSelfMember() {
        final String _sql = "SELECT * FROM group_member WHERE `isSelf` = 1";
        // Sized for zero arguments, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
            final int _cursorIndexOfWorkerName = CursorUtil.getColumnIndexOrThrow(_cursor, "workerName");
            final int _cursorIndexOfWorkerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "workerCode");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
            final int _cursorIndexOfVerbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verbStatus");
            final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
            final int _cursorIndexOfJoinedAttendanceGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAttendanceGroupIdList");
            final int _cursorIndexOfJoinedGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedGroupIdList");
            final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
            final GroupMember _result;
            // Only the first matching row is mapped; an empty cursor gives null.
            if (_cursor.moveToFirst()) {
                final String _tmpWorkerId;
                if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                    _tmpWorkerId = null;
                } else {
                    _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                }
                final String _tmpWorkerName;
                if (_cursor.isNull(_cursorIndexOfWorkerName)) {
                    _tmpWorkerName = null;
                } else {
                    _tmpWorkerName = _cursor.getString(_cursorIndexOfWorkerName);
                }
                final String _tmpWorkerCode;
                if (_cursor.isNull(_cursorIndexOfWorkerCode)) {
                    _tmpWorkerCode = null;
                } else {
                    _tmpWorkerCode = _cursor.getString(_cursorIndexOfWorkerCode);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpMobileNumber;
                if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                    _tmpMobileNumber = null;
                } else {
                    _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
                }
                final String _tmpVerbStatus;
                if (_cursor.isNull(_cursorIndexOfVerbStatus)) {
                    _tmpVerbStatus = null;
                } else {
                    _tmpVerbStatus = _cursor.getString(_cursorIndexOfVerbStatus);
                }
                final String _tmpIdCard;
                if (_cursor.isNull(_cursorIndexOfIdCard)) {
                    _tmpIdCard = null;
                } else {
                    _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
                }
                // The row is rebuilt the same way as in the workerId lookup: seven strings through
                // the constructor, then sets and flag through setters.
                _result = new GroupMember(_tmpWorkerId, _tmpWorkerName, _tmpWorkerCode, _tmpImageUrl, _tmpMobileNumber, _tmpVerbStatus, _tmpIdCard);
                final String _tmpJoinedAttendanceGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedAttendanceGroupIdList)) {
                    _tmpJoinedAttendanceGroupIdList = null;
                } else {
                    _tmpJoinedAttendanceGroupIdList = _cursor.getString(_cursorIndexOfJoinedAttendanceGroupIdList);
                }
                // If the attendance-group text is NULL, the converter receives null here as well.
                final LinkedHashSet<String> _tmp = converters.serializeStringSet(_tmpJoinedAttendanceGroupIdList);
                _result.setJoinedAttendanceGroupIdList(_tmp);
                final String _tmpJoinedGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedGroupIdList)) {
                    _tmpJoinedGroupIdList = null;
                } else {
                    _tmpJoinedGroupIdList = _cursor.getString(_cursorIndexOfJoinedGroupIdList);
                }
                final LinkedHashSet<String> _tmp_1 = converters.serializeStringSet(_tmpJoinedGroupIdList);
                _result.setJoinedGroupIdList(_tmp_1);
                final boolean _tmpIsSelf;
                final int _tmp_2;
                // The returned member has isSelf read from the row, so it is true whenever a row
                // was found, given the filter.
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelf);
                _tmpIsSelf = _tmp_2 != 0;
                _result.setSelf(_tmpIsSelf);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every member whose stored joinedGroupIdList text contains groupId, in cursor order.
     * The result is an empty list, never null, when nothing matches.
     */
    @Override
    public List<GroupMember> getGroupMemberList(String groupId) {
        // The pattern is built inside SQL as '%' || ? || '%', so the match tests whether the bound
        // value occurs anywhere in the serialized column text, not whether it is an element of the
        // set. SQLite's LIKE also ignores ASCII letter case by default.
        final String _sql = "SELECT * FROM group_member WHERE `joinedGroupIdList` LIKE \'%\' || ? || \'%\'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null groupId, the concatenation '%' || NULL || '%' is NULL and LIKE NULL matches
        // nothing, so the method returns an empty list.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
            final int _cursorIndexOfWorkerName = CursorUtil.getColumnIndexOrThrow(_cursor, "workerName");
            final int _cursorIndexOfWorkerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "workerCode");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
            final int _cursorIndexOfVerbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verbStatus");
            final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
            final int _cursorIndexOfJoinedAttendanceGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAttendanceGroupIdList");
            final int _cursorIndexOfJoinedGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedGroupIdList");
            final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
            // The list is presized to the row count. The cursor starts before the first row, so
            // moveToNext visits each row exactly once.
            final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupMember _item;
                final String _tmpWorkerId;
                if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                    _tmpWorkerId = null;
                } else {
                    _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                }
                final String _tmpWorkerName;
                if (_cursor.isNull(_cursorIndexOfWorkerName)) {
                    _tmpWorkerName = null;
                } else {
                    _tmpWorkerName = _cursor.getString(_cursorIndexOfWorkerName);
                }
                final String _tmpWorkerCode;
                if (_cursor.isNull(_cursorIndexOfWorkerCode)) {
                    _tmpWorkerCode = null;
                } else {
                    _tmpWorkerCode = _cursor.getString(_cursorIndexOfWorkerCode);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpMobileNumber;
                if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                    _tmpMobileNumber = null;
                } else {
                    _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
                }
                final String _tmpVerbStatus;
                if (_cursor.isNull(_cursorIndexOfVerbStatus)) {
                    _tmpVerbStatus = null;
                } else {
                    _tmpVerbStatus = _cursor.getString(_cursorIndexOfVerbStatus);
                }
                final String _tmpIdCard;
                if (_cursor.isNull(_cursorIndexOfIdCard)) {
                    _tmpIdCard = null;
                } else {
                    _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
                }
                // A new GroupMember is built for every row, so entries in the returned list are
                // never shared with each other.
                _item = new GroupMember(_tmpWorkerId, _tmpWorkerName, _tmpWorkerCode, _tmpImageUrl, _tmpMobileNumber, _tmpVerbStatus, _tmpIdCard);
                final String _tmpJoinedAttendanceGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedAttendanceGroupIdList)) {
                    _tmpJoinedAttendanceGroupIdList = null;
                } else {
                    _tmpJoinedAttendanceGroupIdList = _cursor.getString(_cursorIndexOfJoinedAttendanceGroupIdList);
                }
                // Each row's attendance-group text is decoded separately, so one member's set is
                // independent of another's.
                final LinkedHashSet<String> _tmpSet = converters.serializeStringSet(_tmpJoinedAttendanceGroupIdList);
                _item.setJoinedAttendanceGroupIdList(_tmpSet);
                final String _tmpJoinedGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedGroupIdList)) {
                    _tmpJoinedGroupIdList = null;
                } else {
                    _tmpJoinedGroupIdList = _cursor.getString(_cursorIndexOfJoinedGroupIdList);
                }
                // The joined-group set is decoded from the same column that the LIKE filter
                // searched.
                final LinkedHashSet<String> _tmpSet_1 = converters.serializeStringSet(_tmpJoinedGroupIdList);
                _item.setJoinedGroupIdList(_tmpSet_1);
                final boolean _tmpIsSelf;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelf);
                _tmpIsSelf = _tmp != 0;
                _item.setSelf(_tmpIsSelf);
                // Members are appended in cursor order; with no ORDER BY, that order is whatever
                // SQLite returns.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the member with this workerId whose joined-group text also contains groupId, or
     * null. Both conditions must hold, so a worker who is stored but whose text lacks groupId
     * gives null.
     */
    @Override
    public GroupMember getGroupMember(String groupId, String workerId) {
        final String _sql = "SELECT * FROM group_member WHERE `joinedGroupIdList` LIKE \'%\' || ? || \'%\' AND `workerId` =?";
        // Two arguments: placeholder 1 is groupId inside the LIKE pattern and placeholder 2 is
        // workerId, in the same order as they appear in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // If either argument is null, its condition evaluates to NULL, so no row matches and the
        // method returns null.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        if (workerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, workerId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
            final int _cursorIndexOfWorkerName = CursorUtil.getColumnIndexOrThrow(_cursor, "workerName");
            final int _cursorIndexOfWorkerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "workerCode");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
            final int _cursorIndexOfVerbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verbStatus");
            final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
            final int _cursorIndexOfJoinedAttendanceGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAttendanceGroupIdList");
            final int _cursorIndexOfJoinedGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedGroupIdList");
            final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
            final GroupMember _result;
            // Only the first row is mapped; the workerId equality normally leaves at most one
            // candidate.
            if (_cursor.moveToFirst()) {
                final String _tmpWorkerId;
                if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                    _tmpWorkerId = null;
                } else {
                    _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                }
                final String _tmpWorkerName;
                if (_cursor.isNull(_cursorIndexOfWorkerName)) {
                    _tmpWorkerName = null;
                } else {
                    _tmpWorkerName = _cursor.getString(_cursorIndexOfWorkerName);
                }
                final String _tmpWorkerCode;
                if (_cursor.isNull(_cursorIndexOfWorkerCode)) {
                    _tmpWorkerCode = null;
                } else {
                    _tmpWorkerCode = _cursor.getString(_cursorIndexOfWorkerCode);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpMobileNumber;
                if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                    _tmpMobileNumber = null;
                } else {
                    _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
                }
                final String _tmpVerbStatus;
                if (_cursor.isNull(_cursorIndexOfVerbStatus)) {
                    _tmpVerbStatus = null;
                } else {
                    _tmpVerbStatus = _cursor.getString(_cursorIndexOfVerbStatus);
                }
                final String _tmpIdCard;
                if (_cursor.isNull(_cursorIndexOfIdCard)) {
                    _tmpIdCard = null;
                } else {
                    _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
                }
                // The same seven-field construction as the other single-row reads, followed by
                // setters for the remaining three columns.
                _result = new GroupMember(_tmpWorkerId, _tmpWorkerName, _tmpWorkerCode, _tmpImageUrl, _tmpMobileNumber, _tmpVerbStatus, _tmpIdCard);
                final String _tmpJoinedAttendanceGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedAttendanceGroupIdList)) {
                    _tmpJoinedAttendanceGroupIdList = null;
                } else {
                    _tmpJoinedAttendanceGroupIdList = _cursor.getString(_cursorIndexOfJoinedAttendanceGroupIdList);
                }
                final LinkedHashSet<String> _tmp = converters.serializeStringSet(_tmpJoinedAttendanceGroupIdList);
                _result.setJoinedAttendanceGroupIdList(_tmp);
                final String _tmpJoinedGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedGroupIdList)) {
                    _tmpJoinedGroupIdList = null;
                } else {
                    _tmpJoinedGroupIdList = _cursor.getString(_cursorIndexOfJoinedGroupIdList);
                }
                final LinkedHashSet<String> _tmp_1 = converters.serializeStringSet(_tmpJoinedGroupIdList);
                _result.setJoinedGroupIdList(_tmp_1);
                final boolean _tmpIsSelf;
                final int _tmp_2;
                // A stored 0 gives false, so a member found here can be another worker, not only
                // the self row.
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelf);
                _tmpIsSelf = _tmp_2 != 0;
                _result.setSelf(_tmpIsSelf);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads every cached member in one pass and returns an empty list for an empty table.
     */
    @Override
    public List<GroupMember> getGroupMemberList() {
        final String _sql = "SELECT * FROM group_member";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
            final int _cursorIndexOfWorkerName = CursorUtil.getColumnIndexOrThrow(_cursor, "workerName");
            final int _cursorIndexOfWorkerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "workerCode");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
            final int _cursorIndexOfVerbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verbStatus");
            final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
            final int _cursorIndexOfJoinedAttendanceGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAttendanceGroupIdList");
            final int _cursorIndexOfJoinedGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedGroupIdList");
            final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
            // With no WHERE clause, getCount is the full table size, so the list holds every row
            // without resizing.
            final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupMember _item;
                final String _tmpWorkerId;
                if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                    _tmpWorkerId = null;
                } else {
                    _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                }
                final String _tmpWorkerName;
                if (_cursor.isNull(_cursorIndexOfWorkerName)) {
                    _tmpWorkerName = null;
                } else {
                    _tmpWorkerName = _cursor.getString(_cursorIndexOfWorkerName);
                }
                final String _tmpWorkerCode;
                if (_cursor.isNull(_cursorIndexOfWorkerCode)) {
                    _tmpWorkerCode = null;
                } else {
                    _tmpWorkerCode = _cursor.getString(_cursorIndexOfWorkerCode);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpMobileNumber;
                if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                    _tmpMobileNumber = null;
                } else {
                    _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
                }
                final String _tmpVerbStatus;
                if (_cursor.isNull(_cursorIndexOfVerbStatus)) {
                    _tmpVerbStatus = null;
                } else {
                    _tmpVerbStatus = _cursor.getString(_cursorIndexOfVerbStatus);
                }
                final String _tmpIdCard;
                if (_cursor.isNull(_cursorIndexOfIdCard)) {
                    _tmpIdCard = null;
                } else {
                    _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
                }
                // The constructor again receives the strings in column order, from workerId
                // through idCard.
                _item = new GroupMember(_tmpWorkerId, _tmpWorkerName, _tmpWorkerCode, _tmpImageUrl, _tmpMobileNumber, _tmpVerbStatus, _tmpIdCard);
                final String _tmpJoinedAttendanceGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedAttendanceGroupIdList)) {
                    _tmpJoinedAttendanceGroupIdList = null;
                } else {
                    _tmpJoinedAttendanceGroupIdList = _cursor.getString(_cursorIndexOfJoinedAttendanceGroupIdList);
                }
                final LinkedHashSet<String> _tmpSet = converters.serializeStringSet(_tmpJoinedAttendanceGroupIdList);
                _item.setJoinedAttendanceGroupIdList(_tmpSet);
                final String _tmpJoinedGroupIdList;
                if (_cursor.isNull(_cursorIndexOfJoinedGroupIdList)) {
                    _tmpJoinedGroupIdList = null;
                } else {
                    _tmpJoinedGroupIdList = _cursor.getString(_cursorIndexOfJoinedGroupIdList);
                }
                // The joined-group text from each row goes through the same converter as in the
                // other reads.
                final LinkedHashSet<String> _tmpSet_1 = converters.serializeStringSet(_tmpJoinedGroupIdList);
                _item.setJoinedGroupIdList(_tmpSet_1);
                final boolean _tmpIsSelf;
                final int _tmp;
                // isSelf is read with getInt; any non-zero value maps to true.
                _tmp = _cursor.getInt(_cursorIndexOfIsSelf);
                _tmpIsSelf = _tmp != 0;
                _item.setSelf(_tmpIsSelf);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a LiveData that reruns the full-table query whenever group_member changes while the
     * LiveData is observed. Room runs the callable on its query executor rather than on the
     * calling thread, so the caller receives results only through observers.
     */
    @Override
    public LiveData<List<GroupMember>> getGroupMemberListLiveData() {
        final String _sql = "SELECT * FROM group_member";
        // The pooled query is acquired once here and reused by every rerun of the callable, so it
        // is not released after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table-name array tells the invalidation tracker which table to watch. The false
        // argument means the callable is not run inside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"group_member"}, false, new Callable<List<GroupMember>>() {
            @Override
            public List<GroupMember> call() throws Exception {
                // Each rerun opens a fresh cursor and closes it in finally, while the shared query
                // stays acquired.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
                    final int _cursorIndexOfWorkerName = CursorUtil.getColumnIndexOrThrow(_cursor, "workerName");
                    final int _cursorIndexOfWorkerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "workerCode");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                    final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
                    final int _cursorIndexOfVerbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verbStatus");
                    final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
                    final int _cursorIndexOfJoinedAttendanceGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedAttendanceGroupIdList");
                    final int _cursorIndexOfJoinedGroupIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "joinedGroupIdList");
                    final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
                    // Every rerun builds a new list, so a list already delivered to observers is
                    // not changed by later table updates.
                    final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GroupMember _item;
                        final String _tmpWorkerId;
                        if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                            _tmpWorkerId = null;
                        } else {
                            _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                        }
                        final String _tmpWorkerName;
                        if (_cursor.isNull(_cursorIndexOfWorkerName)) {
                            _tmpWorkerName = null;
                        } else {
                            _tmpWorkerName = _cursor.getString(_cursorIndexOfWorkerName);
                        }
                        final String _tmpWorkerCode;
                        if (_cursor.isNull(_cursorIndexOfWorkerCode)) {
                            _tmpWorkerCode = null;
                        } else {
                            _tmpWorkerCode = _cursor.getString(_cursorIndexOfWorkerCode);
                        }
                        final String _tmpImageUrl;
                        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                            _tmpImageUrl = null;
                        } else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        }
                        final String _tmpMobileNumber;
                        if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                            _tmpMobileNumber = null;
                        } else {
                            _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
                        }
                        final String _tmpVerbStatus;
                        if (_cursor.isNull(_cursorIndexOfVerbStatus)) {
                            _tmpVerbStatus = null;
                        } else {
                            _tmpVerbStatus = _cursor.getString(_cursorIndexOfVerbStatus);
                        }
                        final String _tmpIdCard;
                        if (_cursor.isNull(_cursorIndexOfIdCard)) {
                            _tmpIdCard = null;
                        } else {
                            _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
                        }
                        // Rows are mapped exactly as in the blocking full-table read, so both
                        // return equal data for the same table contents.
                        _item = new GroupMember(_tmpWorkerId, _tmpWorkerName, _tmpWorkerCode, _tmpImageUrl, _tmpMobileNumber, _tmpVerbStatus, _tmpIdCard);
                        final String _tmpJoinedAttendanceGroupIdList;
                        if (_cursor.isNull(_cursorIndexOfJoinedAttendanceGroupIdList)) {
                            _tmpJoinedAttendanceGroupIdList = null;
                        } else {
                            _tmpJoinedAttendanceGroupIdList = _cursor.getString(_cursorIndexOfJoinedAttendanceGroupIdList);
                        }
                        final LinkedHashSet<String> _tmpSet = converters.serializeStringSet(_tmpJoinedAttendanceGroupIdList);
                        _item.setJoinedAttendanceGroupIdList(_tmpSet);
                        final String _tmpJoinedGroupIdList;
                        if (_cursor.isNull(_cursorIndexOfJoinedGroupIdList)) {
                            _tmpJoinedGroupIdList = null;
                        } else {
                            _tmpJoinedGroupIdList = _cursor.getString(_cursorIndexOfJoinedGroupIdList);
                        }
                        // Both sets are decoded anew on each rerun, from the column text as it
                        // stands at that moment.
                        final LinkedHashSet<String> _tmpSet_1 = converters.serializeStringSet(_tmpJoinedGroupIdList);
                        _item.setJoinedGroupIdList(_tmpSet_1);
                        final boolean _tmpIsSelf;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSelf);
                        _tmpIsSelf = _tmp != 0;
                        _item.setSelf(_tmpIsSelf);
                        // Each member is appended in cursor order, and the list is delivered once
                        // the loop has finished.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared query is released only when the garbage collector finalizes this
            // callable, which can happen once the LiveData that holds it is no longer reachable.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Reports no converter classes; the converter this DAO uses is created directly in its
     * converters field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
