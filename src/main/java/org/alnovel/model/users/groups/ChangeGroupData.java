/*
 * Extends BasicChangeGroupData, so besides possibleNewGroups it carries a user, that user's
 * UserStatus, the current group, a list of group sets and a list of UserGroupLogVO records. USER
 * here is a descriptor owned by this class under the name "user"; it is separate from
 * ChangeGroupDTO.USER, because the two classes are unrelated. Every field is null until it is set.
 */
package org.alnovel.model.users.groups;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for a change group.
 */
public class ChangeGroupData extends BasicChangeGroupData {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ChangeGroupData> USER = new Property<>(ChangeGroupData.class, "user", UserVO.class);
    public static final Property<UserStatus, ChangeGroupData> STATUS = new Property<>(ChangeGroupData.class, "status", UserStatus.class);
    /**
     * currentGroup uses the narrower GroupVO type, while the inherited possibleNewGroups list
     * holds BasicGroupVO elements.
     */
    public static final Property<GroupVO, ChangeGroupData> CURRENT_GROUP = new Property<>(ChangeGroupData.class, "currentGroup", GroupVO.class);
    public static final ListProperty<GroupSetVO, ChangeGroupData> GROUP_SETS = new ListProperty<>(ChangeGroupData.class, "groupSets", GroupSetVO.class);
    /**
     * logs keeps whatever order the caller's list has; nothing here sorts the entries by their
     * start or end dates.
     */
    public static final ListProperty<UserGroupLogVO, ChangeGroupData> LOGS = new ListProperty<>(ChangeGroupData.class, "logs", UserGroupLogVO.class);

    private UserVO user;
    private UserStatus status;
    private GroupVO currentGroup;
    private List<GroupSetVO> groupSets;
    private List<UserGroupLogVO> logs;

    public GroupVO getCurrentGroup() {
        return currentGroup;
    }

    public List<GroupSetVO> getGroupSets() {
        return groupSets;
    }

    public List<UserGroupLogVO> getLogs() {
        return logs;
    }

    public UserStatus getStatus() {
        return status;
    }

    public UserVO getUser() {
        return user;
    }

    public void setCurrentGroup(final GroupVO currentGroup) {
        this.currentGroup = currentGroup;
    }

    public void setGroupSets(final List<GroupSetVO> groupSets) {
        this.groupSets = groupSets;
    }

    public void setLogs(final List<UserGroupLogVO> logs) {
        this.logs = logs;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
