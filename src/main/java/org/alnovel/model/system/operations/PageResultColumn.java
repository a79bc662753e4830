/*
 * Describes one column of a paged result table: the row property it reads, its header and
 * position, its alignment, and how values are formatted according to its PageResultColumnType.
 * Every field is a nullable reference set on its own, with no check on how they combine.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Bean;

/**
 * Holds page result column.
 */
public class PageResultColumn extends Bean {

    private static final long serialVersionUID = 1L;

    private String align;
    /**
     * Holds the name of another row property, not a currency value itself; nothing here ties it to
     * the CURRENCY_AMOUNT type.
     */
    private String currencyProperty;
    /**
     * A boxed Integer, so null means no digit count was given, which is not the same as zero
     * digits.
     */
    private Integer decimalDigits;
    private String header;
    /**
     * Also boxed; nothing here makes column indexes unique or contiguous, so two columns may share
     * index 0.
     */
    private Integer index;
    private String property;
    private PageResultColumnType type;

    public String getAlign() {
        return align;
    }

    public String getCurrencyProperty() {
        return currencyProperty;
    }

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public String getHeader() {
        return header;
    }

    public Integer getIndex() {
        return index;
    }

    public String getProperty() {
        return property;
    }

    public PageResultColumnType getType() {
        return type;
    }

    public void setAlign(final String align) {
        this.align = align;
    }

    public void setCurrencyProperty(final String currencyProperty) {
        this.currencyProperty = currencyProperty;
    }

    public void setDecimalDigits(final Integer decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public void setIndex(final Integer index) {
        this.index = index;
    }

    public void setProperty(final String property) {
        this.property = property;
    }

    public void setType(final PageResultColumnType type) {
        this.type = type;
    }
}
