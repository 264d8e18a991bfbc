package cn.solbedor.laborxmajor.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.blankj.utilcode.util.Utils;

import unnamed.AttendanceGroupDao;
import unnamed.AttendanceRecordDao;
import unnamed.GroupInfoCache;
import unnamed.GroupMemberDao;
import unnamed.WorkerDao;

/**
 * The app's Room database of the offline cache (tables attendance_group, attendance_record,
 * group_member, group_info, worker); YzwDatabase_Impl creates the tables and the DAOs. Callers
 * reach the one instance as YzwDatabase.get(), YzwDatabase.holder.get() or
 * YzwDatabase.Companion.get().
 */
public abstract class YzwDatabase extends RoomDatabase {
  public static final String DATABASE_NAME = "yzw_database";

  public static final Holder holder = new Holder();

  public static final Holder Companion = holder;

  public static YzwDatabase get() {
    return holder.get();
  }

  public abstract AttendanceGroupDao getAttendanceGroupDao();

  public abstract AttendanceRecordDao getAttendanceRecordDao();

  public abstract GroupMemberDao getGroupMemberDao();

  public abstract GroupInfoCache getGroupInfoDao();

  public abstract WorkerDao getWorkerDao();

  public static final class Holder {
    private volatile YzwDatabase instance;

    public YzwDatabase get() {
      if (instance == null) {
        synchronized (this) {
          if (instance == null) {
            instance = Room.databaseBuilder(Utils.getApp(), YzwDatabase.class, DATABASE_NAME).build();
          }
        }
      }
      return instance;
    }

    /** Puts another database in place of the app's file (an in-memory one in tests). */
    public void set(YzwDatabase database) {
      instance = database;
    }
  }
}
