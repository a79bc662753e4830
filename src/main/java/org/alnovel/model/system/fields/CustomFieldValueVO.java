/*
 * Value object counterpart of CustomFieldValueDTO, with the same slot for each kind of data except
 * the reference value string, and with the same ICustomFieldValue type arguments, so code written
 * against that interface treats both alike. Only FIELD has a Property descriptor, so
 * property-based code can reach the field but none of the value slots. Each slot is a plain
 * holder: the setter stores the given object, the getter returns it, and nothing checks it against
 * the field's type.
 */
package org.alnovel.model.system.fields;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for custom field value.
 */
public class CustomFieldValueVO extends EntityVO implements ICustomFieldValue<CustomFieldVO, CustomFieldPossibleValueVO, DynamicFieldValueVO, LinkedEntityVO<?>> {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomFieldVO, CustomFieldValueVO> FIELD = new Property<>(CustomFieldValueVO.class, "field", CustomFieldVO.class);

    /**
     * booleanValue starts false while the other single-value slots start null, so an unset boolean
     * value reads as false.
     */
    private boolean booleanValue;
    private DateTime dateValue;
    private BigDecimal decimalValue;
    /**
     * Each DynamicFieldValueVO carries a value, a label and a default flag. Its asString from
     * IDynamicFieldValue gives the label, or the value when the label is null: with label null and
     * value "x" it returns "x".
     */
    private List<DynamicFieldValueVO> dynamicValues;
    /**
     * One possible value and a list of them are held apart, and setting one leaves the other
     * unchanged.
     */
    private CustomFieldPossibleValueVO enumeratedValue;
    private List<CustomFieldPossibleValueVO> enumeratedValues;
    private CustomFieldVO field;
    private List<RawFileVO> fileValues;
    private List<ImageVO> imageValues;
    private Integer integerValue;
    /**
     * The wildcard accepts any LinkedEntityVO subclass, such as LinkedAdVO, whose type argument is
     * BasicAdVO.
     */
    private LinkedEntityVO<?> linkedEntityValue;
    private String richTextValue;
    private String stringValue;
    private String textValue;

    public DateTime getDateValue() {
        return dateValue;
    }

    public BigDecimal getDecimalValue() {
        return decimalValue;
    }

    public List<DynamicFieldValueVO> getDynamicValues() {
        return dynamicValues;
    }

    public CustomFieldPossibleValueVO getEnumeratedValue() {
        return enumeratedValue;
    }

    public List<CustomFieldPossibleValueVO> getEnumeratedValues() {
        return enumeratedValues;
    }

    public CustomFieldVO getField() {
        return field;
    }

    public List<RawFileVO> getFileValues() {
        return fileValues;
    }

    public List<ImageVO> getImageValues() {
        return imageValues;
    }

    public Integer getIntegerValue() {
        return integerValue;
    }

    public LinkedEntityVO<?> getLinkedEntityValue() {
        return linkedEntityValue;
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

    public void setDateValue(final DateTime dateValue) {
        this.dateValue = dateValue;
    }

    public void setDecimalValue(final BigDecimal decimalValue) {
        this.decimalValue = decimalValue;
    }

    public void setDynamicValues(final List<DynamicFieldValueVO> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    public void setEnumeratedValue(final CustomFieldPossibleValueVO enumeratedValue) {
        this.enumeratedValue = enumeratedValue;
    }

    public void setEnumeratedValues(final List<CustomFieldPossibleValueVO> enumeratedValues) {
        this.enumeratedValues = enumeratedValues;
    }

    public void setField(final CustomFieldVO field) {
        this.field = field;
    }

    public void setFileValues(final List<RawFileVO> fileValues) {
        this.fileValues = fileValues;
    }

    public void setImageValues(final List<ImageVO> imageValues) {
        this.imageValues = imageValues;
    }

    public void setIntegerValue(final Integer integerValue) {
        this.integerValue = integerValue;
    }

    public void setLinkedEntityValue(final LinkedEntityVO<?> linkedEntityValue) {
        this.linkedEntityValue = linkedEntityValue;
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
}
