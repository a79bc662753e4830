/*
 * Extends the token transfer object with a label, which the LABEL descriptor names for
 * property-based access; the label stays null until set.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Property;

/**
 * Data transfer object for an NFC token.
 */
public class NFCTokenDTO extends TokenDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, NFCTokenDTO> LABEL = new Property<>(NFCTokenDTO.class, "label", String.class);

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

}
