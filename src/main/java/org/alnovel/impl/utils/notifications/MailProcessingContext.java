/*
 * A mutable holder for one outgoing e-mail: sender and recipient names and addresses, subject,
 * body, attachments and a few ids and keys. Every property is a plain field with a getter and a
 * setter that store and return the value as given, with no checks or copying, so any property may
 * be null and a caller that later changes the attachments list changes this context too.
 */
package org.alnovel.impl.utils.notifications;

import java.io.Serializable;
import java.util.List;

import org.alnovel.model.utils.FileInfo;

/**
 * An e-mail ready to be sent, with the template already applied. It is serialized as JSON into
 * the background task which sends it.
 */
public class MailProcessingContext implements Serializable {

    /**
     * Fixed at 1, so instances written by Java serialization stay readable only while the field
     * set keeps a compatible shape.
     */
    private static final long serialVersionUID = 1L;

    private String fromName;
    private String fromEmail;
    private String toName;
    private String toEmail;
    private String subject;
    private String body;
    /**
     * Boxed ids, so a context can be built without them and they read back as null.
     */
    private Long configurationId;
    private Long networkId;
    private String keyForEmailUnsubscribe;
    private String apiUrl;
    /**
     * The list reference is kept as passed, not copied; it may be null when there are no
     * attachments.
     */
    private List<FileInfo> attachments;

    public String getApiUrl() {
        return apiUrl;
    }

    public List<FileInfo> getAttachments() {
        return attachments;
    }

    public String getBody() {
        return body;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public String getFromName() {
        return fromName;
    }

    public String getKeyForEmailUnsubscribe() {
        return keyForEmailUnsubscribe;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public String getSubject() {
        return subject;
    }

    public String getToEmail() {
        return toEmail;
    }

    public String getToName() {
        return toName;
    }

    public void setApiUrl(final String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAttachments(final List<FileInfo> attachments) {
        this.attachments = attachments;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setConfigurationId(final Long configurationId) {
        this.configurationId = configurationId;
    }

    public void setFromEmail(final String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setKeyForEmailUnsubscribe(final String keyForEmailUnsubscribe) {
        this.keyForEmailUnsubscribe = keyForEmailUnsubscribe;
    }

    public void setNetworkId(final Long networkId) {
        this.networkId = networkId;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setToEmail(final String toEmail) {
        this.toEmail = toEmail;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }

    @Override
    public String toString() {
        // Only the recipient address and the subject are joined, so a log line stays short and the
        // body is never printed: toEmail "x" with subject "Hi" gives "x: Hi", and a missing field
        // prints as "null".
        return toEmail + ": " + subject;
    }
}
