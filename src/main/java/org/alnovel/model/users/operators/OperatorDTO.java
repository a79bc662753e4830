/*
 * Extends the basic user DTO with a list of custom field values and a link to a user, and
 * implements ModelWithCustomValues typed on the custom field value DTO, so it can be handled
 * wherever that interface is expected.
 */
package org.alnovel.model.users.operators;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object of a operator.
 */
public class OperatorDTO extends BasicUserDTO implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldValueDTO, OperatorDTO> CUSTOM_VALUES = new ListProperty<>(OperatorDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<UserVO, OperatorDTO> USER = new Property<>(OperatorDTO.class, "user", UserVO.class);

    /**
     * Null until set; the setter keeps the caller's list itself, so edits to that list show
     * through this object.
     */
    private List<CustomFieldValueDTO> customValues;
    private UserVO user;

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public UserVO getUser() {
        return user;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
