/*
 * Adds an extension string, null until set, to the fields inherited from PhoneDTO, with a property
 * constant that names it "extension".
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.Property;

/**
 * Data transfer object of a land line phone.
 */
public class LandLinePhoneDTO extends PhoneDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, LandLinePhoneDTO> EXTENSION = new Property<>(LandLinePhoneDTO.class, "extension", String.class);

    private String extension;

    public String getExtension() {
        return extension;
    }

    public void setExtension(final String extension) {
        this.extension = extension;
    }
}
