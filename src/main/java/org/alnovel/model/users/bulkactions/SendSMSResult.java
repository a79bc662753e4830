/*
 * Bean with two stored values, a success flag and a formatted phone number string, each with a
 * getter, a setter and a Property constant whose string repeats the field name.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Result of a send sms.
 */
public class SendSMSResult extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Declared with Boolean.class while the field is a primitive boolean, so isSuccessfullySent
     * returns false, never null, before setSuccessfullySent runs.
     */
    public static final Property<Boolean, SendSMSResult> SUCCESSFULLY_SENT = new Property<>(SendSMSResult.class, "successfullySent", Boolean.class);
    public static final Property<String, SendSMSResult> FORMATTED_PHONE_NUMBER = new Property<>(SendSMSResult.class, "formattedPhoneNumber", String.class);

    private boolean successfullySent;
    private String formattedPhoneNumber;

    public String getFormattedPhoneNumber() {
        return formattedPhoneNumber;
    }

    public boolean isSuccessfullySent() {
        return successfullySent;
    }

    public void setFormattedPhoneNumber(final String formattedPhoneNumber) {
        this.formattedPhoneNumber = formattedPhoneNumber;
    }

    public void setSuccessfullySent(final boolean successfullySent) {
        this.successfullySent = successfullySent;
    }
}
