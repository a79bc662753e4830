/*
 * Pairs a principal type with the string a user holds under that type, as a plain mutable bean
 * that checks nothing, so either part may be null until it is set.
 */
package org.alnovel.model.access.principaltypes;

import org.alnovel.model.Bean;

/**
 * A principal of a user: the type and the value.
 */
public class PrincipalVO extends Bean {

    private static final long serialVersionUID = 1L;

    private PrincipalTypeVO type;
    private String value;

    public PrincipalTypeVO getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(final PrincipalTypeVO type) {
        this.type = type;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
