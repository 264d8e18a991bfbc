/*
 * Declares the group_member queries as abstract methods; the only method with a body is
 * insertCacheList, which replaces the whole table by calling clear and then insertGroupMemberList.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import cn.solbedor.laborxmajor.entity.GroupMember;

import java.util.List;

/** Queries of table `group_member`; the implementation is GroupMemberCacheDao. */
public abstract class GroupMemberDao {
  public abstract void clear();

  /** Replaces the whole table with the given list. */
  public void insertCacheList(List<GroupMember> list) {
    // Clearing first makes the list replace the table rather than merge into it; an empty list
    // leaves the table empty.
    clear();
    insertGroupMemberList(list);
  }

  public abstract void insertGroupMember(GroupMember member);

  public abstract void insertGroupMemberList(List<GroupMember> memberList);

  public abstract GroupMember getGroupMember(String workerId);

  public abstract GroupMember getSelfMember();

  public abstract List<GroupMember> getGroupMemberList(String groupId);

  public abstract GroupMember getGroupMember(String groupId, String workerId);

  public abstract List<GroupMember> getGroupMemberList();

  public abstract LiveData<List<GroupMember>> getGroupMemberListLiveData();
}
