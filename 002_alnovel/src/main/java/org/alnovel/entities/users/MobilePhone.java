/*
 * Maps a phone row with the discriminator MOBILE that can also serve as a login principal, and
 * keeps the SMS verification state: the code sent, when it was sent, failed attempts and the date
 * verification succeeded. As a principal it answers with itself for the mobile phone and with its
 * user for the basic user, and returns null for every other kind of principal. The principal text
 * and type are worked out on each call through the invocation context, not stored. Deleting the
 * phone also deletes its pins, sessions, identity provider links, OIDC authorizations and redirect
 * executions through REMOVE cascades.
 */
package org.alnovel.entities.users;

import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.UserPrincipal;
import org.alnovel.model.users.phones.PhoneNature;

@Entity
@DiscriminatorValue("MOBILE")
public class MobilePhone extends Phone implements UserPrincipal {

    static final long serialVersionUID = -6669831341027046062L;

    /**
     * isVerified depends only on whether this date is set.
     */
    @Basic
    @Column(name = "verification_date")
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date verificationDate;
    @Basic
    @Column(name = "verification_code_send_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date verificationCodeSendDate;
    @Basic
    @Column(name = "verification_code")
    private String verificationCode;
    @Basic
    @Column(name = "failed_verification_attempts")
    private Integer failedVerificationAttempts;
    /**
     * Boxed and nullable; isEnabledForSms reads both null and FALSE as false.
     */
    @Basic
    @Column(name = "enabled_for_sms")
    private Boolean enabledForSms;

    /**
     * mappedBy puts the foreign key on the Pin side, and REMOVE deletes these pins when the phone
     * is deleted; the sets below follow the same rule.
     */
    @OneToMany(mappedBy = "mobilePhone", cascade = CascadeType.REMOVE)
    private Set<Pin> pins;
    @OneToMany(mappedBy = "mobilePhone", cascade = CascadeType.REMOVE)
    private Set<Session> sessions;
    @OneToMany(mappedBy = "mobilePhone", cascade = CascadeType.REMOVE)
    private Set<UserIdentityProvider> userIdentityProviders;
    @OneToMany(mappedBy = "mobilePhone", cascade = CascadeType.REMOVE)
    private Set<OidcAuthorization> oidcAuthorization;
    @OneToMany(mappedBy = "mobilePhone", cascade = CascadeType.REMOVE)
    private Set<ExternalRedirectExecution> externalRedirectExecutions;

    /**
     * Like getAccount, getCustomFieldValue, getToken and getTrustedDevice, this returns null
     * because the phone itself is the principal.
     */
    @Override
    public AccessClient getAccessClient() {
        return null;
    }

    @Override
    public UserAccount getAccount() {
        return null;
    }

    @Override
    public BasicUser getBasicUser() {
        return getUser();
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return null;
    }

    public Integer getFailedVerificationAttempts() {
        return failedVerificationAttempts;
    }

    @Override
    public MobilePhone getMobilePhone() {
        return this;
    }

    @Override
    public PhoneNature getNature() {
        return PhoneNature.MOBILE;
    }

    @Override
    public String getPrincipal() {
        // The principal string is this phone as rendered by the context's formatter, so it changes
        // if that formatter's output changes.
        return InvocationContext.getFormatter(null).format(this, false);
    }

    @Override
    public PrincipalType getPrincipalType() {
        // Resolved through a service lookup each time, so the principal type is never kept on the
        // entity.
        return InvocationContext.bean(PrincipalTypeServiceLocal.class).getMobilePhone();
    }

    @Override
    public Token getToken() {
        return null;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return null;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public Date getVerificationCodeSendDate() {
        return verificationCodeSendDate;
    }

    public Date getVerificationDate() {
        return verificationDate;
    }

    public boolean isEnabledForSms() {
        return Boolean.TRUE.equals(enabledForSms);
    }

    public boolean isVerified() {
        // Calling setVerificationDate(null) makes the phone count as unverified again.
        return verificationDate != null;
    }

    public void setEnabledForSms(final boolean enabledForSms) {
        // The primitive argument is autoboxed, so after this call the field is never null again.
        this.enabledForSms = enabledForSms;
    }

    /**
     * Null is accepted, so code that increments the count has to handle a null starting value.
     */
    public void setFailedVerificationAttempts(final Integer failedVerificationAttempts) {
        this.failedVerificationAttempts = failedVerificationAttempts;
    }

    public void setVerificationCode(final String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setVerificationCodeSendDate(final Date verificationCodeSendDate) {
        this.verificationCodeSendDate = verificationCodeSendDate;
    }

    public void setVerificationDate(final Date verificationDate) {
        this.verificationDate = verificationDate;
    }

}
