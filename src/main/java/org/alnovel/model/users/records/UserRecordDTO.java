/*
 * Adds a user field to the record transfer object, with its own descriptor next to those inherited
 * from RecordDTO.
 */
package org.alnovel.model.users.records;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object of a user record.
 */
public class UserRecordDTO extends RecordDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, UserRecordDTO> USER = new Property<>(UserRecordDTO.class, "user", UserVO.class);

    private UserVO user;

    public UserVO getUser() {
        return user;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
