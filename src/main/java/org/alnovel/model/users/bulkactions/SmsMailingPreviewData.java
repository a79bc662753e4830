/*
 * Adds one message string to the dto and user pair inherited from MailingListPreviewData; it is
 * the SMS counterpart of EmailMailingPreviewData, which carries a subject and body instead.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;

/**
 * Data for a sms mailing preview.
 */
public class SmsMailingPreviewData extends MailingListPreviewData {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SmsMailingPreviewData> MESSAGE = new Property<>(SmsMailingPreviewData.class, "message", String.class);

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
