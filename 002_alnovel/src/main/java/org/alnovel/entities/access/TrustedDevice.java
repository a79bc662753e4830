/*
 * Maps a user's trusted device as a JPA entity that also serves as a UserPrincipal. Principal
 * accessors that do not apply to a device return null, while getBasicUser, getNetwork and
 * getTrustedDevice resolve through the owning user or the device itself. Sessions, pins and
 * confirmations each hold the owning trustedDevice field, so addSession sets that side as well as
 * the local set.
 */
package org.alnovel.entities.access;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.UserPrincipal;
import org.alnovel.utils.CollectionHelper;

/**
 * The key must be unique across all devices, while an activation code need only be unique per
 * user; since activation_code is nullable, one user may have several devices without a code.
 */
@Entity
@Table(name = "trusted_devices", uniqueConstraints = {
        @UniqueConstraint(columnNames = { "user_id", "activation_code" }), @UniqueConstraint(columnNames = { "key" }) })
public class TrustedDevice extends NamedEntity implements UserPrincipal {

    static final long serialVersionUID = 9180612966938007903L;

    @Basic
    @Column(name = "key")
    private String key;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date", nullable = false)
    @ReadOnlyFromDTO
    private Date date;

    @Basic
    @Column(name = "activation_code", nullable = true)
    private String activationCode;

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private BasicUser user;

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name = "target_mobile_phone_id", nullable = true)
    private MobilePhone targetMobilePhone;

    // Inverse side only: the link is stored by the pin entities, not by this set.
    @OneToMany(mappedBy = "trustedDevice")
    private Set<Pin> pins;

    // Initialised so addSession works on a new device; setSessions can replace the whole set.
    @OneToMany(mappedBy = "trustedDevice")
    private Set<Session> sessions = new HashSet<Session>();

    // Deleting a device also deletes its confirmations; pins and sessions are not cascaded.
    @OneToMany(mappedBy = "trustedDevice", cascade = CascadeType.REMOVE)
    private Set<DeviceConfirmation> deviceConfirmations;

    // Sets the owning side on the session first, because only that field is written to the
    // database; adding to this set alone would not persist the link.
    public void addSession(final Session session) {
        session.setTrustedDevice(this);
        getSessions().add(session);
    }

    @Override
    public AccessClient getAccessClient() {
        return null;
    }

    @Override
    public UserAccount getAccount() {
        return null;
    }

    public String getActivationCode() {
        return activationCode;
    }

    @Override
    public BasicUser getBasicUser() {
        return getUser();
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return null;
    }

    public Date getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    @Override
    public MobilePhone getMobilePhone() {
        return null;
    }

    @Override
    public Network getNetwork() {
        // Reaches through the lazily loaded user, so user must already be set, as the non-null
        // column requires.
        return user.getNetwork();
    }

    // A Set has no defined order, so this gives a well-defined pin only when the device holds
    // exactly one.
    public Pin getPin() {
        return CollectionHelper.first(pins);
    }

    @Override
    public String getPrincipal() {
        return null;
    }

    @Override
    public PrincipalType getPrincipalType() {
        // Looks the service up through InvocationContext on each call instead of keeping a
        // reference in the entity.
        return InvocationContext.bean(PrincipalTypeServiceLocal.class).getTrustedDevice();
    }

    public Set<Session> getSessions() {
        return sessions;
    }

    public MobilePhone getTargetMobilePhone() {
        return targetMobilePhone;
    }

    @Override
    public Token getToken() {
        return null;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return this;
    }

    public BasicUser getUser() {
        return user;
    }

    public void setActivationCode(final String activationCode) {
        this.activationCode = activationCode;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setSessions(final Set<Session> sessions) {
        this.sessions = sessions;
    }

    public void setTargetMobilePhone(final MobilePhone targetMobilePhone) {
        this.targetMobilePhone = targetMobilePhone;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

}
