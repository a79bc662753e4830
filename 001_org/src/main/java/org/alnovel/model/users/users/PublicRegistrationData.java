package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.CaptchaInputDTO;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.phones.LandLinePhoneData;
import org.alnovel.model.users.phones.PhoneConfigurationData;

/**
 * Data for a public registration.
 */
public class PublicRegistrationData extends AbstractRegistrationData {

    private static final long serialVersionUID = 1L;

    public static final Property<PublicRegistrationDTO, PublicRegistrationData> DTO = new Property<>(PublicRegistrationData.class, "dto", PublicRegistrationDTO.class);
    public static final Property<String, PublicRegistrationData> NAME_LABEL = new Property<>(PublicRegistrationData.class, "nameLabel", String.class);
    public static final Property<PhoneConfigurationData, PublicRegistrationData> PHONE_CONFIGURATION = new Property<>(PublicRegistrationData.class, "phoneConfiguration", PhoneConfigurationData.class);
    public static final Property<LandLinePhoneData, PublicRegistrationData> LAND_LINE_PHONE_DATA = new Property<>(PublicRegistrationData.class, "landLinePhoneData", LandLinePhoneData.class);
    public static final Property<Boolean, PublicRegistrationData> CAN_CREATE_LANDLINE_PHONE = new Property<>(PublicRegistrationData.class, "canCreateLandlinePhone", Boolean.class);
    public static final Property<Integer, PublicRegistrationData> MAX_MOBILE_PHONES = new Property<>(PublicRegistrationData.class, "maxMobilePhones", Integer.class);
    public static final Property<Integer, PublicRegistrationData> MAX_LAND_LINE_PHONES = new Property<>(PublicRegistrationData.class, "maxLandLinePhones", Integer.class);
    public static final Property<AddressConfigurationData, PublicRegistrationData> ADDRESS_CONFIGURATION = new Property<>(PublicRegistrationData.class, "addressConfiguration", AddressConfigurationData.class);
    public static final Property<Boolean, PublicRegistrationData> IMAGE_REQUIRED = new Property<>(PublicRegistrationData.class, "imageRequired", Boolean.class);
    public static final Property<Boolean, PublicRegistrationData> CAN_CREATE_IMAGES = new Property<>(PublicRegistrationData.class, "canCreateImages", Boolean.class);
    public static final Property<Integer, PublicRegistrationData> MAX_IMAGES = new Property<>(PublicRegistrationData.class, "maxImages", Integer.class);
    public static final ListProperty<PasswordRegistrationData, PublicRegistrationData> PASSWORDS_DATA = new ListProperty<>(PublicRegistrationData.class, "passwordsData", PasswordRegistrationData.class);
    public static final Property<CaptchaInputDTO, PublicRegistrationData> CAPTCHA_INPUT = new Property<>(PublicRegistrationData.class, "captchaInput", CaptchaInputDTO.class);
    public static final ListProperty<AgreementVO, PublicRegistrationData> AGREEMENTS = new ListProperty<>(PublicRegistrationData.class, "agreements", AgreementVO.class);
    public static final ListProperty<IdentityProviderVO, PublicRegistrationData> IDENTITY_PROVIDERS = new ListProperty<>(PublicRegistrationData.class, "identityProviders", IdentityProviderVO.class);
    public static final Property<CredentialInputDTO, PublicRegistrationData> CONFIRMATION_PASSWORD_INPUT = new Property<>(PublicRegistrationData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<UserVO, PublicRegistrationData> BROKER = new Property<>(PublicRegistrationData.class, "broker", UserVO.class);
    public static final Property<Boolean, PublicRegistrationData> EMAIL_REQUIRED = new Property<>(PublicRegistrationData.class, "emailRequired", Boolean.class);
    public static final Property<Boolean, PublicRegistrationData> MOBILE_REQUIRED = new Property<>(PublicRegistrationData.class, "mobileRequired", Boolean.class);

    private PublicRegistrationDTO dto;
    private String nameLabel;
    private PhoneConfigurationData phoneConfiguration;
    private LandLinePhoneData landLinePhoneData;
    private boolean canCreateLandlinePhone;
    private int maxMobilePhones;
    private int maxLandLinePhones;
    private AddressConfigurationData addressConfiguration;
    private boolean imageRequired;
    private boolean canCreateImages;
    private int maxImages;
    private List<PasswordRegistrationData> passwordsData;
    private CaptchaInputDTO captchaInput;
    private List<AgreementVO> agreements;
    private List<IdentityProviderVO> identityProviders;
    private CredentialInputDTO confirmationPasswordInput;
    private UserVO broker;
    private boolean emailRequired;
    private boolean mobileRequired;

    public AddressConfigurationData getAddressConfiguration() {
        return addressConfiguration;
    }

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

    public int getMaxImages() {
        return maxImages;
    }

    public int getMaxLandLinePhones() {
        return maxLandLinePhones;
    }

    public int getMaxMobilePhones() {
        return maxMobilePhones;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public List<PasswordRegistrationData> getPasswordsData() {
        return passwordsData;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public boolean isCanCreateImages() {
        return canCreateImages;
    }

    public boolean isCanCreateLandlinePhone() {
        return canCreateLandlinePhone;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public boolean isImageRequired() {
        return imageRequired;
    }

    public boolean isMobileRequired() {
        return mobileRequired;
    }

    public void setAddressConfiguration(final AddressConfigurationData addressConfiguration) {
        this.addressConfiguration = addressConfiguration;
    }

    public void setAgreements(final List<AgreementVO> agreements) {
        this.agreements = agreements;
    }

    public void setBroker(final UserVO broker) {
        this.broker = broker;
    }

    public void setCanCreateImages(final boolean canCreateImages) {
        this.canCreateImages = canCreateImages;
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

    public void setEmailRequired(final boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public void setIdentityProviders(final List<IdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setImageRequired(final boolean imageRequired) {
        this.imageRequired = imageRequired;
    }

    public void setLandLinePhoneData(final LandLinePhoneData landLinePhoneData) {
        this.landLinePhoneData = landLinePhoneData;
    }

    public void setMaxImages(final int maxImages) {
        this.maxImages = maxImages;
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

    public void setNameLabel(final String nameLabel) {
        this.nameLabel = nameLabel;
    }

    public void setPasswordsData(final List<PasswordRegistrationData> passwordsData) {
        this.passwordsData = passwordsData;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }
}
