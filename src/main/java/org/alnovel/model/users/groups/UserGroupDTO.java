/*
 * Settings for a user group, built on GroupDTO and extended by BrokerGroupDTO and MemberGroupDTO.
 * It holds texts for an initial group, a group set reference, and an automatic-move rule made of a
 * switch, a period and a target group. Each field is paired with a descriptor whose string equals
 * the field name, and the accessors copy nothing.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object of a user group.
 */
public class UserGroupDTO extends GroupDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, UserGroupDTO> INITIAL_GROUP_DISPLAY_NAME = new Property<>(UserGroupDTO.class, "initialGroupDisplayName", String.class);
    public static final Property<String, UserGroupDTO> INITIAL_GROUP_DESCRIPTION = new Property<>(UserGroupDTO.class, "initialGroupDescription", String.class);
    public static final Property<GroupSetVO, UserGroupDTO> GROUP_SET = new Property<>(UserGroupDTO.class, "groupSet", GroupSetVO.class);
    /**
     * The move rule is spread over three separate fields. This class does not check that the
     * period and the target are present when moveUsersAutomatically is true, so consumers must
     * handle null values there.
     */
    public static final Property<Boolean, UserGroupDTO> MOVE_USERS_AUTOMATICALLY = new Property<>(UserGroupDTO.class, "moveUsersAutomatically", Boolean.class);
    public static final Property<TimeIntervalDTO, UserGroupDTO> MOVE_USERS_AFTER_PERIOD = new Property<>(UserGroupDTO.class, "moveUsersAfterPeriod", TimeIntervalDTO.class);
    public static final Property<UserGroupVO, UserGroupDTO> MOVE_USERS_TO_GROUP = new Property<>(UserGroupDTO.class, "moveUsersToGroup", UserGroupVO.class);

    /**
     * The initial group's display name and description are kept as plain strings, null until set,
     * rather than as an InitialGroupVO.
     */
    private String initialGroupDisplayName;
    private String initialGroupDescription;
    private GroupSetVO groupSet;
    private boolean moveUsersAutomatically;
    /**
     * moveUsersAfterPeriod holds the TimeIntervalDTO object itself, so later changes made to that
     * object through another reference show up here.
     */
    private TimeIntervalDTO moveUsersAfterPeriod;
    private UserGroupVO moveUsersToGroup;

    public GroupSetVO getGroupSet() {
        return groupSet;
    }

    public String getInitialGroupDescription() {
        return initialGroupDescription;
    }

    public String getInitialGroupDisplayName() {
        return initialGroupDisplayName;
    }

    public TimeIntervalDTO getMoveUsersAfterPeriod() {
        return moveUsersAfterPeriod;
    }

    public UserGroupVO getMoveUsersToGroup() {
        return moveUsersToGroup;
    }

    public boolean isMoveUsersAutomatically() {
        return moveUsersAutomatically;
    }

    public void setGroupSet(final GroupSetVO groupSet) {
        this.groupSet = groupSet;
    }

    public void setInitialGroupDescription(final String initialGroupDescription) {
        this.initialGroupDescription = initialGroupDescription;
    }

    public void setInitialGroupDisplayName(final String initialGroupDisplayName) {
        this.initialGroupDisplayName = initialGroupDisplayName;
    }

    public void setMoveUsersAfterPeriod(final TimeIntervalDTO moveUsersAfterPeriod) {
        this.moveUsersAfterPeriod = moveUsersAfterPeriod;
    }

    public void setMoveUsersAutomatically(final boolean moveUsersAutomatically) {
        this.moveUsersAutomatically = moveUsersAutomatically;
    }

    public void setMoveUsersToGroup(final UserGroupVO moveUsersToGroup) {
        this.moveUsersToGroup = moveUsersToGroup;
    }
}
