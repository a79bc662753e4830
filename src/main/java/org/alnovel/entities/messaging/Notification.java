/*
 * Base mapping for notifications in the notifications table; the subclass column picks the
 * concrete class, and that class supplies the type through getType. A notification belongs to one
 * user and may name a related user and an entity id. It holds a mail subject, HTML text, SMS text
 * and an FCM configuration string, plus skip-email, skip-SMS, read and processed flags. Its
 * network is not stored but taken from the user on each call.
 */
package org.alnovel.entities.messaging;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.messaging.notifications.INotificationType;
import org.alnovel.model.utils.Location;

/**
 * A notification sent to a user
 */
@Entity
@Table(name = "notifications")
@DiscriminatorColumn(name = "subclass")
public abstract class Notification extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * A bare id with no type stored next to it, so this class does not record which kind of entity
     * it refers to.
     */
    @Basic
    @Column(name = "entity_id")
    private Long entityId;

    @Basic
    @Column(name = "fcm_configuration")
    private String fcmConfiguration;

    /**
     * htmlText and sms are large objects, while mailSubject is a plain column.
     */
    @Lob
    @Basic
    @Column(name = "html_text")
    private String htmlText;

    /**
     * Stored by constant name; renaming a Location constant would make existing rows fail to load.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "location")
    private Location location;

    @Basic
    @Column(name = "mail_subject")
    private String mailSubject;

    /**
     * A new notification is sent by NotificationSendingBackgroundTask, so it is processed from the start
     */
    @Basic
    @Column(name = "processed")
    private boolean processed = true;

    @Basic
    @Column(name = "read")
    private boolean read;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "related_user_id")
    private BasicUser relatedUser;

    /**
     * skipEmail and skipSms default to false, unlike processed, which starts true.
     */
    @Basic
    @Column(name = "skip_email")
    private boolean skipEmail;

    @Basic
    @Column(name = "skip_sms")
    private boolean skipSms;

    @Lob
    @Basic
    @Column(name = "sms")
    private String sms;

    /**
     * getNetwork needs this set, even though the column mapping allows null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser user;

    public Date getDate() {
        return date;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getFcmConfiguration() {
        return fcmConfiguration;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public Location getLocation() {
        return location;
    }

    public String getMailSubject() {
        return mailSubject;
    }

    /**
     * Derived from the user on each call rather than stored, so with a null user this throws
     * NullPointerException.
     */
    @Override
    public Network getNetwork() {
        return user.getNetwork();
    }

    public BasicUser getRelatedUser() {
        return relatedUser;
    }

    public String getSms() {
        return sms;
    }

    public BasicUser getUser() {
        return user;
    }

    public boolean isProcessed() {
        return processed;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSkipEmail() {
        return skipEmail;
    }

    public boolean isSkipSms() {
        return skipSms;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setFcmConfiguration(final String fcmConfiguration) {
        this.fcmConfiguration = fcmConfiguration;
    }

    public void setHtmlText(final String htmlText) {
        this.htmlText = htmlText;
    }

    public void setLocation(final Location location) {
        this.location = location;
    }

    public void setMailSubject(final String mailSubject) {
        this.mailSubject = mailSubject;
    }

    public void setProcessed(final boolean processed) {
        this.processed = processed;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }

    public void setRelatedUser(final BasicUser relatedUser) {
        this.relatedUser = relatedUser;
    }

    public void setSkipEmail(final boolean skipEmail) {
        this.skipEmail = skipEmail;
    }

    public void setSkipSms(final boolean skipSms) {
        this.skipSms = skipSms;
    }

    public void setSms(final String sms) {
        this.sms = sms;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

    /**
     * @return The type of the notification
     */
    public abstract INotificationType getType();

}
