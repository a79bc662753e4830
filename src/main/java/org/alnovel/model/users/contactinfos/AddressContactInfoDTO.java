/*
 * Carries an address-level contact record as a Bean: email, mobile phone, land line phone and
 * extension strings, a persistent flag, a nullable Long id and a list of CustomFieldValueDTO. It
 * implements ModelWithCustomValues typed to CustomFieldValueDTO, the same element type as its
 * customValues list. Each field has a matching Property or ListProperty constant whose string
 * repeats the field name, and each accessor only stores or returns the value.
 */
package org.alnovel.model.users.contactinfos;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;

/**
 * Data transfer object of a address contact info.
 */
public class AddressContactInfoDTO extends Bean implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldValueDTO, AddressContactInfoDTO> CUSTOM_VALUES = new ListProperty<>(AddressContactInfoDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, AddressContactInfoDTO> LAND_LINE_EXTENSION = new Property<>(AddressContactInfoDTO.class, "landLineExtension", String.class);
    public static final Property<String, AddressContactInfoDTO> LAND_LINE_PHONE = new Property<>(AddressContactInfoDTO.class, "landLinePhone", String.class);
    public static final Property<String, AddressContactInfoDTO> MOBILE_PHONE = new Property<>(AddressContactInfoDTO.class, "mobilePhone", String.class);
    public static final Property<String, AddressContactInfoDTO> EMAIL = new Property<>(AddressContactInfoDTO.class, "email", String.class);
    /**
     * PERSISTENT is typed Boolean but backs a primitive boolean, so an unset value reads as false
     * rather than null.
     */
    public static final Property<Boolean, AddressContactInfoDTO> PERSISTENT = new Property<>(AddressContactInfoDTO.class, "persistent", Boolean.class);
    /**
     * ID is the only Long here and may hold null, unlike the persistent flag; the class extends
     * Bean rather than EntityDTO, so it keeps its own id field.
     */
    public static final Property<Long, AddressContactInfoDTO> ID = new Property<>(AddressContactInfoDTO.class, "id", Long.class);

    private List<CustomFieldValueDTO> customValues;
    private String landLineExtension;
    private String landLinePhone;
    private String mobilePhone;
    private String email;
    /**
     * Defaults to false; nothing in this class ties it to whether id is null.
     */
    private boolean persistent;
    private Long id;

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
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

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Stores the given list reference without copying, so later edits to that list are seen
     * through getCustomValues.
     */
    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setId(final Long id) {
        this.id = id;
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

    public void setPersistent(final boolean persistent) {
        this.persistent = persistent;
    }
}
