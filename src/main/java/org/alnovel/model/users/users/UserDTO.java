/*
 * Carries a user's custom field values, group and e-mail visibility flag on top of the fields
 * inherited from BasicUserDTO, and exposes each one through a static descriptor built from this
 * class, a name string equal to the field name, and the value type. The accessors only read and
 * write the fields, and setCustomValues stores the caller's list itself rather than a copy, so
 * later edits to that list show through getCustomValues.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.users.fields.UserCustomFieldValueDTO;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Data transfer object of a user.
 */
public class UserDTO extends BasicUserDTO implements ModelWithCustomValues<UserCustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<UserCustomFieldValueDTO, UserDTO> CUSTOM_VALUES = new ListProperty<>(UserDTO.class, "customValues", UserCustomFieldValueDTO.class);
    public static final Property<GroupVO, UserDTO> GROUP = new Property<>(UserDTO.class, "group", GroupVO.class);
    public static final Property<Boolean, UserDTO> HIDE_EMAIL = new Property<>(UserDTO.class, "hideEmail", Boolean.class);

    private List<UserCustomFieldValueDTO> customValues;
    private GroupVO group;
    /**
     * A primitive boolean, so it reads false until setHideEmail is called, although the HIDE_EMAIL
     * descriptor declares Boolean.class.
     */
    private boolean hideEmail;

    public List<UserCustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public GroupVO getGroup() {
        return group;
    }

    public boolean isHideEmail() {
        return hideEmail;
    }

    public void setCustomValues(final List<UserCustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setHideEmail(final boolean hideEmail) {
        this.hideEmail = hideEmail;
    }
}
