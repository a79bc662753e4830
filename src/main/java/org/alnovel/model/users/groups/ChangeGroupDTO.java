/*
 * Pairs a target group with a user and a comment, each with a descriptor whose string matches its
 * field. It extends Bean directly rather than any group DTO, and its setters store the given
 * references as they are.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object of a change group.
 */
public class ChangeGroupDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<GroupVO, ChangeGroupDTO> GROUP = new Property<>(ChangeGroupDTO.class, "group", GroupVO.class);
    public static final Property<UserVO, ChangeGroupDTO> USER = new Property<>(ChangeGroupDTO.class, "user", UserVO.class);
    public static final Property<String, ChangeGroupDTO> COMMENT = new Property<>(ChangeGroupDTO.class, "comment", String.class);

    /**
     * group is typed GroupVO, so a GroupSetVO, which extends BasicGroupVO instead, cannot be
     * assigned here. All three fields start as null.
     */
    private GroupVO group;
    private UserVO user;
    private String comment;

    public String getComment() {
        return comment;
    }

    public GroupVO getGroup() {
        return group;
    }

    public UserVO getUser() {
        return user;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
