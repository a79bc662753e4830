package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data used to create or edit user document.
 */
public class UserDocumentDTO extends DocumentDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, UserDocumentDTO> USER = new Property<>(UserDocumentDTO.class, "user", UserVO.class);

    private UserVO user;

    public UserVO getUser() {
        return user;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
