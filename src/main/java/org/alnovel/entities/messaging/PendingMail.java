/*
 * Keeps an e-mail as a row in pending_mails: sender and recipient names and addresses, subject,
 * body, date and an unsubscribe key, tied to a required Configuration. Callers fill the fields
 * through the setters before persisting. The network is not stored but read from the configuration
 * each time getNetwork is called.
 */
package org.alnovel.entities.messaging;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;

/**
 * An e-mail stored to be sent later by the mail processing task, which removes it once handled
 */
@Entity
@Table(name = "pending_mails")
public class PendingMail extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    /**
     * The join column is not nullable, so a configuration must be set before the row is persisted
     * or the insert fails. It is loaded lazily on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id", nullable = false)
    private Configuration configuration;

    /**
     * Mapped as a TIMESTAMP, so both the date and the time of day are kept.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    @Basic
    @Column(name = "from_name")
    private String fromName;

    @Basic
    @Column(name = "from_email")
    private String fromEmail;

    @Basic
    @Column(name = "to_name")
    private String toName;

    @Basic
    @Column(name = "to_email")
    private String toEmail;

    @Basic
    @Column(name = "subject")
    private String subject;

    /**
     * Mapped as a large object, so the body is not limited by the default column length, unlike
     * subject and the other string fields.
     */
    @Basic
    @Lob
    @Column(name = "body")
    private String body;

    /**
     * Stored as given. Nothing in this class generates or checks the key.
     */
    @Basic
    @Column(name = "key_for_email_unsubscribe")
    private String keyForEmailUnsubscribe;

    public String getBody() {
        return body;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Date getDate() {
        return date;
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

    @Override
    public Network getNetwork() {
        // Throws NullPointerException when no configuration is set, as on a new instance, because
        // the network comes only from the configuration.
        return configuration.getNetwork();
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

    public void setBody(final String body) {
        this.body = body;
    }

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setDate(final Date date) {
        this.date = date;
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

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setToEmail(final String toEmail) {
        this.toEmail = toEmail;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }

}
