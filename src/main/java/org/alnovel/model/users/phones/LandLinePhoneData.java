/*
 * Adds one flag, extensionEnabled, to the data inherited from PhoneData; as a primitive boolean it
 * reads false until it is set, while its property constant describes it as Boolean.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.Property;

/**
 * Data for a land line phone.
 */
public class LandLinePhoneData extends PhoneData {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, LandLinePhoneData> EXTENSION_ENABLED = new Property<>(LandLinePhoneData.class, "extensionEnabled", Boolean.class);

    private boolean extensionEnabled;

    public boolean isExtensionEnabled() {
        return extensionEnabled;
    }

    public void setExtensionEnabled(final boolean extensionEnabled) {
        this.extensionEnabled = extensionEnabled;
    }
}
