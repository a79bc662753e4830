/*
 * Data for one phone: it extends EntityData typed to PhoneDTO and adds the phone configuration, a
 * formatted number, and four flags for editing, managing privacy, enabled privacy and setting only
 * private. Values are stored as given; nothing here derives one flag from another or checks them
 * against the configuration. MobilePhoneData extends it with mobile flags.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.EntityData;
import org.alnovel.model.Property;

/**
 * Data for a phone.
 */
public class PhoneData extends EntityData<PhoneDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * The configuration is a nested PhoneConfigurationData object. It stays null until
     * setConfiguration is called, so readers of getConfiguration must allow for null.
     */
    public static final Property<PhoneConfigurationData, PhoneData> CONFIGURATION = new Property<>(PhoneData.class, "configuration", PhoneConfigurationData.class);
    public static final Property<Boolean, PhoneData> CAN_MANAGE_PRIVACY = new Property<>(PhoneData.class, "canManagePrivacy", Boolean.class);
    public static final Property<Boolean, PhoneData> EDITABLE = new Property<>(PhoneData.class, "editable", Boolean.class);
    public static final Property<Boolean, PhoneData> ENABLE_PRIVACY = new Property<>(PhoneData.class, "enablePrivacy", Boolean.class);
    public static final Property<String, PhoneData> FORMATTED_NUMBER = new Property<>(PhoneData.class, "formattedNumber", String.class);
    /**
     * canOnlySetPrivate and canManagePrivacy are separate flags; setting one does not change the
     * other.
     */
    public static final Property<Boolean, PhoneData> CAN_ONLY_SET_PRIVATE = new Property<>(PhoneData.class, "canOnlySetPrivate", Boolean.class);

    private PhoneConfigurationData configuration;
    private boolean canManagePrivacy;
    private boolean editable;
    private boolean enablePrivacy;
    /**
     * A formatted number held on this data object itself, separate from the formatted number field
     * of PhoneDTO.
     */
    private String formattedNumber;
    private boolean canOnlySetPrivate;

    public PhoneConfigurationData getConfiguration() {
        return configuration;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public boolean isCanManagePrivacy() {
        return canManagePrivacy;
    }

    public boolean isCanOnlySetPrivate() {
        return canOnlySetPrivate;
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

    public void setConfiguration(final PhoneConfigurationData configuration) {
        this.configuration = configuration;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setEnablePrivacy(final boolean enablePrivacy) {
        this.enablePrivacy = enablePrivacy;
    }

    public void setFormattedNumber(final String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }
}
