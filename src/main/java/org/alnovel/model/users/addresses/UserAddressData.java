/*
 * Gathers what is needed alongside the UserAddressDTO that EntityData is parameterized with. That
 * covers the address field configuration, the phone configuration, the contact info custom fields
 * and five permission or feature flags. AddressConfigurationData says which AddressFields are
 * enabled and required, which ties it to the inherited address through the fields' internal names.
 * All flags are primitive booleans and read false when never set, and the three object fields are
 * null until set.
 */
package org.alnovel.model.users.addresses;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.phones.PhoneConfigurationData;

/**
 * Data for a user address.
 */
public class UserAddressData extends EntityData<UserAddressDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Each name string matches one field below, and the Boolean-typed constants stand over
     * primitive boolean fields.
     */
    public static final Property<AddressConfigurationData, UserAddressData> CONFIGURATION = new Property<>(UserAddressData.class, "configuration", AddressConfigurationData.class);
    public static final Property<Boolean, UserAddressData> CAN_MANAGE_PRIVACY = new Property<>(UserAddressData.class, "canManagePrivacy", Boolean.class);
    public static final Property<Boolean, UserAddressData> EDITABLE = new Property<>(UserAddressData.class, "editable", Boolean.class);
    public static final Property<Boolean, UserAddressData> ENABLE_PRIVACY = new Property<>(UserAddressData.class, "enablePrivacy", Boolean.class);
    public static final Property<Boolean, UserAddressData> CONTACT_INFO_ENABLED = new Property<>(UserAddressData.class, "contactInfoEnabled", Boolean.class);
    /**
     * ListProperty is used here because the field is a List, with CustomFieldDetailedVO given as
     * the element type.
     */
    public static final ListProperty<CustomFieldDetailedVO, UserAddressData> CONTACT_INFO_FIELDS = new ListProperty<>(UserAddressData.class, "contactInfoFields", CustomFieldDetailedVO.class);
    public static final Property<PhoneConfigurationData, UserAddressData> PHONE_CONFIGURATION = new Property<>(UserAddressData.class, "phoneConfiguration", PhoneConfigurationData.class);
    public static final Property<Boolean, UserAddressData> CAN_ONLY_SET_PRIVATE = new Property<>(UserAddressData.class, "canOnlySetPrivate", Boolean.class);

    private AddressConfigurationData configuration;
    /**
     * canManagePrivacy, enablePrivacy and canOnlySetPrivate are independent flags. Nothing here
     * derives one from another or rejects any combination of them.
     */
    private boolean canManagePrivacy;
    private boolean editable;
    private boolean enablePrivacy;
    /**
     * Stored separately from contactInfoFields, so the list may be set or empty regardless of this
     * flag.
     */
    private boolean contactInfoEnabled;
    /**
     * Null until set; the setter keeps the given list reference rather than a copy.
     */
    private List<CustomFieldDetailedVO> contactInfoFields;
    private PhoneConfigurationData phoneConfiguration;
    private boolean canOnlySetPrivate;

    public AddressConfigurationData getConfiguration() {
        return configuration;
    }

    public List<CustomFieldDetailedVO> getContactInfoFields() {
        return contactInfoFields;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public boolean isCanManagePrivacy() {
        return canManagePrivacy;
    }

    public boolean isCanOnlySetPrivate() {
        return canOnlySetPrivate;
    }

    public boolean isContactInfoEnabled() {
        return contactInfoEnabled;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isEnablePrivacy() {
        return enablePrivacy;
    }

    public void setCanManagePrivacy(final boolean canManagePrivacy) {
        this.canManagePrivacy = canManagePrivacy;
    }

    public void setCanOnlySetPrivate(final boolean canOnlySetPrivate) {
        this.canOnlySetPrivate = canOnlySetPrivate;
    }

    public void setConfiguration(final AddressConfigurationData configuration) {
        this.configuration = configuration;
    }

    public void setContactInfoEnabled(final boolean contactInfoEnabled) {
        this.contactInfoEnabled = contactInfoEnabled;
    }

    public void setContactInfoFields(final List<CustomFieldDetailedVO> contactInfoFields) {
        this.contactInfoFields = contactInfoFields;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setEnablePrivacy(final boolean enablePrivacy) {
        this.enablePrivacy = enablePrivacy;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }
}
