package org.alnovel.entities.system;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.SimpleEntity;

/**
 * The value of a custom field for an owner entity. Each kind of custom field maps the field, the
 * owner and the selected possible values.
 */
@MappedSuperclass
public abstract class CustomFieldValue<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, O extends SimpleEntity>
        extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "boolean_value")
    private boolean booleanValue;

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

    public String getRichTextValue() {
        return richTextValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(final boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public void setDateValue(final Date dateValue) {
        this.dateValue = dateValue;
    }

    public void setDecimalValue(final BigDecimal decimalValue) {
        this.decimalValue = decimalValue;
    }

    public void setIntegerValue(final Integer integerValue) {
        this.integerValue = integerValue;
    }

    public void setLinkedEntityId(final Long linkedEntityId) {
        this.linkedEntityId = linkedEntityId;
    }

    public void setRichTextValue(final String richTextValue) {
        this.richTextValue = richTextValue;
    }

    public void setStringValue(final String stringValue) {
        this.stringValue = stringValue;
    }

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
