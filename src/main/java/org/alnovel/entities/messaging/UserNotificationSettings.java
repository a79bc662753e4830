/*
 * JPA entity for a user's notification settings, stored under discriminator USER beside the other
 * settings kinds. It owns two child collections through cascades and four nullable mailing flags.
 * Flags read false unless true was stored.
 */
package org.alnovel.entities.messaging;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

/**
 * Represents the notifications settings of an user
 *
 */
@Entity
@DiscriminatorValue("USER")
public class UserNotificationSettings extends NotificationSettings {

    /**
     * The child side owns the link through its notificationSettings field, so an element is saved
     * with this parent only if that field points back here. All operations cascade. The type order
     * applies when the set is loaded from the database, not to this initial HashSet.
     */
    @OneToMany(mappedBy = "notificationSettings", cascade = CascadeType.ALL)
    @OrderBy("type")
    private Set<UserNotificationTypeSettings> notificationTypeSettings = new HashSet<UserNotificationTypeSettings>();

    /**
     * Nullable wrapper so a missing column value can be stored; the is-getters read null as false.
     */
    @Basic(optional = true)
    @Column(name = "fwd_message_to_email")
    private Boolean                           fwdMessageToEmail;

    @Basic(optional = true)
    @Column(name = "email_mailings")
    private Boolean                           emailMailings;

    @Basic(optional = true)
    @Column(name = "sms_mailings")
    private Boolean                           smsMailings;

    @Basic(optional = true)
    @Column(name = "app_mailings")
    private Boolean                           appMailings;

    /**
     * Owned by the child's settings field. With orphanRemoval, taking an element out of this set
     * deletes its row on flush.
     */
    @OneToMany(mappedBy = "settings", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<UserAccountNotificationSettings> accountNotificationSettings = new HashSet<UserAccountNotificationSettings>();

    static final long                         serialVersionUID = 7426478017657612125L;

    public Set<UserAccountNotificationSettings> getAccountNotificationSettings() {
        return accountNotificationSettings;
    }

    public Set<UserNotificationTypeSettings> getNotificationTypeSettings() {
        return notificationTypeSettings;
    }

    /**
     * Boolean.TRUE.equals maps null and false to false, so a never-set flag reads false; the same
     * holds for the other three getters.
     */
    public boolean isAppMailings() {
        return Boolean.TRUE.equals(appMailings);
    }

    public boolean isEmailMailings() {
        return Boolean.TRUE.equals(emailMailings);
    }

    public boolean isFwdMessageToEmail() {
        return Boolean.TRUE.equals(fwdMessageToEmail);
    }

    public boolean isSmsMailings() {
        return Boolean.TRUE.equals(smsMailings);
    }

    public void setAccountNotificationSettings(final Set<UserAccountNotificationSettings> accountNotificationSettings) {
        this.accountNotificationSettings = accountNotificationSettings;
    }

    /**
     * Takes a Boolean, so unlike the other flag setters it can store null, which the getter then
     * reads as false.
     */
    public void setAppMailings(final Boolean appMailings) {
        this.appMailings = appMailings;
    }

    /**
     * The primitive argument is boxed, so this setter can store true or false but never null.
     */
    public void setEmailMailings(final boolean emailMailings) {
        this.emailMailings = emailMailings;
    }

    public void setFwdMessageToEmail(final boolean fwdMessageToEmail) {
        this.fwdMessageToEmail = fwdMessageToEmail;
    }

    /**
     * Replaces the whole set; each element still needs its own notificationSettings field set to
     * this object to be linked when saved.
     */
    public void setNotificationTypeSettings(final Set<UserNotificationTypeSettings> notificationTypeSettings) {
        this.notificationTypeSettings = notificationTypeSettings;
    }

    public void setSmsMailings(final boolean smsMailings) {
        this.smsMailings = smsMailings;
    }

}
