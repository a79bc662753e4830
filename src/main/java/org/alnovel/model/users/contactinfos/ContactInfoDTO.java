/*
 * Transfer object for a named contact record, extending EntityDTO and implementing INamedEntity
 * and ModelWithCustomValues typed to CustomFieldValueDTO. Besides the name, it holds a UserVO, an
 * ImageVO, a single UserAddressVO, the email and phone strings, and a list of custom field values.
 * Each field has a Property or ListProperty constant with the field name as its string. Each field
 * is a plain getter and setter pair with no checks.
 */
package org.alnovel.model.users.contactinfos;

import java.util.List;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object of a contact info.
 */
public class ContactInfoDTO extends EntityDTO implements INamedEntity, ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ContactInfoDTO> NAME = new Property<>(ContactInfoDTO.class, "name", String.class);
    /**
     * USER, IMAGE and ADDRESS are typed to value object classes, while CUSTOM_VALUES is typed to a
     * DTO class.
     */
    public static final Property<UserVO, ContactInfoDTO> USER = new Property<>(ContactInfoDTO.class, "user", UserVO.class);
    public static final Property<ImageVO, ContactInfoDTO> IMAGE = new Property<>(ContactInfoDTO.class, "image", ImageVO.class);
    public static final ListProperty<CustomFieldValueDTO, ContactInfoDTO> CUSTOM_VALUES = new ListProperty<>(ContactInfoDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<UserAddressVO, ContactInfoDTO> ADDRESS = new Property<>(ContactInfoDTO.class, "address", UserAddressVO.class);
    public static final Property<String, ContactInfoDTO> EMAIL = new Property<>(ContactInfoDTO.class, "email", String.class);
    public static final Property<String, ContactInfoDTO> MOBILE_PHONE = new Property<>(ContactInfoDTO.class, "mobilePhone", String.class);
    public static final Property<String, ContactInfoDTO> LAND_LINE_PHONE = new Property<>(ContactInfoDTO.class, "landLinePhone", String.class);
    public static final Property<String, ContactInfoDTO> LAND_LINE_EXTENSION = new Property<>(ContactInfoDTO.class, "landLineExtension", String.class);

    private String name;
    private UserVO user;
    private ImageVO image;
    /**
     * Uses CustomFieldValueDTO, matching the generic argument of ModelWithCustomValues on this
     * class.
     */
    private List<CustomFieldValueDTO> customValues;
    /**
     * References one UserAddressVO, whereas AddressContactInfoDTO keeps its own phone and email
     * fields without an address.
     */
    private UserAddressVO address;
    private String email;
    private String mobilePhone;
    private String landLinePhone;
    /**
     * Unlike AddressContactInfoVO, this type carries no normalized phone strings; only the entered
     * values travel in the DTO.
     */
    private String landLineExtension;

    public UserAddressVO getAddress() {
        return address;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public ImageVO getImage() {
        return image;
    }

    public String getLandLineExtension() {
        return landLineExtension;
    }

    public String getLandLinePhone() {
        return landLinePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public UserVO getUser() {
        return user;
    }

    /**
     * Stores the reference as given; passing null clears the address.
     */
    public void setAddress(final UserAddressVO address) {
        this.address = address;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setLandLineExtension(final String landLineExtension) {
        this.landLineExtension = landLineExtension;
    }

    public void setLandLinePhone(final String landLinePhone) {
        this.landLinePhone = landLinePhone;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Replaces the UserVO reference; nothing here checks it against the other fields.
     */
    public void setUser(final UserVO user) {
        this.user = user;
    }
}
