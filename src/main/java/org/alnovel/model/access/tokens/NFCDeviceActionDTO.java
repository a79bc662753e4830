package org.alnovel.model.access.tokens;

/**
 * Identifies an NFC device token, for an action over it.
 */
public class NFCDeviceActionDTO extends TokenActionDTO {

    private static final long serialVersionUID = 1L;

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

}
