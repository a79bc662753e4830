/*
 * Carries a request to move one user to a given status together with a free-text comment. All
 * three fields are plain references that stay null until their setters run.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Parameters for a change user status.
 */
public class ChangeUserStatusParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant names one of the three fields below with its type, matching the USER and
     * STATUS constants of ChangeUserStatusData in name and type.
     */
    public static final Property<BasicUserVO, ChangeUserStatusParams> USER = new Property<>(ChangeUserStatusParams.class, "user", BasicUserVO.class);
    public static final Property<UserStatus, ChangeUserStatusParams> STATUS = new Property<>(ChangeUserStatusParams.class, "status", UserStatus.class);
    public static final Property<String, ChangeUserStatusParams> COMMENT = new Property<>(ChangeUserStatusParams.class, "comment", String.class);

    private BasicUserVO user;
    private UserStatus status;
    private String comment;

    public String getComment() {
        return comment;
    }

    public UserStatus getStatus() {
        return status;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
