/*
 * Detailed value object of a user custom field that adds, on top of CustomFieldDetailedVO, the
 * user section the field belongs to.
 */
package org.alnovel.model.users.fields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.usersections.UserSectionVO;

/**
 * Detailed value object of a user custom field.
 */
public class UserCustomFieldDetailedVO extends CustomFieldDetailedVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserSectionVO, UserCustomFieldDetailedVO> SECTION = new Property<>(UserCustomFieldDetailedVO.class, "section", UserSectionVO.class);

    private UserSectionVO section;

    public UserCustomFieldDetailedVO() {
    }

    /**
     * Sets only the id through the inherited setId; section stays null until setSection is called.
     */
    public UserCustomFieldDetailedVO(final Long id) {
        setId(id);
    }

    public UserSectionVO getSection() {
        return section;
    }

    public void setSection(final UserSectionVO section) {
        this.section = section;
    }
}
