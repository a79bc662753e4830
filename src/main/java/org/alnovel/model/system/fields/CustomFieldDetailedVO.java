/*
 * Extends CustomFieldVO and implements ProfileField with what is needed to show or fill in one
 * custom field: display settings such as colspan, the pattern and required flag, a default value
 * for each kind, the possible values, and the current values. Current values sit in separate lists
 * per kind, from plain date, decimal, integer and string lists to linked ads, records,
 * transactions, transfers, users and dynamic values. Only possibleValues has a property constant
 * here.
 */
package org.alnovel.model.system.fields;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Detailed value object for custom field.
 */
public class CustomFieldDetailedVO extends CustomFieldVO implements ProfileField {

    private static final long serialVersionUID = 1L;

    /**
     * Its name string matches the possibleValues field.
     */
    public static final ListProperty<CustomFieldPossibleValueVO, CustomFieldDetailedVO> POSSIBLE_VALUES = new ListProperty<>(CustomFieldDetailedVO.class, "possibleValues", CustomFieldPossibleValueVO.class);

    /**
     * Current values are split into one list per kind of value; which lists get filled is not
     * decided here, and each list is null until set.
     */
    private List<BasicAdVO> adValues;
    private Set<String> allowedMimeTypes;
    /**
     * Primitive int, so a fresh instance reports 0 rather than null.
     */
    private int colspan;
    private List<DateTime> dateValues;
    /**
     * decimalValues, integerValues and stringValues are List<Object>, so their elements carry no
     * compile-time type and a caller has to check or cast each one.
     */
    private List<Object> decimalValues;
    private Boolean defaultBooleanValue;
    /**
     * Uses DateTime, whereas CustomFieldDTO keeps its default date as java.util.Date.
     */
    private DateTime defaultDateValue;
    private BigDecimal defaultDecimalValue;
    private Integer defaultIntegerValue;
    private String defaultRichTextValue;
    private String defaultStringValue;
    private String defaultTextValue;
    /**
     * A default user value has no counterpart field in CustomFieldDTO.
     */
    private UserVO defaultUserValue;
    private List<DynamicFieldValueVO> dynamicValues;
    /**
     * Primitive flag, false on a new instance; it is set apart from possibleValues, so a non-empty
     * list and false can coexist.
     */
    private boolean hasValuesList;
    private List<Object> integerValues;
    /**
     * Held beside the per-kind lists such as userValues and recordValues; no code here ties the
     * type to which list is filled.
     */
    private LinkedEntityType linkedEntityType;
    private String pattern;
    private List<CustomFieldPossibleValueVO> possibleValues;
    private List<RecordVO> recordValues;
    /**
     * Primitive, so unset means false.
     */
    private boolean required;
    private List<Object> stringValues;
    private List<TransactionVO> transactionValues;
    private List<TransferVO> transferValues;
    private List<UserVO> userValues;

    /**
     * Getters hand back the stored lists themselves, so changes made through a returned list
     * change this object.
     */
    public List<BasicAdVO> getAdValues() {
        return adValues;
    }

    public Set<String> getAllowedMimeTypes() {
        return allowedMimeTypes;
    }

    /**
     * Returns 0 when never set.
     */
    public int getColspan() {
        return colspan;
    }

    public List<DateTime> getDateValues() {
        return dateValues;
    }

    /**
     * Elements come back as Object; a caller has to cast each one to the type it expects.
     */
    public List<Object> getDecimalValues() {
        return decimalValues;
    }

    /**
     * May be null; unboxing it unchecked throws NullPointerException.
     */
    public Boolean getDefaultBooleanValue() {
        return defaultBooleanValue;
    }

    public DateTime getDefaultDateValue() {
        return defaultDateValue;
    }

    public BigDecimal getDefaultDecimalValue() {
        return defaultDecimalValue;
    }

    public Integer getDefaultIntegerValue() {
        return defaultIntegerValue;
    }

    public String getDefaultRichTextValue() {
        return defaultRichTextValue;
    }

    public String getDefaultStringValue() {
        return defaultStringValue;
    }

    public String getDefaultTextValue() {
        return defaultTextValue;
    }

