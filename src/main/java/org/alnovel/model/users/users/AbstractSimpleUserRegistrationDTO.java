/*
 * Carries contact, image and NFC token data on top of the fields inherited from UserDTO, and
 * AbstractUserRegistrationDTO adds passwords and a security question to it. Each public Property
 * or ListProperty constant pairs this class with a field name and an element type. Each field has
 * a getter and a setter that only store and return the reference, so a caller that changes a list
 * after setting it also changes what the DTO holds.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.tokens.NFCTagWithChallengeDTO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;

/**
 * Data transfer object of a abstract simple user registration.
 */
public abstract class AbstractSimpleUserRegistrationDTO extends UserDTO implements SimpleBasicUserRegistrationDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The name strings in these descriptors repeat the field names by hand, so renaming a field
     * such as addresses means editing its literal too; the element class matches the field's list
     * element type.
     */
    public static final ListProperty<UserAddressDTO, AbstractSimpleUserRegistrationDTO> ADDRESSES = new ListProperty<>(AbstractSimpleUserRegistrationDTO.class, "addresses", UserAddressDTO.class);
    public static final ListProperty<LandLinePhoneDTO, AbstractSimpleUserRegistrationDTO> LAND_LINE_PHONES = new ListProperty<>(AbstractSimpleUserRegistrationDTO.class, "landLinePhones", LandLinePhoneDTO.class);
    public static final ListProperty<MobilePhoneDTO, AbstractSimpleUserRegistrationDTO> MOBILE_PHONES = new ListProperty<>(AbstractSimpleUserRegistrationDTO.class, "mobilePhones", MobilePhoneDTO.class);
    public static final ListProperty<ImageVO, AbstractSimpleUserRegistrationDTO> UPLOADED_IMAGES = new ListProperty<>(AbstractSimpleUserRegistrationDTO.class, "uploadedImages", ImageVO.class);
    public static final ListProperty<ContactInfoDTO, AbstractSimpleUserRegistrationDTO> CONTACT_INFOS = new ListProperty<>(AbstractSimpleUserRegistrationDTO.class, "contactInfos", ContactInfoDTO.class);
    /**
     * This is a Property rather than a ListProperty because the nfcToken field holds a single
     * reference, not a list.
     */
    public static final Property<NFCTagWithChallengeDTO, AbstractSimpleUserRegistrationDTO> NFC_TOKEN = new Property<>(AbstractSimpleUserRegistrationDTO.class, "nfcToken", NFCTagWithChallengeDTO.class);

    /**
     * All six fields start null and nothing here replaces null with an empty list, so code that
     * iterates them must check for null first.
     */
    private List<UserAddressDTO> addresses;
    private List<LandLinePhoneDTO> landLinePhones;
    private List<MobilePhoneDTO> mobilePhones;
    private List<ImageVO> uploadedImages;
    private List<ContactInfoDTO> contactInfos;
    private NFCTagWithChallengeDTO nfcToken;

    public List<UserAddressDTO> getAddresses() {
        return addresses;
    }

    public List<ContactInfoDTO> getContactInfos() {
        return contactInfos;
    }

    public List<LandLinePhoneDTO> getLandLinePhones() {
        return landLinePhones;
    }

    public List<MobilePhoneDTO> getMobilePhones() {
        return mobilePhones;
    }

    public NFCTagWithChallengeDTO getNfcToken() {
        return nfcToken;
    }

    public List<ImageVO> getUploadedImages() {
        return uploadedImages;
    }

    public void setAddresses(final List<UserAddressDTO> addresses) {
        this.addresses = addresses;
    }

    public void setContactInfos(final List<ContactInfoDTO> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public void setLandLinePhones(final List<LandLinePhoneDTO> landLinePhones) {
        this.landLinePhones = landLinePhones;
    }

    public void setMobilePhones(final List<MobilePhoneDTO> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public void setNfcToken(final NFCTagWithChallengeDTO nfcToken) {
        this.nfcToken = nfcToken;
    }

    public void setUploadedImages(final List<ImageVO> uploadedImages) {
        this.uploadedImages = uploadedImages;
    }
}
