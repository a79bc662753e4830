/*
 * Extends the operator value object with a group, name, email, phone, username and custom field
 * values, each paired with a property constant. Like OperatorVO, it has an empty constructor and a
 * constructor that sets only the inherited id.
 */
package org.alnovel.model.users.operators;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.operatorgroups.OperatorGroupVO;

/**
 * Value object of a operator with fields.
 */
public class OperatorWithFieldsVO extends OperatorVO {

    private static final long serialVersionUID = 1L;

    /**
     * Every constant here describes a field of this class, and the inherited user field keeps the
     * USER constant from OperatorVO.
     */
    public static final Property<OperatorGroupVO, OperatorWithFieldsVO> GROUP = new Property<>(OperatorWithFieldsVO.class, "group", OperatorGroupVO.class);
    public static final Property<String, OperatorWithFieldsVO> NAME = new Property<>(OperatorWithFieldsVO.class, "name", String.class);
    public static final Property<String, OperatorWithFieldsVO> EMAIL = new Property<>(OperatorWithFieldsVO.class, "email", String.class);
    /**
     * Phone is a single string here, unlike the phone lists and phone data objects in the
     * registration classes.
     */
    public static final Property<String, OperatorWithFieldsVO> PHONE = new Property<>(OperatorWithFieldsVO.class, "phone", String.class);
    public static final Property<String, OperatorWithFieldsVO> USERNAME = new Property<>(OperatorWithFieldsVO.class, "username", String.class);
    public static final ListProperty<CustomFieldValueVO, OperatorWithFieldsVO> CUSTOM_VALUES = new ListProperty<>(OperatorWithFieldsVO.class, "customValues", CustomFieldValueVO.class);

    private OperatorGroupVO group;
    /**
     * These are plain strings with no format checks, and the setters accept null and empty values.
     */
    private String name;
    private String email;
    private String phone;
    private String username;
    /**
     * Null until it is set, and setCustomValues keeps the caller's list as it is.
     */
    private List<CustomFieldValueVO> customValues;

    public OperatorWithFieldsVO() {
    }

    /**
     * Repeats the parent's id constructor because Java does not inherit constructors; every field
     * declared in this class starts as null.
     */
    public OperatorWithFieldsVO(final Long id) {
        setId(id);
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public OperatorGroupVO getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setGroup(final OperatorGroupVO group) {
        this.group = group;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
