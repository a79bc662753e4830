/*
 * Adds a user field to the record value object, and repeats the id constructor so a reference can
 * be built from the id alone.
 */
package org.alnovel.model.users.records;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object of a user record.
 */
public class UserRecordVO extends RecordVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, UserRecordVO> USER = new Property<>(UserRecordVO.class, "user", UserVO.class);

    private UserVO user;

    public UserRecordVO() {
    }

    public UserRecordVO(final Long id) {
        setId(id);
    }

    public UserVO getUser() {
        return user;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
