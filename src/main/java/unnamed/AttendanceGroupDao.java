/*
 * Declares the attendance group queries as abstract methods. It adds one concrete step,
 * insertCache, which rebuilds the table from a list by calling clear and then the list insert.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo;

import java.util.LinkedHashSet;
import java.util.List;

/** Queries of table `attendance_group`; the implementation is AttendanceGroupDaoImpl. */
public abstract class AttendanceGroupDao {
  public abstract void insertAttendanceGroup(AttendanceGroupInfo info);

  public abstract void insertAttendanceGroupList(List<AttendanceGroupInfo> allGroup);

  /** Replaces the whole table with the given list. */
  public void insertCache(List<AttendanceGroupInfo> allGroup) {
    // Clearing first makes the table hold exactly the given list afterwards. Groups absent from it
    // are dropped, and an empty list leaves the table empty.
    clear();
    insertAttendanceGroupList(allGroup);
  }

  public abstract void clear();

  public abstract AttendanceGroupInfo getAttendanceGroup(String attendanceGroupId);

  public abstract List<AttendanceGroupInfo> getAttendanceGroupList();

  public abstract LiveData<List<AttendanceGroupInfo>> getAttendanceGroupListLiveData();

  /**
   * No parameters are taken, so which row counts as current is decided entirely by the
   * implementation's query.
   */
  public abstract AttendanceGroupInfo getCurrentAttendanceGroup();

  public abstract AttendanceGroupInfo getLastJoinedAttendanceGroup();

  public abstract List<AttendanceGroupInfo> getAttendanceGroupList(String groupId);

  /**
   * A LinkedHashSet carries the ids in insertion order with duplicates already removed.
   */
  public abstract List<AttendanceGroupInfo> getAttendanceGroupList(LinkedHashSet<String> attendanceGroupIds);

  public abstract List<AttendanceGroupInfo> getAttendanceGroupList(String groupId, LinkedHashSet<String> attendanceGroupIds);
}
