package org.alnovel.model.system.fields;

import java.math.BigDecimal;

import org.alnovel.utils.DateTime;

/**
 * The value of a custom field, as given to or read from the services.
 * @param <F> The type of the custom field
 * @param <PV> The type of the possible values of enumerated fields
 * @param <DV> The type of the values of dynamic fields
 * @param <LV> The type of the values of linked entity fields
 */
public interface ICustomFieldValue<F extends ICustomField, PV, DV, LV> {

    F getField();

    void setBooleanValue(boolean booleanValue);

    void setDateValue(DateTime dateValue);

    void setDecimalValue(BigDecimal decimalValue);

    void setIntegerValue(Integer integerValue);

    void setLinkedEntityValue(LinkedEntityVO<?> linkedEntityValue);

    void setRichTextValue(String richTextValue);

    void setStringValue(String stringValue);

    void setTextValue(String textValue);

}
