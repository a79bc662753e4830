/*
 * Lists which address fields are enabled and which are required, each as a Set of AddressFields
 * with its own SetProperty constant.
 */
package org.alnovel.model.system.configurations;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.addresses.AddressFields;

/**
 * Data transfer object for address configuration.
 */
public class AddressConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * SetProperty takes the element type, AddressFields, not Set.
     */
    public static final SetProperty<AddressFields, AddressConfigurationDTO> ENABLED_ADDRESS_FIELDS = new SetProperty<>(AddressConfigurationDTO.class, "enabledAddressFields", AddressFields.class);
    public static final SetProperty<AddressFields, AddressConfigurationDTO> REQUIRED_ADDRESS_FIELDS = new SetProperty<>(AddressConfigurationDTO.class, "requiredAddressFields", AddressFields.class);

    private Set<AddressFields> enabledAddressFields;
    /**
     * The required set is kept separately and is not checked against the enabled set: a field can
     * be required without being enabled, and either set can be null.
     */
    private Set<AddressFields> requiredAddressFields;

    public Set<AddressFields> getEnabledAddressFields() {
        return enabledAddressFields;
    }

    public Set<AddressFields> getRequiredAddressFields() {
        return requiredAddressFields;
    }

    /**
     * Stores the given set reference, so later changes to it show through getEnabledAddressFields.
     */
    public void setEnabledAddressFields(final Set<AddressFields> enabledAddressFields) {
        this.enabledAddressFields = enabledAddressFields;
    }

    public void setRequiredAddressFields(final Set<AddressFields> requiredAddressFields) {
        this.requiredAddressFields = requiredAddressFields;
    }
}
