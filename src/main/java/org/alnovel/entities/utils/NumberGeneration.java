/*
 * Embeddable pattern that formats a sequence number as prefix, then zero-padded number, then
 * suffix, with the prefix and suffix first passed through MessageProcessingHelper.processDate for
 * a given date. A null or negative pad length marks the pattern as unused, and generate then
 * returns null. getPattern describes the same three parts through StringHelper.
 */
package org.alnovel.entities.utils;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.server.utils.MessageProcessingHelper;
import org.alnovel.utils.StringHelper;

/**
 * Represents a number generation pattern
 */
@Embeddable
public class NumberGeneration implements Cloneable {

    static final long serialVersionUID = -712477786002001958L;

    /**
     * Prefix
     */
    @Basic
    @Column(name = "number_generation_prefix")
    private String            prefix;

    /**
     * Pad length
     */
    @Basic
    @Column(name = "number_generation_pad")
    private Integer           padLength;

    /**
     * Suffix
     */
    @Basic
    @Column(name = "number_generation_suffix")
    private String            suffix;

    public NumberGeneration() {
    }

    public NumberGeneration(final String prefix, final Integer padLength, final String suffix) {
        this.setPrefix(prefix);
        this.setPadLength(padLength);
        this.setSuffix(suffix);
    }

    public String generate(final Long number) {
        // Uses the current time as the date for prefix and suffix processing.
        return this.generate(number, new Date());
    }

    public String generate(final Long number, final Date date) {
        // isUsed is checked first, which guarantees padLength is non-null before it is unboxed in
        // the comparison with zero below.
        if (this.isUsed() && number != null) {
            // A pad length of zero leaves the number unchanged; otherwise leftPad fills with '0'
            // up to padLength. For example, 42 with pad 5 gives 00042, while 123456 with pad 3
            // stays 123456 because leftPad never truncates.
            final String result = MessageProcessingHelper.processDate(this.prefix, date) +
                    (this.padLength == 0 ? number.toString() : StringUtils.leftPad(number.toString(), this.padLength, '0')) +
                    MessageProcessingHelper.processDate(this.suffix, date);
            return StringHelper.trimToNull(result);
        } else {
            return null;
        }
    }

    public Integer getPadLength() {
        return this.padLength;
    }

    /**
     * @return Pattern to represent this number generation
     */
    public String getPattern() {
        return StringHelper.getNumberGenerationPattern(this.prefix, this.padLength, this.suffix);
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getSuffix() {
        return this.suffix;
    }

    /**
     * @return True if this {@link NumberGeneration} is used, that is, has a non-negative pad length
     */
    public boolean isUsed() {
        // Zero counts as used: it means no padding, not disabled.
        return this.padLength != null && this.padLength >= 0;
    }

    public void setPadLength(final Integer padLength) {
        this.padLength = padLength;
    }

    public void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(final String suffix) {
        this.suffix = suffix;
    }
}
