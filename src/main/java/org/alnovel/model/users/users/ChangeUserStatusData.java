/*
 * Gathers what a status change needs about one user: the user, the current status, the statuses it
 * may move to and the log of past changes. All four fields start null, and each setter replaces
 * the stored reference without copying it.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for a change user status.
 */
public class ChangeUserStatusData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicUserVO, ChangeUserStatusData> USER = new Property<>(ChangeUserStatusData.class, "user", BasicUserVO.class);
    public static final Property<UserStatus, ChangeUserStatusData> STATUS = new Property<>(ChangeUserStatusData.class, "status", UserStatus.class);
    /**
     * List-valued fields are described by ListProperty rather than Property, with the element
     * type, UserStatus or UserStatusLogVO, as the last argument.
     */
    public static final ListProperty<UserStatus, ChangeUserStatusData> POSSIBLE_NEW_STATUSES = new ListProperty<>(ChangeUserStatusData.class, "possibleNewStatuses", UserStatus.class);
    public static final ListProperty<UserStatusLogVO, ChangeUserStatusData> HISTORY = new ListProperty<>(ChangeUserStatusData.class, "history", UserStatusLogVO.class);

    private BasicUserVO user;
    private UserStatus status;
    /**
     * Stays null until setPossibleNewStatuses is called, which is not the same as an empty list
     * having been set.
     */
    private List<UserStatus> possibleNewStatuses;
    private List<UserStatusLogVO> history;

    public List<UserStatusLogVO> getHistory() {
        return history;
    }

    public List<UserStatus> getPossibleNewStatuses() {
        return possibleNewStatuses;
    }

    public UserStatus getStatus() {
        return status;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setHistory(final List<UserStatusLogVO> history) {
        this.history = history;
    }

    public void setPossibleNewStatuses(final List<UserStatus> possibleNewStatuses) {
        this.possibleNewStatuses = possibleNewStatuses;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
