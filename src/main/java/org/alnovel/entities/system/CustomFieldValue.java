package org.alnovel.entities.system;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.utils.RawFile;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.fields.LinkedEntityVO;
import org.alnovel.model.utils.DateWrapper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.IDate;

/**
 * The value of a custom field for an owner entity. Each kind of custom field maps the field, the
 * owner and the selected possible values.
 */
@MappedSuperclass
public abstract class CustomFieldValue<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, O extends SimpleEntity>
        extends BaseEntity implements ICustomFieldValue<CF, PV, DynamicFieldValue, SimpleEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * The value before the current change, kept while the change is applied
     */
    @Transient
    private Object previousValue;

    /**
     * Files uploaded as the new value of a file field, not yet stored as field values
     */
    @Transient
    private List<RawFile> rawFiles;

    /**
     * Images uploaded as the new value of an image field, not yet stored as field values
     */
    @Transient
    private List<Image> rawImages;

    /**
     * Whether the files and images of this value are left as they are when the owner is saved, as
     * for values the caller could not change
     */
    @Transient
    private boolean skipRawData;

    @Basic
    @Column(name = "boolean_value")
    private Boolean booleanValue;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date_value")
    private Date dateValue;

    @Basic
    @Column(name = "decimal_value")
    @MaxScale
    private BigDecimal decimalValue;

    @Basic
    @Column(name = "integer_value")
    private Integer integerValue;

    @Basic
    @Column(name = "linked_entity_id")
    private Long linkedEntityId;

    @Basic
    @Column(name = "rich_text_value")
    private String richTextValue;

    @Basic
    @Column(name = "string_value")
    private String stringValue;

    @Basic
    @Column(name = "text_value")
    private String textValue;


    public abstract Class<CF> getCustomFieldClass();

    public abstract Set<DynamicFieldValue> getDynamicValues();

    public abstract PV getEnumeratedValue();

    public abstract Set<PV> getEnumeratedValues();

    @Override
    public abstract CF getField();

    public abstract List<CustomFieldValueFile> getFileValues();

    public abstract List<CustomFieldValueImage> getImageValues();

    @Override
    public Network getNetwork() {
        return getField().getNetwork();
    }

    public abstract O getOwner();

    public abstract Class<PV> getPossibleValueClass();

    public Date getDateValue() {
        return dateValue;
    }

    public BigDecimal getDecimalValue() {
        return decimalValue;
    }

    public Integer getIntegerValue() {
        return integerValue;
    }

    public Long getLinkedEntityId() {
        return linkedEntityId;
    }

    public Object getPreviousValue() {
        return previousValue;
    }

    public List<RawFile> getRawFiles() {
        return rawFiles;
    }

    public List<Image> getRawImages() {
        return rawImages;
    }

    public boolean isSkipRawData() {
        return skipRawData;
    }

    public String getRichTextValue() {
        return richTextValue;
    }

    /**
     * @return The stored values of a file or image field: the images for image fields, or else
     *         the files
     */
    public List<? extends StoredFile> getStoredFiles() {
        final CF field = getField();
        if (field != null && field.getType() == CustomFieldType.IMAGE) {
            return getImageValues();
        }
        return getFileValues();
    }

    public String getStringValue() {
        return stringValue;
    }

    public String getTextValue() {
        return textValue;
    }

    /**
     * A value without a stored boolean (null column) reads as false
     */
    public boolean isBooleanValue() {
        return Boolean.TRUE.equals(booleanValue);
    }

    @Override
    public void setBooleanValue(final boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    /**
     * Sets the boolean value, where null clears it
     */
    public void setBooleanValue(final Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public void setDateValue(final Date dateValue) {
        this.dateValue = dateValue;
    }

    /**
     * Sets the date value from a model date, which is stored at the instant it denotes in the
     * server time zone
     */
    @Override
    public void setDateValue(final DateTime dateValue) {
        this.dateValue = dateValue == null ? null : Date.from(dateValue.toZonedDateTime(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Sets the date value from a date read from the database ({@link DateWrapper}) or a model date
     * ({@link DateTime})
     */
    public void setDateValue(final IDate dateValue) {
        if (dateValue instanceof DateWrapper) {
            this.dateValue = ((DateWrapper) dateValue).getDate();
        } else if (dateValue instanceof DateTime) {
            setDateValue((DateTime) dateValue);
        } else if (dateValue == null) {
            this.dateValue = null;
        } else {
            throw new IllegalArgumentException("Unsupported date: " + dateValue.getClass().getName());
        }
    }

    @Override
    public void setDecimalValue(final BigDecimal decimalValue) {
        this.decimalValue = decimalValue;
    }

    @Override
    public void setIntegerValue(final Integer integerValue) {
        this.integerValue = integerValue;
    }

    public void setLinkedEntityId(final Long linkedEntityId) {
        this.linkedEntityId = linkedEntityId;
    }

    /**
     * Only the identifier of the linked entity is stored
     */
    @Override
    public void setLinkedEntityValue(final LinkedEntityVO<?> linkedEntityValue) {
        this.linkedEntityId = linkedEntityValue == null ? null : linkedEntityValue.getId();
    }

    public void setPreviousValue(final Object previousValue) {
        this.previousValue = previousValue;
    }

    public void setRawFiles(final List<RawFile> rawFiles) {
        this.rawFiles = rawFiles;
    }

    public void setRawImages(final List<Image> rawImages) {
        this.rawImages = rawImages;
    }

    public void setSkipRawData(final boolean skipRawData) {
        this.skipRawData = skipRawData;
    }

    @Override
    public void setRichTextValue(final String richTextValue) {
        this.richTextValue = richTextValue;
    }

    @Override
    public void setStringValue(final String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public void setTextValue(final String textValue) {
        this.textValue = textValue;
    }

    public abstract void setDynamicValues(Set<DynamicFieldValue> dynamicValues);

    public abstract void setEnumeratedValue(PV enumeratedValue);

    public abstract void setEnumeratedValues(Set<PV> enumeratedValues);

    public abstract void setField(CF field);

    public abstract void setFileValues(List<CustomFieldValueFile> fileValues);

    public abstract void setImageValues(List<CustomFieldValueImage> imageValues);

    public abstract void setOwner(O owner);

}
