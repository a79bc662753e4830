/*
 * Value object for an address contact record; it extends EntityVO, and its id is set through the
 * inherited setId. Beside the entered email, mobile phone, land line phone and extension, it holds
 * normalized forms of both phone numbers and a list of CustomFieldValueVO. No code here derives
 * the normalized strings from the entered ones: each is set on its own and may differ or stay
 * null. Unlike AddressContactInfoDTO, it has no persistent flag.
 */
package org.alnovel.model.users.contactinfos;

import java.util.List;

import org.alnovel.model.EntityVO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;

/**
 * Value object of a address contact info.
 */
public class AddressContactInfoVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, AddressContactInfoVO> EMAIL = new Property<>(AddressContactInfoVO.class, "email", String.class);
    public static final Property<String, AddressContactInfoVO> MOBILE_PHONE = new Property<>(AddressContactInfoVO.class, "mobilePhone", String.class);
    /**
     * Kept separate from MOBILE_PHONE; setting mobilePhone does not update this value.
     */
    public static final Property<String, AddressContactInfoVO> NORMALIZED_MOBILE_PHONE = new Property<>(AddressContactInfoVO.class, "normalizedMobilePhone", String.class);
    public static final Property<String, AddressContactInfoVO> LAND_LINE_PHONE = new Property<>(AddressContactInfoVO.class, "landLinePhone", String.class);
    public static final Property<String, AddressContactInfoVO> LAND_LINE_EXTENSION = new Property<>(AddressContactInfoVO.class, "landLineExtension", String.class);
    /**
     * Like NORMALIZED_MOBILE_PHONE, this is independent of the entered land line phone, and no
     * normalized extension is held.
     */
    public static final Property<String, AddressContactInfoVO> NORMALIZED_LAND_LINE_PHONE = new Property<>(AddressContactInfoVO.class, "normalizedLandLinePhone", String.class);
    public static final ListProperty<CustomFieldValueVO, AddressContactInfoVO> CUSTOM_VALUES = new ListProperty<>(AddressContactInfoVO.class, "customValues", CustomFieldValueVO.class);

    private String email;
    private String mobilePhone;
    private String normalizedMobilePhone;
    private String landLinePhone;
    private String landLineExtension;
    private String normalizedLandLinePhone;
    /**
     * Holds CustomFieldValueVO rather than the CustomFieldValueDTO used by AddressContactInfoDTO,
     * so values must be converted when moving between the two types.
     */
    private List<CustomFieldValueVO> customValues;

    /**
     * Leaves every field declared here null.
     */
    public AddressContactInfoVO() {
    }

    /**
     * Sets only the id, through the inherited setId; all other fields declared here stay null.
     */
    public AddressContactInfoVO(final Long id) {
        setId(id);
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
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

    public String getNormalizedLandLinePhone() {
        return normalizedLandLinePhone;
    }

    public String getNormalizedMobilePhone() {
        return normalizedMobilePhone;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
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

    public void setNormalizedLandLinePhone(final String normalizedLandLinePhone) {
        this.normalizedLandLinePhone = normalizedLandLinePhone;
    }

    public void setNormalizedMobilePhone(final String normalizedMobilePhone) {
        this.normalizedMobilePhone = normalizedMobilePhone;
    }
}
