package cn.solbedor.laborxmajor.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import unnamed.AttendanceGroupDao;
import unnamed.AttendanceGroupDaoImpl;
import unnamed.AttendanceRecordDao;
import unnamed.AttendanceRecordDaoImpl;
import unnamed.GroupInfoCache;
import unnamed.GroupInfoDaoImpl;
import unnamed.GroupMemberCacheDao;
import unnamed.GroupMemberDao;
import unnamed.WorkerDao;

/** The Room implementation of YzwDatabase (found by Room under this name): schema and DAOs. */
public final class YzwDatabase_Impl extends YzwDatabase {
  private static final String[] TABLES = {
      "attendance_group", "attendance_record", "group_member", "group_info", "worker"};

  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `attendance_group` (`id` TEXT NOT NULL, `attendanceTimesType` TEXT, `attendanceType` TEXT, `continuation` TEXT, `flexibleMinutes` INTEGER, `freeTimeHours` REAL, `latestClockTime` TEXT, `middleEndTime` TEXT, `middleRest` TEXT, `middleStartTime` TEXT, `name` TEXT, `nextClockTime` TEXT, `nextClockType` TEXT, `nextDay` TEXT, `otAlertStatus` TEXT, `currentDate` INTEGER NOT NULL, `recordDate` INTEGER NOT NULL, `workEndTime` TEXT, `workEndTime2` TEXT, `workStartTime` TEXT, `workStartTime2` TEXT, `isCurrent` TEXT, `isJoined` TEXT, `endDate` INTEGER NOT NULL, `otEndTime` TEXT, `otStartTime` TEXT, `shortestOtTime` INTEGER, `startDate` INTEGER NOT NULL, `joinedTime` INTEGER NOT NULL, `groupId` TEXT, `groupName` TEXT, `projectId` TEXT, `projectName` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `attendance_record` (`id` TEXT NOT NULL, `attendanceType` TEXT, `clockTime` TEXT, `clockType` TEXT, `flexibleMinutes` INTEGER, `groupAttendanceId` TEXT, `groupId` TEXT, `imageUrl` TEXT, `isOt` TEXT, `lateOrEarlyTimes` INTEGER, `lateOrEarlyTimesByMinute` INTEGER, `nextClockTime` TEXT, `nextClockType` TEXT, `projectId` TEXT, `recordDate` INTEGER NOT NULL, `recordDetailTime` INTEGER NOT NULL, `status` TEXT, `updateClockStatus` TEXT, `nextDay` TEXT, `groupName` TEXT, `reportLog` TEXT, `workerId` TEXT, `currentWorkerId` TEXT, `localPath` TEXT, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `group_member` (`workerId` TEXT NOT NULL, `workerName` TEXT, `workerCode` TEXT, `imageUrl` TEXT, `mobileNumber` TEXT, `verbStatus` TEXT, `idCard` TEXT, `joinedAttendanceGroupIdList` TEXT, `joinedGroupIdList` TEXT, `isSelf` INTEGER NOT NULL, PRIMARY KEY(`workerId`))",
      "CREATE TABLE IF NOT EXISTS `group_info` (`id` TEXT NOT NULL, `name` TEXT, `projectId` TEXT, `projectName` TEXT, `fenceInfos` TEXT, `beaconInfos` TEXT, `serviceStatus` TEXT, `idCardIntercept` TEXT, `phoneIntercept` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `worker` (`id` TEXT NOT NULL, `workerCode` TEXT, `json` TEXT NOT NULL, PRIMARY KEY(`id`))"};

  private volatile AttendanceGroupDao attendanceGroupDao;
  private volatile AttendanceRecordDao attendanceRecordDao;
  private volatile GroupMemberDao groupMemberDao;
  private volatile GroupInfoCache groupInfoDao;
  private volatile WorkerDao workerDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        for (String sql : CREATE) {
          db.execSQL(sql);
        }
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        internalInitInvalidationTracker(db);
      }

      @NonNull
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "yzw-offline-cache-1", "yzw-offline-cache-1");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(callback).build());
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    assertNotMainThread();
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      for (String table : TABLES) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      setTransactionSuccessful();
    } finally {
      endTransaction();
      db.query("PRAGMA wal_checkpoint(FULL)").close();
    }
  }

  @Override
  public AttendanceGroupDao getAttendanceGroupDao() {
    if (attendanceGroupDao == null) {
      synchronized (this) {
        if (attendanceGroupDao == null) {
          attendanceGroupDao = new AttendanceGroupDaoImpl(this);
        }
      }
    }
    return attendanceGroupDao;
  }

  @Override
  public AttendanceRecordDao getAttendanceRecordDao() {
    if (attendanceRecordDao == null) {
      synchronized (this) {
        if (attendanceRecordDao == null) {
          attendanceRecordDao = new AttendanceRecordDaoImpl(this);
        }
      }
    }
    return attendanceRecordDao;
  }

  @Override
  public GroupMemberDao getGroupMemberDao() {
    if (groupMemberDao == null) {
      synchronized (this) {
        if (groupMemberDao == null) {
          groupMemberDao = new GroupMemberCacheDao(this);
        }
      }
    }
    return groupMemberDao;
  }

  @Override
  public GroupInfoCache getGroupInfoDao() {
    if (groupInfoDao == null) {
      synchronized (this) {
        if (groupInfoDao == null) {
          groupInfoDao = new GroupInfoDaoImpl(this);
        }
      }
    }
    return groupInfoDao;
  }

  @Override
  public WorkerDao getWorkerDao() {
    if (workerDao == null) {
      synchronized (this) {
        if (workerDao == null) {
          workerDao = new WorkerDao(this);
        }
      }
    }
    return workerDao;
  }
}
