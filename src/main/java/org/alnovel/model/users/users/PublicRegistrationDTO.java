/*
 * Holds the inputs of a public registration beyond those in the abstract registration DTO it
 * extends: chosen agreements, a captcha response, several optional string tokens, an agreement
 * flag and a user agent id. Each has a plain getter and setter and a Property constant whose
 * string equals the field name. Reference fields default to null and the flag to false, so an
 * input that was never supplied reads as null rather than as an empty value.
 */
package org.alnovel.model.users.users;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.CaptchaResponseDTO;
import org.alnovel.model.access.agreements.AgreementVO;

/**
 * Data transfer object of a public registration.
 */
public class PublicRegistrationDTO extends AbstractUserRegistrationDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Agreements use a SetProperty and a Set field, so by the Set contract an agreement equal to
     * one already held appears only once. The boolean agreement flag below is a separate field and
     * is not derived from this set.
     */
    public static final SetProperty<AgreementVO, PublicRegistrationDTO> AGREEMENTS = new SetProperty<>(PublicRegistrationDTO.class, "agreements", AgreementVO.class);
    public static final Property<String, PublicRegistrationDTO> IDENTITY_PROVIDER_REQUEST_ID = new Property<>(PublicRegistrationDTO.class, "identityProviderRequestId", String.class);
    public static final Property<CaptchaResponseDTO, PublicRegistrationDTO> CAPTCHA_RESPONSE = new Property<>(PublicRegistrationDTO.class, "captchaResponse", CaptchaResponseDTO.class);
    public static final Property<String, PublicRegistrationDTO> EXTERNAL_PAYMENT_TOKEN = new Property<>(PublicRegistrationDTO.class, "externalPaymentToken", String.class);
    public static final Property<String, PublicRegistrationDTO> INVITE_TOKEN = new Property<>(PublicRegistrationDTO.class, "inviteToken", String.class);
    public static final Property<Boolean, PublicRegistrationDTO> AGREEMENT = new Property<>(PublicRegistrationDTO.class, "agreement", Boolean.class);
    public static final Property<String, PublicRegistrationDTO> USER_AGENT_ID = new Property<>(PublicRegistrationDTO.class, "userAgentId", String.class);

    private Set<AgreementVO> agreements;
    private String identityProviderRequestId;
    private CaptchaResponseDTO captchaResponse;
    private String externalPaymentToken;
    private String inviteToken;
    /**
     * This single flag stays false until setAgreement is called, whatever the agreements set
     * holds.
     */
    private boolean agreement;
    private String userAgentId;

    /**
     * Returns the Set passed to setAgreements itself, not a copy, so a caller that changes it
     * changes this object's state; the result is null until the setter runs.
     */
    public Set<AgreementVO> getAgreements() {
        return agreements;
    }

    public CaptchaResponseDTO getCaptchaResponse() {
        return captchaResponse;
    }

    public String getExternalPaymentToken() {
        return externalPaymentToken;
    }

    public String getIdentityProviderRequestId() {
        return identityProviderRequestId;
    }

    public String getInviteToken() {
        return inviteToken;
    }

    public String getUserAgentId() {
        return userAgentId;
    }

    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(final boolean agreement) {
        this.agreement = agreement;
    }

    public void setAgreements(final Set<AgreementVO> agreements) {
        this.agreements = agreements;
    }

    public void setCaptchaResponse(final CaptchaResponseDTO captchaResponse) {
        this.captchaResponse = captchaResponse;
    }

    public void setExternalPaymentToken(final String externalPaymentToken) {
        this.externalPaymentToken = externalPaymentToken;
    }

    public void setIdentityProviderRequestId(final String identityProviderRequestId) {
        this.identityProviderRequestId = identityProviderRequestId;
    }

    public void setInviteToken(final String inviteToken) {
        this.inviteToken = inviteToken;
    }

    public void setUserAgentId(final String userAgentId) {
        this.userAgentId = userAgentId;
    }
}
