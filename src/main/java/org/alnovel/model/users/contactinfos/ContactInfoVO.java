/*
 * Carries one contact info entry as a plain value object: an email, a mobile phone and a land-line
 * phone, each kept both as entered and in a normalized form, a land-line extension, plus custom
 * field values and runnable custom operations. Each static Property and ListProperty constant
 * names one field by the same string and its value type, so a field can be referred to through the
 * constant as well as through its getter. Every field starts null and changes only through its
 * setter, and nothing here checks or converts values.
 */
package org.alnovel.model.users.contactinfos;

import java.util.List;

import org.alnovel.model.EntityVO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;

/**
 * Value object of a contact info.
 */
public class ContactInfoVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a field name and its value type; the string equals the
     * name of the field it stands for, e.g. "mobilePhone" for mobilePhone.
     */
    public static final Property<String, ContactInfoVO> EMAIL = new Property<>(ContactInfoVO.class, "email", String.class);
    public static final Property<String, ContactInfoVO> MOBILE_PHONE = new Property<>(ContactInfoVO.class, "mobilePhone", String.class);
    public static final Property<String, ContactInfoVO> NORMALIZED_MOBILE_PHONE = new Property<>(ContactInfoVO.class, "normalizedMobilePhone", String.class);
    public static final Property<String, ContactInfoVO> LAND_LINE_PHONE = new Property<>(ContactInfoVO.class, "landLinePhone", String.class);
    public static final Property<String, ContactInfoVO> LAND_LINE_EXTENSION = new Property<>(ContactInfoVO.class, "landLineExtension", String.class);
    public static final Property<String, ContactInfoVO> NORMALIZED_LAND_LINE_PHONE = new Property<>(ContactInfoVO.class, "normalizedLandLinePhone", String.class);
    public static final ListProperty<CustomFieldValueVO, ContactInfoVO> CUSTOM_VALUES = new ListProperty<>(ContactInfoVO.class, "customValues", CustomFieldValueVO.class);
    public static final ListProperty<RunnableCustomOperationVO, ContactInfoVO> CUSTOM_OPERATIONS = new ListProperty<>(ContactInfoVO.class, "customOperations", RunnableCustomOperationVO.class);

    private String email;
    private String mobilePhone;
    /**
     * The raw and normalized phones are separate fields and nothing derives one from the other, so
     * after setMobilePhone alone, mobilePhone and normalizedMobilePhone can disagree; the same
     * holds for the land-line pair.
     */
    private String normalizedMobilePhone;
    private String landLinePhone;
    private String landLineExtension;
    private String normalizedLandLinePhone;
    /**
     * Lists are stored and returned by reference, not copied, so a caller that changes the list it
     * passed in or got back also changes this object.
     */
    private List<CustomFieldValueVO> customValues;
    private List<RunnableCustomOperationVO> customOperations;

    public ContactInfoVO() {
    }

    /**
     * Builds an object that holds only its id, set through the inherited setId; all other fields
     * stay null.
     */
    public ContactInfoVO(final Long id) {
        setId(id);
    }

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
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

    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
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
