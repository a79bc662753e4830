/*
 * Adds a subject string and a body string to the dto and user already carried by
 * MailingListPreviewData, so one object holds the bulk action, a single user and the email text
 * together.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;

/**
 * Data for a email mailing preview.
 */
public class EmailMailingPreviewData extends MailingListPreviewData {

    private static final long serialVersionUID = 1L;

    public static final Property<String, EmailMailingPreviewData> SUBJECT = new Property<>(EmailMailingPreviewData.class, "subject", String.class);
    public static final Property<String, EmailMailingPreviewData> BODY = new Property<>(EmailMailingPreviewData.class, "body", String.class);

    /**
     * Both start null until their setters run.
     */
    private String subject;
    private String body;

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }
}
