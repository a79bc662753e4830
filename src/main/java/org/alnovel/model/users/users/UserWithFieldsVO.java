/*
 * Extends the user value object with these details: main broker, group and group set, address,
 * username, name, email, account number, phone and custom field values. Each detail is a private
 * field with a plain getter and setter. Each is also named by a public constant that pairs this
 * class with the field's name and type. Nothing is computed or checked here, so every value is
 * whatever the caller last set, and unset values stay null.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Value object of a user with fields.
 */
public class UserWithFieldsVO extends UserVO {

    private static final long serialVersionUID = 1L;

    /**
     * The main broker is itself a UserVO, so it carries an id, an image and a short display, but
     * none of the extra fields this class adds.
     */
    public static final Property<UserVO, UserWithFieldsVO> MAIN_BROKER = new Property<>(UserWithFieldsVO.class, "mainBroker", UserVO.class);
    public static final Property<GroupVO, UserWithFieldsVO> GROUP = new Property<>(UserWithFieldsVO.class, "group", GroupVO.class);
    public static final Property<UserAddressVO, UserWithFieldsVO> ADDRESS = new Property<>(UserWithFieldsVO.class, "address", UserAddressVO.class);
    public static final Property<String, UserWithFieldsVO> USERNAME = new Property<>(UserWithFieldsVO.class, "username", String.class);
    public static final Property<String, UserWithFieldsVO> NAME = new Property<>(UserWithFieldsVO.class, "name", String.class);
    public static final Property<String, UserWithFieldsVO> EMAIL = new Property<>(UserWithFieldsVO.class, "email", String.class);
    public static final Property<String, UserWithFieldsVO> ACCOUNT_NUMBER = new Property<>(UserWithFieldsVO.class, "accountNumber", String.class);
    public static final Property<String, UserWithFieldsVO> PHONE = new Property<>(UserWithFieldsVO.class, "phone", String.class);
    /**
     * Custom values use ListProperty rather than Property because the field is a list; the type
     * argument names the element type, CustomFieldValueVO, not List.
     */
    public static final ListProperty<CustomFieldValueVO, UserWithFieldsVO> CUSTOM_VALUES = new ListProperty<>(UserWithFieldsVO.class, "customValues", CustomFieldValueVO.class);
    public static final Property<GroupSetVO, UserWithFieldsVO> GROUP_SET = new Property<>(UserWithFieldsVO.class, "groupSet", GroupSetVO.class);

    private UserVO mainBroker;
    private GroupVO group;
    private UserAddressVO address;
    private String username;
    private String name;
    private String email;
    private String accountNumber;
    private String phone;
    private List<CustomFieldValueVO> customValues;
    private GroupSetVO groupSet;

    public UserWithFieldsVO() {
    }

    /**
     * Builds an instance holding only the id, set through the inherited setter; every other field
     * stays null.
     */
    public UserWithFieldsVO(final Long id) {
        setId(id);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public UserAddressVO getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object.
     */
    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public GroupVO getGroup() {
        return group;
    }

    public GroupSetVO getGroupSet() {
        return groupSet;
    }

    public UserVO getMainBroker() {
        return mainBroker;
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

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAddress(final UserAddressVO address) {
        this.address = address;
    }

    /**
     * Keeps the given list as it is, without a copy, so later changes by the caller show here;
     * null is accepted and stored.
     */
    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setGroupSet(final GroupSetVO groupSet) {
        this.groupSet = groupSet;
    }

    /**
     * Accepts any UserVO, including a subclass such as this class itself.
     */
    public void setMainBroker(final UserVO mainBroker) {
        this.mainBroker = mainBroker;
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
