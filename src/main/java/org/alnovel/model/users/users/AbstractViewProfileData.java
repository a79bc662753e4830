/*
 * Holds string values for a name, a username, an e-mail and an e-mail pending validation, phone
 * list and phone configuration objects, and two lists: custom field definitions and custom field
 * values. Each value has a descriptor constant owned by this class, plus a getter and a setter
 * that store and return references as given. Subclasses inherit all of them.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.model.users.phones.PhoneListData;

/**
 * Data for a abstract view profile.
 */
public abstract class AbstractViewProfileData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The names "name", "username" and "email" used here match aliases of BasicProfileField, but
     * these descriptors belong to this class and are separate from the BasicUserDTO ones that enum
     * refers to.
     */
    public static final Property<String, AbstractViewProfileData> EMAIL_PENDING_VALIDATION = new Property<>(AbstractViewProfileData.class, "emailPendingValidation", String.class);
    public static final Property<String, AbstractViewProfileData> USERNAME = new Property<>(AbstractViewProfileData.class, "username", String.class);
    public static final Property<String, AbstractViewProfileData> NAME = new Property<>(AbstractViewProfileData.class, "name", String.class);
    public static final Property<String, AbstractViewProfileData> EMAIL = new Property<>(AbstractViewProfileData.class, "email", String.class);
    public static final Property<PhoneListData, AbstractViewProfileData> PHONE_LIST_DATA = new Property<>(AbstractViewProfileData.class, "phoneListData", PhoneListData.class);
    public static final Property<PhoneConfigurationData, AbstractViewProfileData> PHONE_CONFIGURATION = new Property<>(AbstractViewProfileData.class, "phoneConfiguration", PhoneConfigurationData.class);
    /**
     * Custom values and field definitions are two separate lists, and nothing here keeps them the
     * same length or order.
     */
    public static final ListProperty<CustomFieldValueVO, AbstractViewProfileData> CUSTOM_VALUES = new ListProperty<>(AbstractViewProfileData.class, "customValues", CustomFieldValueVO.class);
    public static final ListProperty<UserCustomFieldDetailedVO, AbstractViewProfileData> FIELDS = new ListProperty<>(AbstractViewProfileData.class, "fields", UserCustomFieldDetailedVO.class);

    /**
     * Kept apart from email, so both strings can hold different values at once, and either can be
     * null.
     */
    private String emailPendingValidation;
    private String username;
    private String name;
    private String email;
    /**
     * Phone list data and phone configuration are separate objects and are set independently.
     */
    private PhoneListData phoneListData;
    private PhoneConfigurationData phoneConfiguration;
    private List<CustomFieldValueVO> customValues;
    private List<UserCustomFieldDetailedVO> fields;

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns null unless setEmailPendingValidation was called with a value.
     */
    public String getEmailPendingValidation() {
        return emailPendingValidation;
    }

    public List<UserCustomFieldDetailedVO> getFields() {
        return fields;
    }

    public String getName() {
        return name;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public PhoneListData getPhoneListData() {
        return phoneListData;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Stores the list by reference, so later changes by the caller show through getCustomValues.
     */
    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * Setting this does not touch email; the two setters are independent.
     */
    public void setEmailPendingValidation(final String emailPendingValidation) {
        this.emailPendingValidation = emailPendingValidation;
    }

    public void setFields(final List<UserCustomFieldDetailedVO> fields) {
        this.fields = fields;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }

    public void setPhoneListData(final PhoneListData phoneListData) {
        this.phoneListData = phoneListData;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
