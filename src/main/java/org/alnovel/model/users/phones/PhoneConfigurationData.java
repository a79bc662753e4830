/*
 * Groups phone settings: whether SMS is enabled, example numbers for mobile and land-line entries,
 * whether an extension may be given, and whether each kind of number is required. It is a plain
 * bean with getters, setters and one typed property constant per field. PhoneData carries an
 * instance of it in its configuration field.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for a phone configuration.
 */
public class PhoneConfigurationData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, PhoneConfigurationData> SMS_ENABLED = new Property<>(PhoneConfigurationData.class, "smsEnabled", Boolean.class);
    /**
     * The example strings are stored as given and stay null until set. The boolean fields, by
     * contrast, default to false.
     */
    public static final Property<String, PhoneConfigurationData> MOBILE_EXAMPLE = new Property<>(PhoneConfigurationData.class, "mobileExample", String.class);
    public static final Property<String, PhoneConfigurationData> LAND_LINE_EXAMPLE = new Property<>(PhoneConfigurationData.class, "landLineExample", String.class);
    public static final Property<Boolean, PhoneConfigurationData> EXTENSION_ENABLED = new Property<>(PhoneConfigurationData.class, "extensionEnabled", Boolean.class);
    public static final Property<Boolean, PhoneConfigurationData> MOBILE_REQUIRED = new Property<>(PhoneConfigurationData.class, "mobileRequired", Boolean.class);
    /**
     * The name string is landLineRequired, with a capital L, while PhoneListData spells its create
     * flag canCreateLandlinePhone. Each string must stay equal to its own field.
     */
    public static final Property<Boolean, PhoneConfigurationData> LAND_LINE_REQUIRED = new Property<>(PhoneConfigurationData.class, "landLineRequired", Boolean.class);

    private boolean smsEnabled;
    private String mobileExample;
    private String landLineExample;
    private boolean extensionEnabled;
    private boolean mobileRequired;
    private boolean landLineRequired;

    public String getLandLineExample() {
        return landLineExample;
    }

    public String getMobileExample() {
        return mobileExample;
    }

    public boolean isExtensionEnabled() {
        return extensionEnabled;
    }

    public boolean isLandLineRequired() {
        return landLineRequired;
    }

    public boolean isMobileRequired() {
        return mobileRequired;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public void setExtensionEnabled(final boolean extensionEnabled) {
        this.extensionEnabled = extensionEnabled;
    }

    public void setLandLineExample(final String landLineExample) {
        this.landLineExample = landLineExample;
    }

    public void setLandLineRequired(final boolean landLineRequired) {
        this.landLineRequired = landLineRequired;
    }

    public void setMobileExample(final String mobileExample) {
        this.mobileExample = mobileExample;
    }

    public void setMobileRequired(final boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

    public void setSmsEnabled(final boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }
}
