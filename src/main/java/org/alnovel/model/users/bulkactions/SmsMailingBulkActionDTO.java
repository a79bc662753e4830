/*
 * Extends BulkActionDTO with one string, smsMessage, exposed by a getter and setter and described
 * by SMS_MESSAGE for property-based access; it starts null, and no length or content check is made
 * here.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;

/**
 * Data transfer object of a sms mailing bulk action.
 */
public class SmsMailingBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SmsMailingBulkActionDTO> SMS_MESSAGE = new Property<>(SmsMailingBulkActionDTO.class, "smsMessage", String.class);

    private String smsMessage;

    public String getSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(final String smsMessage) {
        this.smsMessage = smsMessage;
    }
}
