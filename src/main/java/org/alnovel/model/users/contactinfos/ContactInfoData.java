/*
 * Extends EntityData parameterized by ContactInfoDTO and adds values that travel alongside that
 * DTO: a PhoneConfigurationData, an ImageVO, an editable flag, and lists of UserAddressVO,
 * CustomFieldDetailedVO and RunnableCustomOperationVO. Every member is a stored value with a
 * getter and setter; none is computed, and none checks its input.
 */
package org.alnovel.model.users.contactinfos;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.phones.PhoneConfigurationData;

/**
 * Data for a contact info.
 */
public class ContactInfoData extends EntityData<ContactInfoDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<PhoneConfigurationData, ContactInfoData> PHONE_CONFIGURATION = new Property<>(ContactInfoData.class, "phoneConfiguration", PhoneConfigurationData.class);
    public static final Property<ImageVO, ContactInfoData> IMAGE = new Property<>(ContactInfoData.class, "image", ImageVO.class);
    /**
     * EDITABLE is declared with Boolean.class over a primitive field, so an unset flag reads
     * false.
     */
    public static final Property<Boolean, ContactInfoData> EDITABLE = new Property<>(ContactInfoData.class, "editable", Boolean.class);
    /**
     * This holds a list of addresses, while ContactInfoDTO holds only one address; the list itself
     * is null until setAddresses runs.
     */
    public static final ListProperty<UserAddressVO, ContactInfoData> ADDRESSES = new ListProperty<>(ContactInfoData.class, "addresses", UserAddressVO.class);
    /**
     * Typed to CustomFieldDetailedVO, a different class from the CustomFieldValueDTO entries in
     * ContactInfoDTO.
     */
    public static final ListProperty<CustomFieldDetailedVO, ContactInfoData> CUSTOM_FIELDS = new ListProperty<>(ContactInfoData.class, "customFields", CustomFieldDetailedVO.class);
    /**
     * The only list typed to RunnableCustomOperationVO; like the others, it is kept by reference.
     */
    public static final ListProperty<RunnableCustomOperationVO, ContactInfoData> CUSTOM_OPERATIONS = new ListProperty<>(ContactInfoData.class, "customOperations", RunnableCustomOperationVO.class);

    private PhoneConfigurationData phoneConfiguration;
    /**
     * This image is a separate field from the image on ContactInfoDTO; nothing here keeps the two
     * in step.
     */
    private ImageVO image;
    private boolean editable;
    private List<UserAddressVO> addresses;
    private List<CustomFieldDetailedVO> customFields;
    private List<RunnableCustomOperationVO> customOperations;

    public List<UserAddressVO> getAddresses() {
        return addresses;
    }

    public List<CustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public ImageVO getImage() {
        return image;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setAddresses(final List<UserAddressVO> addresses) {
        this.addresses = addresses;
    }

    public void setCustomFields(final List<CustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }

    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    /**
     * Defaults to false when never called, since the field is primitive.
     */
    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }
}
