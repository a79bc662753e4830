/*
 * Form data for sending an invite: the editable DTO plus the subject, body and recipient limit
 * that accompany it.
 */
package org.alnovel.model.messaging.invite;

import org.alnovel.model.Bean;

/**
 * Data for send invite message.
 */
public class SendInviteMessageData extends Bean {

    private static final long serialVersionUID = 1L;

    private String body;
    private SendInviteMessageDTO dto;
    /**
     * Primitive int, so it reads 0 until set; nothing in this class checks it against the size of
     * the DTO's email list.
     */
    private int maxRecipients;
    private String subject;

    public String getBody() {
        return body;
    }

    public SendInviteMessageDTO getDto() {
        return dto;
    }

    public int getMaxRecipients() {
        return maxRecipients;
    }

    public String getSubject() {
        return subject;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setDto(final SendInviteMessageDTO dto) {
        this.dto = dto;
    }

    public void setMaxRecipients(final int maxRecipients) {
        this.maxRecipients = maxRecipients;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }
}
