/*
 * Holds how addresses are set up: which AddressFields are enabled, which are required, and a
 * default country string. Both sets hold AddressFields constants, so each entry can be mapped
 * through that constant's internal name and query field.
 */
package org.alnovel.model.users.addresses;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;

/**
 * Data for a address configuration.
 */
public class AddressConfigurationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * SetProperty is used for the two collections and a plain Property for the country, matching
     * the Set and String field types below.
     */
    public static final SetProperty<AddressFields, AddressConfigurationData> ENABLED_ADDRESS_FIELDS = new SetProperty<>(AddressConfigurationData.class, "enabledAddressFields", AddressFields.class);
    public static final SetProperty<AddressFields, AddressConfigurationData> REQUIRED_ADDRESS_FIELDS = new SetProperty<>(AddressConfigurationData.class, "requiredAddressFields", AddressFields.class);
    public static final Property<String, AddressConfigurationData> DEFAULT_COUNTRY = new Property<>(AddressConfigurationData.class, "defaultCountry", String.class);

    /**
     * Null until set. This class places no constraint between the enabled and required sets, so
     * any relation between them is kept by the code that fills them.
     */
    private Set<AddressFields> enabledAddressFields;
    private Set<AddressFields> requiredAddressFields;
    /**
     * Left null when no default country has been set.
     */
    private String defaultCountry;

    public String getDefaultCountry() {
        return defaultCountry;
    }

    public Set<AddressFields> getEnabledAddressFields() {
        return enabledAddressFields;
    }

    public Set<AddressFields> getRequiredAddressFields() {
        return requiredAddressFields;
    }

    public void setDefaultCountry(final String defaultCountry) {
        this.defaultCountry = defaultCountry;
    }

    public void setEnabledAddressFields(final Set<AddressFields> enabledAddressFields) {
        this.enabledAddressFields = enabledAddressFields;
    }

    public void setRequiredAddressFields(final Set<AddressFields> requiredAddressFields) {
        this.requiredAddressFields = requiredAddressFields;
    }
}
