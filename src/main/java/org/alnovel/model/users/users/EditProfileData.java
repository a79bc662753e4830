/*
 * Extends the user data from UserData with what a profile edit also carries: an e-mail awaiting
 * validation, a display string, and list data for addresses, phones and contact infos. Each part
 * is an object reference that stays null until its setter runs, and every setter stores what it
 * gets without copying.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;
import org.alnovel.model.users.addresses.UserAddressListData;
import org.alnovel.model.users.contactinfos.ContactInfoListData;
import org.alnovel.model.users.phones.PhoneListData;

/**
 * Data for a edit profile.
 */
public class EditProfileData extends UserData {

    private static final long serialVersionUID = 1L;

    /**
     * An e-mail still awaiting validation is kept in its own field here, apart from the inherited
     * user data.
     */
    public static final Property<String, EditProfileData> EMAIL_PENDING_VALIDATION = new Property<>(EditProfileData.class, "emailPendingValidation", String.class);
    /**
     * Addresses, phones and contact infos each come as their own list-data object rather than as a
     * plain list, so each carries whatever UserAddressListData, PhoneListData and
     * ContactInfoListData hold.
     */
    public static final Property<UserAddressListData, EditProfileData> ADDRESS_LIST_DATA = new Property<>(EditProfileData.class, "addressListData", UserAddressListData.class);
    public static final Property<PhoneListData, EditProfileData> PHONE_LIST_DATA = new Property<>(EditProfileData.class, "phoneListData", PhoneListData.class);
    public static final Property<ContactInfoListData, EditProfileData> CONTACT_INFO_LIST_DATA = new Property<>(EditProfileData.class, "contactInfoListData", ContactInfoListData.class);
    /**
     * BasicUserVO also has a DISPLAY constant with the same name and type; this one has
     * EditProfileData as its owner.
     */
    public static final Property<String, EditProfileData> DISPLAY = new Property<>(EditProfileData.class, "display", String.class);

    private String emailPendingValidation;
    private UserAddressListData addressListData;
    private PhoneListData phoneListData;
    private ContactInfoListData contactInfoListData;
    private String display;

    public UserAddressListData getAddressListData() {
        return addressListData;
    }

    public ContactInfoListData getContactInfoListData() {
        return contactInfoListData;
    }

    public String getDisplay() {
        return display;
    }

    public String getEmailPendingValidation() {
        return emailPendingValidation;
    }

    public PhoneListData getPhoneListData() {
        return phoneListData;
    }

    public void setAddressListData(final UserAddressListData addressListData) {
        this.addressListData = addressListData;
    }

    public void setContactInfoListData(final ContactInfoListData contactInfoListData) {
        this.contactInfoListData = contactInfoListData;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setEmailPendingValidation(final String emailPendingValidation) {
        this.emailPendingValidation = emailPendingValidation;
    }

    public void setPhoneListData(final PhoneListData phoneListData) {
        this.phoneListData = phoneListData;
    }
}
