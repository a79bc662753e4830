/*
 * Gathers what a public registration needs around the PublicRegistrationDTO being filled in: phone
 * limits and phone flags, password entry data, a captcha input, selectable agreements and identity
 * providers, a confirmation password input and a broker user. It extends the abstract registration
 * data and adds only stored fields with plain getters and setters. Each field is named by a
 * Property or ListProperty constant whose string equals the field name. No method checks one field
 * against another, so the phone limits, for example, are never compared with the phone lists in
 * the DTO.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.CaptchaInputDTO;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.users.phones.LandLinePhoneData;

/**
 * Data for a public registration.
 */
public class PublicRegistrationData extends AbstractRegistrationData {

    private static final long serialVersionUID = 1L;

    /**
     * The DTO is held by reference in its own field, so the data object and the DTO it carries are
     * two objects. Calling setDto replaces the earlier DTO in this object.
     */
    public static final Property<PublicRegistrationDTO, PublicRegistrationData> DTO = new Property<>(PublicRegistrationData.class, "dto", PublicRegistrationDTO.class);
    public static final Property<LandLinePhoneData, PublicRegistrationData> LAND_LINE_PHONE_DATA = new Property<>(PublicRegistrationData.class, "landLinePhoneData", LandLinePhoneData.class);
    public static final Property<Boolean, PublicRegistrationData> CAN_CREATE_LANDLINE_PHONE = new Property<>(PublicRegistrationData.class, "canCreateLandlinePhone", Boolean.class);
    /**
     * The two phone limits are typed Integer in their constants but are primitive int fields. An
     * unset limit therefore reads 0 rather than null, and a reader cannot tell an unset limit from
     * a limit of zero.
     */
    public static final Property<Integer, PublicRegistrationData> MAX_MOBILE_PHONES = new Property<>(PublicRegistrationData.class, "maxMobilePhones", Integer.class);
    public static final Property<Integer, PublicRegistrationData> MAX_LAND_LINE_PHONES = new Property<>(PublicRegistrationData.class, "maxLandLinePhones", Integer.class);
    /**
     * List-valued entries use a ListProperty with the element type rather than a Property of List.
     * Their fields are null until a setter runs, not empty lists.
     */
    public static final ListProperty<PasswordRegistrationData, PublicRegistrationData> PASSWORDS_DATA = new ListProperty<>(PublicRegistrationData.class, "passwordsData", PasswordRegistrationData.class);
    public static final Property<CaptchaInputDTO, PublicRegistrationData> CAPTCHA_INPUT = new Property<>(PublicRegistrationData.class, "captchaInput", CaptchaInputDTO.class);
    /**
     * Agreements here are a List of AgreementVO, while the DTO keeps its agreements as a Set. The
     * two are separate collections, and nothing in this class copies one into the other.
     */
    public static final ListProperty<AgreementVO, PublicRegistrationData> AGREEMENTS = new ListProperty<>(PublicRegistrationData.class, "agreements", AgreementVO.class);
    public static final ListProperty<IdentityProviderVO, PublicRegistrationData> IDENTITY_PROVIDERS = new ListProperty<>(PublicRegistrationData.class, "identityProviders", IdentityProviderVO.class);
    public static final Property<CredentialInputDTO, PublicRegistrationData> CONFIRMATION_PASSWORD_INPUT = new Property<>(PublicRegistrationData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<UserVO, PublicRegistrationData> BROKER = new Property<>(PublicRegistrationData.class, "broker", UserVO.class);
    public static final Property<Boolean, PublicRegistrationData> MOBILE_REQUIRED = new Property<>(PublicRegistrationData.class, "mobileRequired", Boolean.class);

    private PublicRegistrationDTO dto;
    private LandLinePhoneData landLinePhoneData;
    /**
     * canCreateLandlinePhone and mobileRequired default to false, so a new instance neither allows
     * a landline nor requires a mobile until they are set.
     */
    private boolean canCreateLandlinePhone;
    private int maxMobilePhones;
    private int maxLandLinePhones;
    private List<PasswordRegistrationData> passwordsData;
    private CaptchaInputDTO captchaInput;
    private List<AgreementVO> agreements;
    private List<IdentityProviderVO> identityProviders;
    private CredentialInputDTO confirmationPasswordInput;
    private UserVO broker;
    private boolean mobileRequired;

    public List<AgreementVO> getAgreements() {
        return agreements;
    }

    public UserVO getBroker() {
        return broker;
    }

    public CaptchaInputDTO getCaptchaInput() {
        return captchaInput;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public PublicRegistrationDTO getDto() {
        return dto;
    }

    public List<IdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public LandLinePhoneData getLandLinePhoneData() {
        return landLinePhoneData;
    }

    public int getMaxLandLinePhones() {
        return maxLandLinePhones;
    }

    public int getMaxMobilePhones() {
        return maxMobilePhones;
    }

    /**
     * Like the other list getters, this returns the stored list itself, so changes made through it
     * show in this object.
     */
    public List<PasswordRegistrationData> getPasswordsData() {
        return passwordsData;
    }

    public boolean isCanCreateLandlinePhone() {
        return canCreateLandlinePhone;
    }

    public boolean isMobileRequired() {
        return mobileRequired;
    }

    public void setAgreements(final List<AgreementVO> agreements) {
        this.agreements = agreements;
    }

    public void setBroker(final UserVO broker) {
        this.broker = broker;
    }

    public void setCanCreateLandlinePhone(final boolean canCreateLandlinePhone) {
        this.canCreateLandlinePhone = canCreateLandlinePhone;
    }

    public void setCaptchaInput(final CaptchaInputDTO captchaInput) {
        this.captchaInput = captchaInput;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setDto(final PublicRegistrationDTO dto) {
        this.dto = dto;
    }

    public void setIdentityProviders(final List<IdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setLandLinePhoneData(final LandLinePhoneData landLinePhoneData) {
        this.landLinePhoneData = landLinePhoneData;
    }

    public void setMaxLandLinePhones(final int maxLandLinePhones) {
        this.maxLandLinePhones = maxLandLinePhones;
    }

    public void setMaxMobilePhones(final int maxMobilePhones) {
        this.maxMobilePhones = maxMobilePhones;
    }

    public void setMobileRequired(final boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

    public void setPasswordsData(final List<PasswordRegistrationData> passwordsData) {
        this.passwordsData = passwordsData;
    }
}
