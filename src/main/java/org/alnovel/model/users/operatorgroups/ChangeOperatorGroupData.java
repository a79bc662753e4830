/*
 * Gathers what is shown when changing an operator's group: the operator, their status, the group
 * they are in now and a list of past group log entries, added on top of the fields of the shared
 * change-group data. Plain accessors store and return each value as given.
 */
package org.alnovel.model.users.operatorgroups;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.BasicChangeGroupData;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.UserGroupLogVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.UserStatus;

/**
 * Data for a change operator group.
 */
public class ChangeOperatorGroupData extends BasicChangeGroupData {

    private static final long serialVersionUID = 1L;

    public static final Property<OperatorVO, ChangeOperatorGroupData> OPERATOR = new Property<>(ChangeOperatorGroupData.class, "operator", OperatorVO.class);
    public static final Property<UserStatus, ChangeOperatorGroupData> STATUS = new Property<>(ChangeOperatorGroupData.class, "status", UserStatus.class);
    public static final Property<BasicGroupVO, ChangeOperatorGroupData> CURRENT_GROUP = new Property<>(ChangeOperatorGroupData.class, "currentGroup", BasicGroupVO.class);
    /**
     * LOGS is a list descriptor, typed by the element class rather than by List.
     */
    public static final ListProperty<UserGroupLogVO, ChangeOperatorGroupData> LOGS = new ListProperty<>(ChangeOperatorGroupData.class, "logs", UserGroupLogVO.class);

    private OperatorVO operator;
    private UserStatus status;
    /**
     * Typed as BasicGroupVO rather than OperatorGroupVO, so any value of the basic group type
     * fits.
     */
    private BasicGroupVO currentGroup;
    /**
     * Left null until set; the setter keeps the caller's list itself, so later changes to that
     * list show through the getter.
     */
    private List<UserGroupLogVO> logs;

    public BasicGroupVO getCurrentGroup() {
        return currentGroup;
    }

    public List<UserGroupLogVO> getLogs() {
        return logs;
    }

    public OperatorVO getOperator() {
        return operator;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setCurrentGroup(final BasicGroupVO currentGroup) {
        this.currentGroup = currentGroup;
    }

    public void setLogs(final List<UserGroupLogVO> logs) {
        this.logs = logs;
    }

    public void setOperator(final OperatorVO operator) {
        this.operator = operator;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }
}
