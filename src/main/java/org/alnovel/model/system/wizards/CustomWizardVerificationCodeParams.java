/*
 * Holds a request to send a verification code during a custom wizard: a key string, the SendMedium
 * to send through, and the destination in to. Only medium and to have Property constants, so key
 * has no descriptor of its own.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.utils.SendMedium;

/**
 * Parameters for custom wizard verification code.
 */
public class CustomWizardVerificationCodeParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Names the medium field with type SendMedium, and its name string matches the field below; TO
     * does the same for the to string.
     */
    public static final Property<SendMedium, CustomWizardVerificationCodeParams> MEDIUM = new Property<>(CustomWizardVerificationCodeParams.class, "medium", SendMedium.class);
    public static final Property<String, CustomWizardVerificationCodeParams> TO = new Property<>(CustomWizardVerificationCodeParams.class, "to", String.class);

    private String key;
    private SendMedium medium;
    private String to;

    public String getKey() {
        return key;
    }

    public SendMedium getMedium() {
        return medium;
    }

    public String getTo() {
        return to;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setMedium(final SendMedium medium) {
        this.medium = medium;
    }

    public void setTo(final String to) {
        this.to = to;
    }
}
