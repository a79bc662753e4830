/*
 * Carries a PIN's minimum and maximum length as nullable Integers. Each is stored as given, so the
 * pair is not kept ordered and either bound may be absent.
 */
package org.alnovel.model.access.pins;

import org.alnovel.model.Bean;

/**
 * The input of a PIN: its minimum and maximum length.
 */
public class PinInputDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private Integer maxLength;
    private Integer minLength;

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public void setMaxLength(final Integer maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(final Integer minLength) {
        this.minLength = minLength;
    }

}