    public UserVO getDefaultUserValue() {
        return defaultUserValue;
    }

    public List<DynamicFieldValueVO> getDynamicValues() {
        return dynamicValues;
    }

    public List<Object> getIntegerValues() {
        return integerValues;
    }

    public LinkedEntityType getLinkedEntityType() {
        return linkedEntityType;
    }

    public String getPattern() {
        return pattern;
    }

    public List<CustomFieldPossibleValueVO> getPossibleValues() {
        return possibleValues;
    }

    public List<RecordVO> getRecordValues() {
        return recordValues;
    }

    public List<Object> getStringValues() {
        return stringValues;
    }

    public List<TransactionVO> getTransactionValues() {
        return transactionValues;
    }

    public List<TransferVO> getTransferValues() {
        return transferValues;
    }

    public List<UserVO> getUserValues() {
        return userValues;
    }

    /**
     * Named with the is prefix for the primitive boolean field hasValuesList, giving
     * isHasValuesList.
     */
    public boolean isHasValuesList() {
        return hasValuesList;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Setters keep the given list reference without copying or checking, and accept null.
     */
    public void setAdValues(final List<BasicAdVO> adValues) {
        this.adValues = adValues;
    }

    public void setAllowedMimeTypes(final Set<String> allowedMimeTypes) {
        this.allowedMimeTypes = allowedMimeTypes;
    }

    public void setColspan(final int colspan) {
        this.colspan = colspan;
    }

    public void setDateValues(final List<DateTime> dateValues) {
        this.dateValues = dateValues;
    }

    /**
     * Accepts a list of any objects; mixed element types are not rejected here.
     */
    public void setDecimalValues(final List<Object> decimalValues) {
        this.decimalValues = decimalValues;
    }

    public void setDefaultBooleanValue(final Boolean defaultBooleanValue) {
        this.defaultBooleanValue = defaultBooleanValue;
    }

    public void setDefaultDateValue(final DateTime defaultDateValue) {
        this.defaultDateValue = defaultDateValue;
    }

    public void setDefaultDecimalValue(final BigDecimal defaultDecimalValue) {
        this.defaultDecimalValue = defaultDecimalValue;
    }

    public void setDefaultIntegerValue(final Integer defaultIntegerValue) {
        this.defaultIntegerValue = defaultIntegerValue;
    }

    public void setDefaultRichTextValue(final String defaultRichTextValue) {
        this.defaultRichTextValue = defaultRichTextValue;
    }

    public void setDefaultStringValue(final String defaultStringValue) {
        this.defaultStringValue = defaultStringValue;
    }

    public void setDefaultTextValue(final String defaultTextValue) {
        this.defaultTextValue = defaultTextValue;
    }

    public void setDefaultUserValue(final UserVO defaultUserValue) {
        this.defaultUserValue = defaultUserValue;
    }

    public void setDynamicValues(final List<DynamicFieldValueVO> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    public void setHasValuesList(final boolean hasValuesList) {
        this.hasValuesList = hasValuesList;
    }

    public void setIntegerValues(final List<Object> integerValues) {
        this.integerValues = integerValues;
    }

    public void setLinkedEntityType(final LinkedEntityType linkedEntityType) {
        this.linkedEntityType = linkedEntityType;
    }

    public void setPattern(final String pattern) {
        this.pattern = pattern;
    }

    /**
     * Replaces the list behind POSSIBLE_VALUES; it does not change hasValuesList.
     */
    public void setPossibleValues(final List<CustomFieldPossibleValueVO> possibleValues) {
        this.possibleValues = possibleValues;
    }

    public void setRecordValues(final List<RecordVO> recordValues) {
        this.recordValues = recordValues;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }

    public void setStringValues(final List<Object> stringValues) {
        this.stringValues = stringValues;
    }

    public void setTransactionValues(final List<TransactionVO> transactionValues) {
        this.transactionValues = transactionValues;
    }

    public void setTransferValues(final List<TransferVO> transferValues) {
        this.transferValues = transferValues;
    }

    /**
     * Stores the list only; defaultUserValue is kept apart and not changed.
     */
    public void setUserValues(final List<UserVO> userValues) {
        this.userValues = userValues;
    }
}
