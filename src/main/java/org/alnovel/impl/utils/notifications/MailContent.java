package org.alnovel.impl.utils.notifications;

/**
 * The subject and body of an e-mail, before the e-mail template is applied
 */
public class MailContent {

    private final String subject;
    private final String body;

    public MailContent(final String subject, final String body) {
        this.subject = subject;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public String toString() {
        return subject;
    }
}
