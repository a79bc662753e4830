/*
 * A JPA entity for a user's mobile phone, stored as the MOBILE kind of Phone. It serves both as a
 * login principal (UserPrincipal) and as the holder of one-time passwords (OtpOwner). Its own
 * state is a verification timestamp and an SMS flag. The user comes from the inherited Phone, and
 * several access records hang off the phone through mappedBy collections.
 */
package org.alnovel.entities.users;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.EntityFormatter;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.BuiltinPrincipalTypeResolver;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.Otp;
import org.alnovel.entities.access.OtpOwner;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.users.phones.PhoneNature;

@Entity
@DiscriminatorValue("MOBILE")
public class MobilePhone extends Phone implements UserPrincipal, OtpOwner {

    static final long          serialVersionUID = 8740485982648758386L;
    /**
     * A null value means the phone is not verified. isVerified checks only this field, so setting
     * it back to null makes the phone unverified again.
     */
    @Basic
    @Column(name = "verification_date")
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date               verificationDate;
    /**
     * A Boolean wrapper, so the column can hold null. isEnabledForSms reads null as false, while
     * the setter always stores a non-null value.
     */
    @Basic
    @Column(name = "enabled_for_sms")
    private Boolean            enabledForSms;
    /**
     * With cascade REMOVE, deleting this phone also deletes its pins. The same holds for every
     * collection below, and each is owned by the mobilePhone field on the other entity.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "mobilePhone")
    private Set<Pin>           pins;
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "mobilePhone")
    private Set<Session>       sessions;
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "mobilePhone")
    private Set<UserIdentityProvider> userIdentityProviders;
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "mobilePhone")
    private Set<OidcAuthorization> oidcAuthorization;

    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "mobilePhone")
    private Set<ExternalRedirectExecution> externalRedirectExecutions;
    /**
     * This is the only collection set to an empty set up front, so getOtps on a new, unsaved phone
     * returns an empty set rather than null.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "mobilePhone")
    private Set<Otp>           otps             = new HashSet<Otp>();

    /**
     * A mobile phone principal carries no access client, account type, custom field value, token
     * or trusted device, so these getters return null and callers must allow for that.
     */
    @Override
    public AccessClient getAccessClient() {
        // Not supported
        return null;
    }

    @Override
    public UserAccountType getAccountType() {
        // No accounts
        return null;
    }

    /**
     * getBasicUser and getOtpUser both return the owning user inherited from Phone.
     */
    @Override
    public BasicUser getBasicUser() {
        return getUser();
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        // This principal type has no custom field values
        return null;
    }

    /**
     * Returning itself lets code that handles any UserPrincipal reach the phone directly.
     */
    @Override
    public MobilePhone getMobilePhone() {
        return this;
    }

    @Override
    public PhoneNature getNature() {
        return PhoneNature.MOBILE;
    }

    /**
     * This matches the Otp property that setAsOwnerFor fills in, and the mappedBy name of otps.
     */
    @Override
    public String getOtpOwnerPathName() {
        return "mobilePhone";
    }

    @Override
    public Set<Otp> getOtps() {
        return otps;
    }

    @Override
    public BasicUser getOtpUser() {
        return getUser();
    }

    @Override
    public String getPrincipal() {
        // The principal text is the phone number as EntityFormatter formats it, with its boolean
        // option set to false.
        return EntityFormatter.get().formatPhone(this, false);
    }

    @Override
    public PrincipalType getPrincipalType() {
        return BuiltinPrincipalTypeResolver.resolve(ExistingBuiltInPrincipalType.MOBILE_PHONE);
    }

    @Override
    public Token getToken() {
        // Not supported
        return null;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return null;
    }

    public Date getVerificationDate() {
        return verificationDate;
    }

    public boolean isEnabledForSms() {
        return Boolean.TRUE.equals(enabledForSms);
    }

    public boolean isVerified() {
        return verificationDate != null;
    }

    /**
     * Only the Otp side of the link is written. Because otps is mapped by that field, the
     * in-memory otps set is not updated by this call.
     */
    @Override
    public void setAsOwnerFor(final Otp otp) {
        otp.setMobilePhone(this);
    }

    /**
     * The primitive is boxed, so after this call enabledForSms is never null.
     */
    public void setEnabledForSms(final boolean enabled) {
        enabledForSms = enabled;
    }

    public void setVerificationDate(final Date verificationDate1) {
        verificationDate = verificationDate1;
    }
}
