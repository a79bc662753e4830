/*
 * Parameters for checking one registration field: the group, the asMember flag, the field's name
 * and the value to check. Each is a private field with a plain getter and setter, named by a
 * public property constant. asMember is a primitive boolean, so it is false until set, while the
 * other three are null until set.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Parameters for a validate registration field.
 */
public class ValidateRegistrationFieldParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<GroupVO, ValidateRegistrationFieldParams> GROUP = new Property<>(ValidateRegistrationFieldParams.class, "group", GroupVO.class);
    public static final Property<Boolean, ValidateRegistrationFieldParams> AS_MEMBER = new Property<>(ValidateRegistrationFieldParams.class, "asMember", Boolean.class);
    /**
     * The field is identified by a plain string name rather than a typed reference, and its value
     * is passed as a string too.
     */
    public static final Property<String, ValidateRegistrationFieldParams> FIELD = new Property<>(ValidateRegistrationFieldParams.class, "field", String.class);
    public static final Property<String, ValidateRegistrationFieldParams> VALUE = new Property<>(ValidateRegistrationFieldParams.class, "value", String.class);

    private GroupVO group;
    private boolean asMember;
    private String field;
    private String value;

    public String getField() {
        return field;
    }

    public GroupVO getGroup() {
        return group;
    }

    public String getValue() {
        return value;
    }

    public boolean isAsMember() {
        return asMember;
    }

    public void setAsMember(final boolean asMember) {
        this.asMember = asMember;
    }

    public void setField(final String field) {
        this.field = field;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
