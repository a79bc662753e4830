/*
 * Extends BulkActionDTO with two strings, an email subject and an email body, each with a getter,
 * a setter and a Property constant whose string repeats the field name.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;

/**
 * Data transfer object of a email mailing bulk action.
 */
public class EmailMailingBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, EmailMailingBulkActionDTO> EMAIL_SUBJECT = new Property<>(EmailMailingBulkActionDTO.class, "emailSubject", String.class);
    public static final Property<String, EmailMailingBulkActionDTO> EMAIL_BODY = new Property<>(EmailMailingBulkActionDTO.class, "emailBody", String.class);

    /**
     * Both strings start null, and no code here checks them for emptiness or length.
     */
    private String emailSubject;
    private String emailBody;

    public String getEmailBody() {
        return emailBody;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailBody(final String emailBody) {
        this.emailBody = emailBody;
    }

    public void setEmailSubject(final String emailSubject) {
        this.emailSubject = emailSubject;
    }
}
