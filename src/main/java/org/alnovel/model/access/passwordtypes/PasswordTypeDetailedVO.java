/*
 * Extends the password type value object with an input method, a length range and the onlyNumeric
 * flag.
 */
package org.alnovel.model.access.passwordtypes;

import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * Value object for a password type, with how it is entered.
 */
public class PasswordTypeDetailedVO extends PasswordTypeVO {

    private static final long serialVersionUID = 1L;

    private PasswordInputMethod inputMethod;
    private IntegerRangeDTO length;
    /**
     * onlyNumeric is a primitive, so it reads false unless set; the two object fields read null
     * until set.
     */
    private boolean onlyNumeric;

    public PasswordTypeDetailedVO() {
    }

    /**
     * The id is passed to PasswordTypeVO, which hands it on to its own superclass.
     */
    public PasswordTypeDetailedVO(final Long id) {
        super(id);
    }

    public PasswordInputMethod getInputMethod() {
        return inputMethod;
    }

    public IntegerRangeDTO getLength() {
        return length;
    }

    public boolean isOnlyNumeric() {
        return onlyNumeric;
    }

    public void setInputMethod(final PasswordInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    public void setLength(final IntegerRangeDTO length) {
        this.length = length;
    }

    public void setOnlyNumeric(final boolean onlyNumeric) {
        this.onlyNumeric = onlyNumeric;
    }

}
